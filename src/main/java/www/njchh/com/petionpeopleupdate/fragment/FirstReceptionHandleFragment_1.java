/*
 * Fetches one record's first-handling details from the server and shows them as labelled text on
 * one tab. newInstance stores the id in the arguments, and onCreateView inflates the layout a
 * single time, binds thirteen TextViews, sets isPrepared and calls lazyLoad. lazyLoad posts the id
 * behind a non-cancelable loading dialog. A reply marked successful has its msg field mapped by
 * Gson into a RightBean2, which initData then writes to the views. The isPrepared flag, the
 * inherited isVisible flag and mHasLoadedOnce decide whether a request may start, and either
 * callback ends all further attempts.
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

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import www.njchh.com.petionpeopleupdate.R;
import www.njchh.com.petionpeopleupdate.bean.RightBean2;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.dialog.LoadingDialog;
import www.njchh.com.petionpeopleupdate.utils.FontSetting;

/**
 * 初次接待处理情况 第一个Tab
 *
 */
public class FirstReceptionHandleFragment_1 extends BaseFragment {

    private TextView receptionCompany_TV;       //接待单位
    private TextView date_TV;                   //日期
    private TextView people_TV;                 //接待人员
    private TextView contactNum_TV;             //联系电话
    private TextView programeCompany_TV;        //程序性受理单位
    private TextView entityCompany_TV;          //实体性受理单位
    private TextView notAccept_TV;              //不予受理
    private TextView notAcceptReason_TV;        //不予受理原因
    private TextView disciplineSupervision_TV; //纪检监察
    private TextView companyNum_TV;               //告知单位编号
    private TextView mediationChannel_TV;         //调解渠道
    private TextView mediationCompany_TV;         //调解责任单位
    private TextView justiceChannel_TV;           //司法渠道

    /**
     * Loading dialog shown while the request is pending and closed by the success or failure
     * callback.
     */
    private Dialog dialog;

    /**
     * Root view kept across onCreateView calls, so binding and loading happen once per fragment
     * instance.
     */
    private View view;

    /**
     * Record id taken from the "id" argument and posted as xfjbh.
     */
    private String xinfangID;

    /**
     * Becomes true once the views are bound; until then lazyLoad returns without touching the
     * network or the views.
     */
    private boolean isPrepared;

    /**
     * Set by either callback, so after one finished attempt, successful or not, lazyLoad never
     * issues another request.
     */
    private boolean mHasLoadedOnce;

    private static String TAG = "FirstReceptionHandle";

    /**
     * Reply bean, filled in the success callback right before initData uses it.
     */
    private RightBean2 bean;

