/*
 * Loads one server record by its id and shows it as labelled text on a single page. newInstance
 * puts the id into the arguments, and onCreateView inflates the layout once, binds the TextViews,
 * marks the fragment prepared and calls lazyLoad. lazyLoad posts the id behind a loading dialog.
 * On a successful reply it parses the msg field with Gson into a RightBean7 and passes it to
 * initData, which writes every field. The isPrepared flag, the inherited isVisible flag and
 * mHasLoadedOnce together stop the request from running before the views exist or more than once.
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
import www.njchh.com.petionpeopleupdate.bean.RightBean7;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.dialog.LoadingDialog;
import www.njchh.com.petionpeopleupdate.utils.FontSetting;

/**
 * The type Apply review handle fragment 2.
 */
public class ApplyReviewHandleFragment_2 extends BaseFragment {

    private TextView opinionPaperTitle_TV;  //意见书标题（申请复核）
    private TextView referenceNum_TV;       //文号（申请复核）
    private TextView publicDate_TV;         //发文日期（申请复核）
    private TextView opinionPaperContext_TV;//意见书内容（申请复核）
    private TextView undertaker_TV;         //承办人（申请复核）
    private TextView contactNum_TV;         //联系电话（申请复核）
    private TextView deliveryWay_TV;        //送达方式（申请复核）
    private TextView deliveryTime_TV;       //送达时间（申请复核）
    private TextView deliveryPeple_TV;      //送达人（申请复核）
    private TextView typeInTime_TV;         //录入系统时间（申请复核）
    private TextView basicSatisfication_TV;
    private TextView notSatisfication_TV;
    private TextView satisfication_TV;
    private TextView signature_TV;

    /**
     * Loading dialog, created again on each lazyLoad that passes its guard and dismissed by
     * whichever HTTP callback runs.
     */
    private Dialog dialog;

    /**
     * Cached root view, so the views bound on first inflation are reused when the fragment's view
     * is requested again.
     */
    private View view;

    /**
     * Record id read from the "id" argument and sent as the xfjbh request parameter.
     */
    private String xinfangID;
    private static String TAG = "ApplyReviewHandle";

    /**
     * Set only after the views are bound, so lazyLoad cannot reach initData while the TextViews
     * are still null.
     */
    private boolean isPrepared;
    /**
     * Set by both the success and failure callbacks, so any completed attempt makes every later
     * lazyLoad return early and a failed request is not retried by this instance.
     */
    private boolean mHasLoadedOnce;

    /**
     * Parsed reply, assigned immediately before initData reads it.
     */
    private RightBean7 bean;

