/*
 * Fetches one case's first-reception handling record and fills a fixed set of labelled text views
 * with it: the reply (mediation) opinion paper, its handler, delivery details and entry time.
 * onCreateView inflates the layout once, keeps the text views and the case number passed through
 * newInstance, then calls lazyLoad. lazyLoad posts the case number to the server behind a blocking
 * loading dialog. On a successful reply the "msg" string is parsed into a RightBean3, and initData
 * copies each field into its view. The flags isPrepared and mHasLoadedOnce, together with the
 * inherited isVisible, hold the request back until the views exist and stop it once a reply has
 * been handled.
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
import www.njchh.com.petionpeopleupdate.bean.RightBean3;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.dialog.LoadingDialog;
import www.njchh.com.petionpeopleupdate.utils.FontSetting;

/**
 * Description : 初访接待处理情况
 */

public class FirstReceptionHandleFragment_2 extends BaseFragment {
    private View view;
    private static String TAG = "FirstReceptionHandle";
    /**
     * Case number read from the "id" argument and sent to the server as the "xfjbh" parameter.
     */
    private String xinfangID;
    private android.app.Dialog dialog; // 显示正在查询对话框
    private boolean isPrepared;// 标识碎片是否已经完成初始化
    /**
     * Set to true in both the success and the failure callback, so after any reply lazyLoad
     * returns early and a failed query is not sent again by later calls.
     */
    private boolean mHasLoadedOnce;

    /**
     * Stays null until a reply with success true arrives; initData reads it without a null check,
     * so it may only run after this is assigned.
     */
    private RightBean3 bean;
    private TextView opinionPaperTitle_TV;
    private TextView referenceNum_TV;
    private TextView publicDate_TV;
    private TextView opinionPaperContext_TV;
    private TextView undertaker_TV;
    private TextView contactNum_TV;
    private TextView deliveryWay_TV;
    private TextView deliveryTime_TV;
    private TextView deliveryPeple_TV;
    private TextView typeInTime_TV;


    /**
     * Passes the values through the argument bundle rather than a constructor, so the framework
     * can restore them when it recreates the fragment; onCreateView reads only "id".
     */
    public static FirstReceptionHandleFragment_2 newInstance(int index, String ID) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("id", ID);
        FirstReceptionHandleFragment_2 newFragment = new FirstReceptionHandleFragment_2();
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later onCreateView reuses it with its filled
        // text views instead of inflating again and re-querying.
        if (view == null) {
            view = inflater.inflate(R.layout.first_reception_handle_2, container, false);
            xinfangID = getArguments().getString("id");
            opinionPaperTitle_TV = (TextView) view.findViewById(R.id.first_reception_handle_2_opinion_paper_title);
            referenceNum_TV = (TextView) view.findViewById(R.id.first_reception_handle_2_reference_num);
            publicDate_TV = (TextView) view.findViewById(R.id.first_reception_handle_2_public_date);
            opinionPaperContext_TV = (TextView) view.findViewById(R.id.first_reception_handle_2_opinion_paper_context);
            undertaker_TV = (TextView) view.findViewById(R.id.first_reception_handle_2_undertaker);
            contactNum_TV = (TextView) view.findViewById(R.id.first_reception_handle_2_contact_num);
            deliveryWay_TV = (TextView) view.findViewById(R.id.first_reception_handle_2_delivery_way);
            deliveryTime_TV = (TextView) view.findViewById(R.id.first_reception_handle_2_delivery_time);
            deliveryPeple_TV = (TextView) view.findViewById(R.id.first_reception_handle_2_delivery_people);
            typeInTime_TV = (TextView) view.findViewById(R.id.first_reception_handle_2_type_in_time);
            // Must be set before lazyLoad is called, or lazyLoad's first guard returns early and
            // no query starts from here.
            isPrepared = true;
            lazyLoad();
        }
        // A reused view may still belong to the container it was last returned to, and Android
        // will not add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 设置值
     */
    private void initData() {
        // Each call passes 0 and an end index equal to the label's character count, which gives
        // setFont exactly the label span; for example "文号：" is 3 characters, so the end is 3. A
        // null field becomes an empty string, so the label appears alone rather than followed by
        // "null".
        opinionPaperTitle_TV.setText(FontSetting.setFont("答复（调解）意见书（标题）：" + (bean.getDfyjsbt() == null ? "" : bean.getDfyjsbt()), 0, 14));
        referenceNum_TV.setText(FontSetting.setFont("文号：" + (bean.getWh() == null ? "" : bean.getWh()), 0, 3));
        publicDate_TV.setText(FontSetting.setFont("发文日期：" + (bean.getFwrq() == null ? "" : bean.getFwrq()), 0, 5));
        opinionPaperContext_TV.setText(FontSetting.setFont("内容：" + (bean.getDfyjsnr() == null ? "" : bean.getDfyjsnr()), 0, 3));
        undertaker_TV.setText(FontSetting.setFont("承办人:" + (bean.getCbr() == null ? "" : bean.getCbr()), 0, 4));
        contactNum_TV.setText(FontSetting.setFont("联系电话：" + (bean.getLxdh() == null ? "" : bean.getLxdh()), 0, 5));
        deliveryWay_TV.setText(FontSetting.setFont("送达方式：" + (bean.getSdfs() == null ? "" : bean.getSdfs()), 0, 5));
        deliveryTime_TV.setText(FontSetting.setFont("送达时间：" + (bean.getSdrq() == null ? "" : bean.getSdrq()), 0, 5));
        deliveryPeple_TV.setText(FontSetting.setFont("送达人：" + (bean.getSdr() == null ? "" : bean.getSdr()), 0, 4));
        // The newline comes after the 7-character label and is not counted, so the value starts on
        // its own line.
        typeInTime_TV.setText(FontSetting.setFont("录入系统时间：\n" + (bean.getLrxtrq() == null ? "" : bean.getLrxtrq()), 0, 7));
    }


    @Override
    protected void lazyLoad() {
        // Returns if the views are not built yet, if the fragment is not visible (isVisible comes
        // from BaseFragment), or if a reply has already been handled.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("xfjbh", xinfangID);
        client.setTimeout(1000 * 30); // 设置超时的时间 单位毫秒
        dialog = LoadingDialog.getLoadingDialog(getActivity(), "正在查询...");
        dialog.show();
        // Without cancel, the dialog can only be closed by one of the callbacks below.
        dialog.setCancelable(false);
        client.post(MyConstants.FIRST_JIE_DAI_2, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // A detached fragment has no activity for the Toast or the dialog, so all UI work
                // is skipped; mHasLoadedOnce stays false in this case.
                if (getActivity() == null) {
                    return;
                }
                Log.e(TAG, "初访接待处理情况，与服务器连接成功：" + content);
                dialog.dismiss();
                mHasLoadedOnce = true;
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // getString and getBoolean throw JSONException when a key is missing or has
                    // the wrong type, which the catch below turns into a toast. When success is
                    // false, nothing is displayed and no message is shown.
                    String msg = jsonObject.getString("msg");
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        Gson gson = new Gson();
                        bean = gson.fromJson(msg, RightBean3.class);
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
                mHasLoadedOnce = true;
                Toast.makeText(getActivity(), "查询连接超时", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "查询连接超时:" + error);
            }

        });

    }

}
