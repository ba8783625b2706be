/*
 * Screen that takes a name and a number from two text fields, posts them to the query endpoint
 * and, on a success reply, opens QueryResultDetailActivity with the parsed results before closing
 * itself. onClick sends the back icon to finish() and the query button to xinFangQuery().
 * xinFangQuery() first runs verifyData(), so no request is sent while either field is empty. The
 * loading dialog held in the dialog field is shown just before the post and dismissed in both the
 * success and failure callbacks.
 */
package www.njchh.com.petionpeopleupdate;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.RequestParams;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.njchh.com.petionpeopleupdate.bean.NewXfjBean;
import www.njchh.com.petionpeopleupdate.bean.ProcessBean;
import www.njchh.com.petionpeopleupdate.bean.XFBean;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.dialog.LoadingDialog;
import www.njchh.com.petionpeopleupdate.utils.ShiftUtil;

public class XinFangQueryActivity extends BaseActivity implements View.OnClickListener {
    private View queryNav;
    private ImageView queryLeftIV;
    private TextView queryTitleTV;
    private EditText mQueryName, mQueryXinFangNum;
    private Button mQueryBtn;
    private String TAG = "XinFangQueryActivity";
    /**
     * Loading dialog for the request in flight; a new one is made on each query, and the callbacks
     * dismiss whichever dialog the field holds when they run.
     */
    private Dialog dialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_xin_fang_query);
        initViews();
    }

    private void initViews() {
        queryNav = findViewById(R.id.query_navigation);
        // The back icon and the title sit inside the navigation view, so they are looked up on
        // queryNav rather than on the activity.
        queryLeftIV = queryNav.findViewById(R.id.navigation_left_iv);
        queryLeftIV.setOnClickListener(this);
        queryTitleTV = queryNav.findViewById(R.id.navigation_tv);
        queryTitleTV.setText("信访查询");
        mQueryName = findViewById(R.id.query_name);
        mQueryXinFangNum = findViewById(R.id.query_xin_fang_num);
        mQueryBtn = findViewById(R.id.query_btn);
        mQueryBtn.setOnClickListener(this);
    }

    /**
     * The back icon and the query button share this activity as their listener, so the view id
     * decides which action runs; any other id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navigation_left_iv:
                finish();
                break;
            case R.id.query_btn:
                xinFangQuery();
                break;
            default:
                break;
        }
    }

    /**
     * 校验数据
     */
    private boolean verifyData() {
        // Checks run in order and stop at the first empty field, so only one toast shows; text
        // made only of spaces passes, since it is not trimmed.
        if (mQueryName.getText().toString().equals("")) {
            Toast.makeText(this, "请填写信访人姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mQueryXinFangNum.getText().toString().equals("")) {
            Toast.makeText(this, "请填写信访号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 信访查询
     */
    private void xinFangQuery() {
        // Returning here means no client is created and no dialog is shown for input that fails
        // the checks.
        if (!verifyData()) {
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("name", mQueryName.getText().toString());
        params.put("xfjbh", mQueryXinFangNum.getText().toString());
        // The value is in milliseconds, so the request waits up to thirty seconds.
        client.setTimeout(30000); // 设置超时时间
        // Shown before the post so it stays visible until one of the callbacks dismisses it.
        dialog = LoadingDialog.getLoadingDialog(this, "正在查询...");
        dialog.show();
        client.post(MyConstants.XIN_FANG_QUERY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dialog.dismiss();
                Log.e(TAG, "信访查询，与服务器连接成功:" + content);
                // The whole reply is also mapped to NewXfjBean; only its attachment part is used
                // below, while the basic info and the process list are read from the raw JSON.
                NewXfjBean xf = ShiftUtil.fromJson(content, NewXfjBean.class);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // tag picks the branch: "success" means msg holds a JSON object as a string,
                    // which is parsed a second time; any other tag means msg is a message shown to
                    // the user as is.
                    if (jsonObject.getString("tag").equals("success")) {
                        String msg = jsonObject.getString("msg");
                        JSONObject msgObject = new JSONObject(msg);
                        Gson gson = new Gson();
                        // jibenxinxi becomes the XFBean, and the data array under banliliucheng
                        // becomes the process list through a TypeToken, because a plain class
                        // literal cannot carry the List element type.
                        XFBean xfBean = gson.fromJson(
                                msgObject.getJSONObject("jibenxinxi").toString(),
                                XFBean.class);
                        List<ProcessBean> processList = gson.fromJson(
                                msgObject.getJSONObject("banliliucheng").getJSONArray("data").toString(),
                                new TypeToken<List<ProcessBean>>() {
                                }.getType());
                        // The attachments travel as a JSON string rather than as an object, so the
                        // detail screen gets them under fjList and must parse them back.
                        NewXfjBean.MsgBean.FujianBean fjBean = xf.getMsg().getFujian();
                        String fjList = ShiftUtil.toJson(fjBean);
                        Intent intent = new Intent(
                                XinFangQueryActivity.this,
                                QueryResultDetailActivity.class);
                        intent.putExtra("xfjBean", xfBean);
                        // Gson builds an ArrayList, which is Serializable; the cast selects the
                        // Serializable overload of putExtra.
                        intent.putExtra("processList", (Serializable) processList);
                        intent.putExtra("fjList", fjList);
                        startActivity(intent);
                        // finish() removes this screen, so going back from the detail screen skips
                        // the query form.
                        finish();
                    } else {
                        Toast.makeText(XinFangQueryActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A missing key or a msg that is not valid JSON lands here with a generic
                    // server-data toast; the dialog was already dismissed above.
                    e.printStackTrace();
                    Toast.makeText(XinFangQueryActivity.this, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // Every failure shows the same timeout message whatever its cause; the real error
                // only goes to the log.
                dialog.dismiss();
                Toast.makeText(
                        XinFangQueryActivity.this,
                        "信访查询，服务器连接超时",
                        Toast.LENGTH_SHORT).show();
                Log.e(TAG, "信访查询，与服务器连接失败:" + error);
            }
        });

    }
}