    /**
     * Builds the fragment with its arguments; of the two keys, only "id" is read back in the shown
     * code.
     */
    public static ApplyReviewHandleFragment_2 newInstance(int pageIndex, String infoId) {
        Bundle args = new Bundle();
        args.putInt("index", pageIndex);
        args.putString("id", infoId);
        ApplyReviewHandleFragment_2 fragment = new ApplyReviewHandleFragment_2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs only on first creation; later calls return the cached view without re-reading
        // arguments or requesting data again.
        if (view == null) {
            view = inflater.inflate(R.layout.apply_review_handle_2, container, false);
            xinfangID = getArguments().getString("id");
            opinionPaperTitle_TV = view.findViewById(R.id.apply_review_handle_2_opinion_paper_title);
            referenceNum_TV = view.findViewById(R.id.apply_review_handle_2_reference_num);
            publicDate_TV = view.findViewById(R.id.apply_review_handle_2_public_date);
            opinionPaperContext_TV = view.findViewById(R.id.apply_review_handle_2_opinion_paper_context);
            undertaker_TV = view.findViewById(R.id.apply_review_handle_2_undertaker);
            contactNum_TV = view.findViewById(R.id.apply_review_handle_2_contact_num);
            deliveryWay_TV = view.findViewById(R.id.apply_review_handle_2_delivery_way);
            deliveryTime_TV = view.findViewById(R.id.apply_review_handle_2_delivery_time);
            deliveryPeple_TV = view.findViewById(R.id.apply_review_handle_2_delivery_people);
            typeInTime_TV = view.findViewById(R.id.apply_review_handle_2_type_in_time);

            // The flag must be set before this call, or the first check in lazyLoad returns at
            // once and nothing loads.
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
     * Writes each label followed by its bean value, with null replaced by an empty string so
     * Java's concatenation never shows the text "null". The numbers passed to FontSetting.setFont
     * are 0 and the label's character count: "文号：" gives 3, "发文日期：" gives 5, and "录入系统时间：" gives 7
     * because its trailing newline is not counted.
     */
    private void initData() {
        //意见书标题
        opinionPaperTitle_TV.setText(FontSetting.setFont("答复（调解）意见书（标题）：" + (bean.getFhyjsbt() == null ? "" : bean.getFhyjsbt()), 0, 14));
        //文号
        referenceNum_TV.setText(FontSetting.setFont("文号：" + (bean.getWh() == null ? "" : bean.getWh()), 0, 3));
        //发文日期
        publicDate_TV.setText(FontSetting.setFont("发文日期：" + (bean.getFwrq() == null ? "" : bean.getFwrq()), 0, 5));
        //内容
        opinionPaperContext_TV.setText(FontSetting.setFont("内容：" + (bean.getFhyjsnr() == null ? "" : bean.getFhyjsnr()), 0, 3));
        //承办人
        undertaker_TV.setText(FontSetting.setFont("承办人:" + (bean.getCbr() == null ? "" : bean.getCbr()), 0, 4));
        //联系电话
        contactNum_TV.setText(FontSetting.setFont("联系电话：" + (bean.getLxdh() == null ? "" : bean.getLxdh()), 0, 5));
        //送达方式
        deliveryWay_TV.setText(FontSetting.setFont("送达方式：" + (bean.getSdfs() == null ? "" : bean.getSdfs()), 0, 5));
        //送达时间
        deliveryTime_TV.setText(FontSetting.setFont("送达时间：" + (bean.getSdrq() == null ? "" : bean.getSdrq()), 0, 5));
        //送达人
        deliveryPeple_TV.setText(FontSetting.setFont("送达人：" + (bean.getSdr() == null ? "" : bean.getSdr()), 0, 4));
        //录入系统时间
        typeInTime_TV.setText(FontSetting.setFont("录入系统时间：\n" + (bean.getLrxtrq() == null ? "" : bean.getLrxtrq()), 0, 7));

    }

    @Override
    protected void lazyLoad() {
        // Proceeds only when the views are bound, the inherited isVisible flag is true, and no
        // earlier attempt has completed.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        //加载数据
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("xfjbh", xinfangID);
        // 30000 ms, a 30-second limit before the failure callback is reached.
        client.setTimeout(30000);
        dialog = LoadingDialog.getLoadingDialog(getActivity(), "正在查询...");
        dialog.show();
        // Non-cancelable, so the user cannot dismiss it; only the callbacks close it.
        dialog.setCancelable(false);
        client.post(MyConstants.FU_HE_JIE_DAI_2, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The reply can arrive after the fragment has been detached, and returning here
                // avoids updating views or showing a Toast with no activity.
                if (getActivity() == null) {
                    return;
                }
                Log.e(TAG, "复核接待处理情况，与服务器连接成功：" + content);
                dialog.dismiss();
                mHasLoadedOnce = true;
                try {
                    JSONObject object = new JSONObject(content);
                    // msg is read before success is checked, so a reply lacking either key throws
                    // JSONException and shows the failure Toast. A reply with success false
                    // reaches neither initData nor the Toast.
                    String msg = object.getString("msg");
                    if (object.getBoolean("success")) {
                        Gson gson = new Gson();
                        bean = gson.fromJson(msg, RightBean7.class);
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
                // Marking the fragment loaded even on failure means a timeout or network error is
                // reported once and later lazyLoad calls do not repeat the request.
                mHasLoadedOnce = true;
                Toast.makeText(getActivity(), "查询连接超时", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "查询连接超时:" + error);
            }
        });
    }

}