    /**
     * Packs the page index and id into the arguments; onCreateView reads back only "id".
     */
    public static FirstReceptionHandleFragment_1 newInstance(int pageIndex, String infoId) {
        Bundle args = new Bundle();
        args.putInt("index", pageIndex);
        args.putString("id", infoId);
        FirstReceptionHandleFragment_1 fragment = new FirstReceptionHandleFragment_1();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // First creation only: the layout is inflated, the arguments are read and loading is
        // triggered. Later calls reuse the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.first_reception_handle_1, container, false);
            xinfangID = getArguments().getString("id");
            receptionCompany_TV = view.findViewById(R.id.first_reception_handle_1_reception_company);
            date_TV = view.findViewById(R.id.first_reception_handle_1_reception_date);
            people_TV = view.findViewById(R.id.first_reception_handle_1_reception_people);
            contactNum_TV = view.findViewById(R.id.first_reception_handle_1_contact_num);
            programeCompany_TV = view.findViewById(R.id.first_reception_handle_1_programe_company);
            entityCompany_TV = view.findViewById(R.id.first_reception_handle_1_entity_company);
            notAccept_TV = view.findViewById(R.id.first_reception_handle_1_not_accept);
            notAcceptReason_TV = view.findViewById(R.id.first_reception_handle_1_not_accept_reason);
            disciplineSupervision_TV = view.findViewById(R.id.first_reception_handle_1_discipline_supervision);
            companyNum_TV = view.findViewById(R.id.first_reception_handle_1_company_num);
            mediationChannel_TV = view.findViewById(R.id.first_reception_handle_1_mediation_channel);
            mediationCompany_TV = view.findViewById(R.id.first_reception_handle_1_mediation_company);
            justiceChannel_TV = view.findViewById(R.id.first_reception_handle_1_justice_channel);


            // Must come before lazyLoad, whose guard checks this flag first.
            isPrepared = true;
            lazyLoad();
        }
        //缓存的rootView要移除已有的父容器，否则会报该rootView已经有了parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Fills each view from the bean, turning null values into empty strings. Most fields go
     * through FontSetting.setFont with 0 and the label length, for example 5 for "接待单位：" (the
     * newline after it is not counted), 8 for "程序性受理单位：" and 7 for "不予受理原因：". Two fields differ:
     * notAccept_TV shows the bare getByslgzdbh value with no label, and disciplineSupervision_TV
     * wraps getCj in a fixed sentence without setFont.
     */
    private void initData() {
        //接待单位
        receptionCompany_TV.setText(FontSetting.setFont("接待单位：\n" + (bean.getJddw() == null ? "" : bean.getJddw()), 0, 5));
        //日期
        date_TV.setText(FontSetting.setFont("接待日期：\n" + (bean.getJdrq() == null ? "" : bean.getJdrq()), 0, 5));
        //接待人员
        people_TV.setText(FontSetting.setFont("接待人员：" + (bean.getJdry() == null ? "" : bean.getJdry()), 0, 5));
        //电话号码
        contactNum_TV.setText(FontSetting.setFont("联系电话：" + (bean.getLxdh() == null ? "" : bean.getLxdh()), 0, 5));
        //程序性受理单位
        programeCompany_TV.setText(FontSetting.setFont("程序性受理单位：\n" + (bean.getCxxsldw() == null ? "" : bean.getCxxsldw()), 0, 8));
        //实体性受理单位
        entityCompany_TV.setText(FontSetting.setFont("实体性受理单位：\n" + (bean.getStxsldw() == null ? "" : bean.getStxsldw()), 0, 8));
        //不予受理
        notAccept_TV.setText((bean.getByslgzdbh() == null ? "" : bean.getByslgzdbh()));
        //不予受理原因
        notAcceptReason_TV.setText(FontSetting.setFont("不予受理原因：\n" + (bean.getByslyy() == null ? "" : bean.getByslyy()), 0, 7));
        //纪检监察机关核实处理
        disciplineSupervision_TV.setText("转至    " + (bean.getCj() == null ? "" : bean.getCj()) + "(层级)\n纪检监察机关核实处理");
        //告知单位编号
        companyNum_TV.setText(FontSetting.setFont("告知单位编号：\n" + (bean.getGzdbh() == null ? "" : bean.getGzdbh()), 0, 7));
        //调解渠道
        mediationChannel_TV.setText(FontSetting.setFont("调解渠道：" + (bean.getTjqd() == null ? "" : bean.getTjqd()), 0, 5));
        //调解责任单位
        mediationCompany_TV.setText(FontSetting.setFont("调解责任单位：" + (bean.getTjzrdw() == null ? "" : bean.getTjzrdw()), 0, 7));
        //司法渠道
        justiceChannel_TV.setText(FontSetting.setFont("司法渠道：" + (bean.getSfqd() == null ? "" : bean.getSfqd()), 0, 5));
    }

    @Override
    protected void lazyLoad() {
        // Exits unless the views exist, the inherited isVisible flag is set and no attempt has yet
        // completed.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        //加载数据
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("xfjbh", xinfangID);
        // Timeout of 30000 ms, which is 30 seconds.
        client.setTimeout(30000);
        dialog = LoadingDialog.getLoadingDialog(getActivity(), "正在查询...");
        dialog.show();
        // Making the dialog non-cancelable keeps it up until a callback dismisses it.
        dialog.setCancelable(false);
        client.post(MyConstants.FIRST_JIE_DAI_1, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // A late reply after detachment returns here, so it neither updates views nor
                // shows a Toast without an activity.
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                Log.e(TAG, "初次接待处理情况，与服务器连接成功：" + content);
                mHasLoadedOnce = true;
                try {
                    JSONObject object = new JSONObject(content);
                    // Reading msg before success means a reply missing either key lands in the
                    // JSONException branch and shows the failure Toast. With success false,
                    // nothing is displayed.
                    String msg = object.getString("msg");
                    if (object.getBoolean("success")) {
                        Gson gson = new Gson();
                        // Gson maps the msg string onto RightBean2, whose getters supply every
                        // value that initData writes.
                        bean = gson.fromJson(msg, RightBean2.class);
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
                // The fragment is marked loaded on failure too, so a timeout or network error
                // produces one Toast and no automatic retry from this instance.
                mHasLoadedOnce = true;
                Toast.makeText(getActivity(), "查询连接超时", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "查询连接超时:" + error);
            }
        });
    }
}
