/*
 * Fetches the basic information of one petition case (petitioner, party, agent, age, ID number,
 * contacts, problem location and main problem) and shows it in labelled text views. onCreateView
 * inflates the layout once, hides it, keeps the text views and the case number from newInstance,
 * then calls lazyLoad. lazyLoad posts the case number to the server behind a blocking loading
 * dialog. A successful reply's "msg" string is parsed into a RightBean1, and initData makes the
 * layout visible and fills it. A reply with success false shows the server message and closes the
 * hosting activity.
 */
package www.njchh.com.petionpeopleupdate.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import www.njchh.com.petionpeopleupdate.R;
import www.njchh.com.petionpeopleupdate.bean.RightBean1;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.dialog.LoadingDialog;
import www.njchh.com.petionpeopleupdate.utils.FontSetting;

/**
 * Description :信访基本情况
 */

public class XinFangBasicTableFragment extends BaseFragment {
    private android.app.Dialog dialog; // 显示正在查询对话框
    private View view;
    private static String TAG = "XinFangBasicTable";
    /**
     * Case number from the "id" argument; it is sent as "xfjbh" and also shown as is in the first
     * text view.
     */
    private String xinfangID;
    private boolean isPrepared;// 标识碎片是否已经完成初始化
    private boolean mHasLoadedOnce;//标识碎片是否已经加载完成一次

    /**
     * Null until a successful reply; initData reads it directly, so it must be assigned first.
     */
    private RightBean1 bean;

    private TextView xinfangId_TV;
    private TextView name_TV;
    private TextView client_TV;
    private TextView agent_TV;
    private TextView gender_TV;
    private TextView age_TV;
    private TextView peopleNum_TV;
    private TextView idNum_TV;
    private TextView contactWay_TV;
    private TextView visitPeople_TV;
    private TextView problemPlace_TV;
    private TextView visitLive_TV;
    private TextView mainProblem_TV;


    /**
     * Values go into the argument bundle so they survive the framework recreating the fragment;
     * onCreateView reads only "id".
     */
    public static XinFangBasicTableFragment newInstance(int index, String ID) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("id", ID);
        XinFangBasicTableFragment newFragment = new XinFangBasicTableFragment();
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and view lookup happen only on the first call; later calls return the same
        // cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.xinfang_basic_table, container, false);
            // The layout stays hidden until initData has data to show, so empty labels never
            // appear while the query runs or after it fails.
            view.setVisibility(View.GONE);
            xinfangID = getArguments().getString("id");

            xinfangId_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_xinfang_id);
            name_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_name);
            client_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_client);
            agent_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_agent);
            gender_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_gender);
            age_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_age);
            peopleNum_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_people_num);
            idNum_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_id_num);
            contactWay_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_contact_way);
            visitPeople_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_visit_people);
            problemPlace_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_problem_place);
            visitLive_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_visitor_live);
            mainProblem_TV = (TextView) view.findViewById(R.id.xinfang_basic_table_main_problem);

            // Setting this before lazyLoad lets lazyLoad's first guard pass, so the query can
            // start as soon as the views exist.
            isPrepared = true;
            lazyLoad();
        }
        // A cached view can still be attached to its previous container, and Android rejects
        // adding a view that has a parent, so it is removed first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initData() {
        // Reveals the layout hidden in onCreateView, now that the fields are being filled.
        view.setVisibility(View.VISIBLE);
        // The case number is local and never null here, so it is set without setFont.
        xinfangId_TV.setText("信访件编号：" + xinfangID);
        // The end index given to setFont is the label's character count; for example "姓名：" is 3
        // characters, so the end is 3. A null field shows as an empty string after the label.
        name_TV.setText(FontSetting.setFont("姓名：" + (bean.getXm() == null ? "" : bean.getXm()), 0, 3));
        client_TV.setText(FontSetting.setFont("当事人：" + (bean.getDsr() == null ? "" : bean.getDsr()), 0, 4));
        agent_TV.setText(FontSetting.setFont("代理人：" + (bean.getDlr() == null ? "" : bean.getDlr()), 0, 4));
        gender_TV.setText(FontSetting.setFont("性别：" + (bean.getXb() == null ? "" : bean.getXb()), 0, 3));
        age_TV.setText(FontSetting.setFont("年龄：" + (bean.getNl() == null ? "" : bean.getNl()), 0, 3));
        peopleNum_TV.setText(FontSetting.setFont("走访人数：" + (bean.getZfrs() == null ? "" : bean.getZfrs()), 0, 5));
        // "身份证号码：" is 6 characters; the newline after it is not counted and puts the number on the
        // next line.
        idNum_TV.setText(FontSetting.setFont("身份证号码：\n" + (bean.getSfzhm() == null ? "" : bean.getSfzhm()), 0, 6));
        contactWay_TV.setText(FontSetting.setFont("联系方式：" + (bean.getLxfs() == null ? "" : bean.getLxfs()), 0, 5));
        visitPeople_TV.setText(FontSetting.setFont("随访人员：" + (bean.getSfr() == null ? "" : bean.getSfr()), 0, 5));
        problemPlace_TV.setText(FontSetting.setFont("问题发生地：" + (bean.getWtfsd() == null ? "" : bean.getWtfsd()), 0, 6));
        visitLive_TV.setText(FontSetting.setFont("走访人常驻地：" + (bean.getZfrczd() == null ? "" : bean.getZfrczd()), 0, 7));
        mainProblem_TV.setText(FontSetting.setFont("反映主要问题：" + (bean.getFyzywt() == null ? "" : bean.getFyzywt()), 0, 7));
    }

    @Override
    protected void lazyLoad() {
        // Skips the query when the views are not ready, the fragment is hidden (isVisible from
        // BaseFragment), or a reply was already handled.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("xfjbh", xinfangID);
        client.setTimeout(1000 * 30); // 设置超时的时间 单位毫秒
        dialog = LoadingDialog.getLoadingDialog(getActivity(), "正在查询...");
        dialog.show();
        // Not cancelable, so the dialog closes only from the callbacks.
        dialog.setCancelable(false);

        client.post(MyConstants.GET_BASIC_XIN_FANG, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // After detaching there is no activity for the dialog, the Toast or finish, so the
                // reply is ignored and mHasLoadedOnce stays false.
                if (getActivity() == null) {
                    return;
                }
                Log.e(TAG, "信访基本信息查询，与服务器连接成功：" + content);
                dialog.dismiss();
                // Set on every handled reply, which blocks any later lazyLoad from posting again.
                mHasLoadedOnce =true;
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String msg = jsonObject.getString("msg");
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        Gson gson = new Gson();
                        bean = gson.fromJson(msg, RightBean1.class);
                        initData();
                    } else {
                        // With success false, "msg" holds the server's message; it is shown and
                        // then the host activity is finished, leaving this screen.
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Covers a missing or mistyped "msg" or "success" key; the layout stays
                    // hidden.
                    Toast.makeText(getActivity(), "数据获取失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                // A failed request is also marked as loaded, so it is not retried and the layout
                // stays hidden.
                mHasLoadedOnce =true;
                Toast.makeText(getActivity(), "查询连接超时", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "查询连接超时:" + error);
            }

        });

    }
}
