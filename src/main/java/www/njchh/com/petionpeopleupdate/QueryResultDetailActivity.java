/*
 * Shows one case received from QRCodeScanActivity: an XFBean and a ProcessBean list arrive as
 * Serializable extras, and the fujian data arrives as a JSON string rebuilt with ShiftUtil.
 * initViews fills text fields from the bean, picks the old or new layout group by whether zysq is
 * empty, and binds two RecyclerViews, hiding each section whose list is empty. When nrmydbz is not
 * "0", the bottom button posts xfjbh and djjgdm to MAN_YI_DU and opens ManYiDuActivity with the
 * returned msg and the bean.
 */
package www.njchh.com.petionpeopleupdate;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.njchh.com.petionpeopleupdate.adapter.FujianListItemAdapter;
import www.njchh.com.petionpeopleupdate.adapter.ProcessListItemAdapter;
import www.njchh.com.petionpeopleupdate.bean.NewXfjBean;
import www.njchh.com.petionpeopleupdate.bean.ProcessBean;
import www.njchh.com.petionpeopleupdate.bean.XFBean;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.dialog.LoadingDialog;
import www.njchh.com.petionpeopleupdate.utils.ShiftUtil;

public class QueryResultDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView queryResultDetailLeftIV;
    private TextView queryResultDetailTitleTV;
    private TextView mQuery_result_detail_num, mQuery_result_detail_people, mQuery_result_detail_time, mQuery_result_detail_title;
    private TextView mQuery_result_detail_content, mQuery_result_detail_result;
    private TextView mQuery_result_detail_content_tv;
    private LinearLayout mQuery_result_detail_process_ll, mQuery_result_detail_process_fj;
    private RecyclerView mQuery_result_detail_rv, mQuery_result_detail_fujian;
    private Button mQuery_result_detail_btn;
    /**
     * Process steps shown by ProcessListItemAdapter; the list drives both the adapter and the
     * visibility of the process section.
     */
    private List<ProcessBean> mList;
    private ProcessListItemAdapter mAdapter;
    /**
     * Data list taken from the rebuilt fujian object; it feeds FujianListItemAdapter and decides
     * whether the attachment section is shown.
     */
    private List<NewXfjBean.MsgBean.FujianBean.DataBeanX> fjList;
    private FujianListItemAdapter fjAdapter;
    private View queryResultDetailNav;
    private String TAG = "QueryResultDetail";
    public TextView zyss_TextView, zysq_TextView, zyly_TextView;
    public ViewGroup old_ViewGroup, new_ViewGroup;

    /**
     * Source of every displayed field and of both parameters of the satisfaction query.
     */
    private XFBean bean;

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_query_result_detail);

        // Unchecked cast: the sender must put a List of ProcessBean under "processList", as
        // QRCodeScanActivity does.
        mList = (List<ProcessBean>) getIntent().getSerializableExtra("processList");
        bean = (XFBean) getIntent().getSerializableExtra("xfjBean");
        String fjJson = getIntent().getStringExtra("fjList");
        // Rebuilds the object QRCodeScanActivity wrote with ShiftUtil.toJson; only its data list
        // is kept.
        NewXfjBean.MsgBean.FujianBean fjBean = ShiftUtil.fromJson(fjJson, NewXfjBean.MsgBean.FujianBean.class);
        fjList = fjBean.getData();
        initViews();
    }

    private void initViews() {
        queryResultDetailNav = findViewById(R.id.query_result_detail_navigation);
        queryResultDetailLeftIV = queryResultDetailNav.findViewById(R.id.navigation_left_iv);
        queryResultDetailLeftIV.setOnClickListener(this);
        queryResultDetailTitleTV = queryResultDetailNav.findViewById(R.id.navigation_tv);
        queryResultDetailTitleTV.setText("信访件查询详情");


        mQuery_result_detail_num = findViewById(R.id.query_result_detail_num);
        mQuery_result_detail_num.setText(bean.getXfjbh());
        mQuery_result_detail_people = findViewById(R.id.query_result_detail_people);
        mQuery_result_detail_people.setText(bean.getXm());
        mQuery_result_detail_time = findViewById(R.id.query_result_detail_time);
        // Only the text before the first space is shown, so a "<day> <time>" value shows just the
        // day; a value with no space is shown whole.
        mQuery_result_detail_time.setText(bean.getXfrq().split(" ")[0]);
        mQuery_result_detail_title = findViewById(R.id.query_result_detail_title);
        mQuery_result_detail_title.setText(bean.getTszt());
        mQuery_result_detail_content_tv = findViewById(R.id.query_result_detail_content_tv);
        mQuery_result_detail_content = findViewById(R.id.query_result_detail_content);

        // xfxs values "01", "02" and "04" show the gkxx text under one label; any other value
        // shows tsnr under the other label.
        if (bean.getXfxs().equals("01") || bean.getXfxs().equals("02") || bean.getXfxs().equals("04")) {
            mQuery_result_detail_content_tv.setText("概况信息：");
            mQuery_result_detail_content.setText(bean.getGkxx());
        } else {
            mQuery_result_detail_content_tv.setText("信件内容：");
            mQuery_result_detail_content.setText(bean.getTsnr());
        }
        mQuery_result_detail_result = findViewById(R.id.query_result_detail_result);

        zyss_TextView = (TextView) findViewById(R.id.xfj_zyss);
        zysq_TextView = (TextView) findViewById(R.id.xfj_zysq);
        zyly_TextView = (TextView) findViewById(R.id.xfj_zyly);
        zyss_TextView.setText(bean.getZyss());
        zysq_TextView.setText(bean.getZysq());
        zyly_TextView.setText(bean.getZyly());
        old_ViewGroup = (ViewGroup) findViewById(R.id.oldXfj);
        new_ViewGroup = (ViewGroup) findViewById(R.id.newXfj);

        // A non-empty zysq shows the new group, which holds the zyss, zysq and zyly views; an
        // empty one shows the old group instead.
        if (bean.getZysq().length() != 0) {
            old_ViewGroup.setVisibility(View.GONE);
            new_ViewGroup.setVisibility(View.VISIBLE);
        } else {
            old_ViewGroup.setVisibility(View.VISIBLE);
            new_ViewGroup.setVisibility(View.GONE);
        }

        // Three cases: a null bjbz leaves the result blank, "0" shows the unfinished text, and any
        // other value shows the finished text.
        if (bean.getBjbz() == null) {
            mQuery_result_detail_result.setText("");
        } else if (bean.getBjbz().equals("0"))
            mQuery_result_detail_result.setText("未办结");
        else
            mQuery_result_detail_result.setText("已办结");

        mQuery_result_detail_process_ll = findViewById(R.id.query_result_detail_process_ll);

        mQuery_result_detail_rv = findViewById(R.id.query_result_detail_rv);
        mQuery_result_detail_btn = findViewById(R.id.query_result_detail_btn);
        mQuery_result_detail_btn.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mQuery_result_detail_rv.setLayoutManager(manager);
        // The process list uses the androidx divider, while the attachment list uses the project's
        // own view.DividerItemDecoration with the same VERTICAL constant.
        mQuery_result_detail_rv.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));
        mAdapter = new ProcessListItemAdapter(mList, this);
        mQuery_result_detail_rv.setAdapter(mAdapter);

        // The adapter is still set on an empty list; only the surrounding section is hidden.
        if (mList.size() == 0) {
            mQuery_result_detail_process_ll.setVisibility(View.GONE);
        }


        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        mQuery_result_detail_process_fj = findViewById(R.id.query_result_detail_fujian);
        fjAdapter = new FujianListItemAdapter(fjList, this);
        mQuery_result_detail_fujian = findViewById(R.id.query_result_detail_fjList);
        mQuery_result_detail_fujian.setLayoutManager(manager2);
        mQuery_result_detail_fujian.addItemDecoration(new www.njchh.com.petionpeopleupdate.view.DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mQuery_result_detail_fujian.setAdapter(fjAdapter);

        // Same rule as the process section: the attachment container is hidden when the data list
        // has no entries.
        if (fjList.size() == 0) {
            mQuery_result_detail_process_fj.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_left_iv:
                finish();
                break;
            case R.id.query_result_detail_btn:
                // nrmydbz "0" only shows a toast; any other value goes to the server query, which
                // opens ManYiDuActivity itself.
                if (bean.getNrmydbz().equals("0")) {
                    Toast.makeText(this, "该件尚未纳入满意度评价", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, ManYiDuActivity.class);
                    manYiDuQuery();
                }
                break;
        }
    }

    /**
     * Posts xfjbh and djjgdm with a 30 s timeout while the loading dialog is shown; both callbacks
     * dismiss it. A "tag" of success passes the raw msg string and the bean to ManYiDuActivity,
     * and any other tag shows msg in a toast.
     */
    private void manYiDuQuery() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("xfjbh", bean.getXfjbh());
        params.put("djjgdm", bean.getDjjgdm());
        client.setTimeout(30000);
        dialog = LoadingDialog.getLoadingDialog(this, "正在查询...");
        dialog.show();
        client.post(MyConstants.MAN_YI_DU, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                dialog.dismiss();
                Log.e(TAG, "满意度评价查询，与服务器连接成功:" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String tag = object.getString("tag");
                    if (tag.equals("success")) {
                        String msg = object.getString("msg");
                        Intent intent = new Intent(QueryResultDetailActivity.this, ManYiDuActivity.class);
                        intent.putExtra("msg", msg);
                        intent.putExtra("bean", bean);
                        startActivity(intent);
                    } else {
                        String msg = object.getString("msg");
                        Toast.makeText(QueryResultDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(QueryResultDetailActivity.this, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dialog.dismiss();
                Toast.makeText(QueryResultDetailActivity.this, "满意度评价查询，服务器连接超时", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "满意度评价查询，与服务器连接失败:" + error);
            }
        });
    }
}
