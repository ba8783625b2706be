/*
 * Shows the written opinion issued for one case (title, reference number, dates, content, handler
 * and delivery details) as labelled text rows. newInstance stores the case id in the arguments.
 * onCreateView inflates the layout once, binds ten rows and calls lazyLoad. lazyLoad posts the id
 * as "xfjbh" with a blocking loading dialog. On a successful reply, Gson turns the "msg" payload
 * into RightBean5 and initData fills the rows. The request goes out at most once per instance: it
 * needs the views bound and the fragment visible, and it is skipped after any reply or failure.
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
import www.njchh.com.petionpeopleupdate.bean.RightBean5;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.dialog.LoadingDialog;
import www.njchh.com.petionpeopleupdate.utils.FontSetting;

/**
 * 复查接待处理界面--意见书内容
 */
public class ApplyCheckAgainHandleFragment_2 extends BaseFragment {
    /**
     * Root view, built on the first onCreateView and returned again on later calls, so the
     * filled-in rows survive the view being recreated.
     */
    private View view;
    private TextView opinionPaperTitle_TV;//意见书标题
    private TextView referenceNum_TV;//文号
    private TextView publicDate_TV;//发文日期
    private TextView opinionPaperContext_TV;//内容
    private TextView undertaker_TV;//承办人
    private TextView contactNum_TV;//联系电话
    private TextView deliveryWay_TV;//送达方式
    private TextView deliveryTime_TV;//送达时间
    private TextView deliveryPeple_TV;//送达人
    private TextView typeInTime_TV;//录入系统时间
    private TextView basicSatisfication_TV;
    private TextView notSatisfication_TV;
    private TextView satisfication_TV;
    private TextView signature_TV;

    /**
     * Set once the ten rows are bound. lazyLoad checks it so initData never runs against unbound
     * fields.
     */
    private boolean isPrepared;
    /**
     * Set by both callbacks. After it is set, lazyLoad posts no further request, even when the
     * earlier one failed.
     */
    private boolean mHasLoadedOnce;

    /**
     * Case id from the "id" argument, sent as the "xfjbh" request parameter.
     */
    private String xinfangID;
    private static String TAG = "ApplyCheckAgainHandle";

    /**
     * Loading dialog shown in lazyLoad and dismissed by whichever callback runs.
     */
    private Dialog dialog;
    /**
     * Parsed reply, null until a successful reply arrives; initData reads every field from it.
     */
    private RightBean5 bean;

    /**
     * Places the case id in the arguments bundle, where onCreateView reads it back, including
     * after the system recreates the fragment.
     */
    public static ApplyCheckAgainHandleFragment_2 newInstance(int index, String id) {
        ApplyCheckAgainHandleFragment_2 fragment = new ApplyCheckAgainHandleFragment_2();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and binds; later calls reuse the stored view.
        if (view == null) {
            view = inflater.inflate(R.layout.apply_check_again_handle_2, container, false);
            this.xinfangID = getArguments().getString("id");
            this.opinionPaperTitle_TV = view.findViewById(R.id.apply_check_again_handle_2_opinion_paper_title);
            this.referenceNum_TV = view.findViewById(R.id.apply_check_again_handle_2_reference_num);
            this.publicDate_TV = view.findViewById(R.id.apply_check_again_handle_2_public_date);
            this.opinionPaperContext_TV = view.findViewById(R.id.apply_check_again_handle_2_opinion_paper_context);
            this.undertaker_TV = view.findViewById(R.id.apply_check_again_handle_2_undertaker);
            this.contactNum_TV = view.findViewById(R.id.apply_check_again_handle_2_contact_num);
            this.deliveryWay_TV = view.findViewById(R.id.apply_check_again_handle_2_delivery_way);
            this.deliveryTime_TV = view.findViewById(R.id.apply_check_again_handle_2_delivery_time);
            this.deliveryPeple_TV = view.findViewById(R.id.apply_check_again_handle_2_delivery_people);
            this.typeInTime_TV = view.findViewById(R.id.apply_check_again_handle_2_type_in_time);
            isPrepared = true;
            // Fetches at once if the fragment is already visible; otherwise the isVisible check
            // inside lazyLoad makes it return.
            lazyLoad();
        }
        // The stored view may still hang on its previous container, and a View can have only one
        // parent. It is removed first so the caller can add it again without an
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Prefixes each field with its label, using an empty string for a null field. The second
     * number passed to FontSetting.setFont is the label length. For example, "答复（调解）意见书（标题）：" has
     * fourteen characters, giving 0..14, and "承办人:" has four with its ASCII colon, giving 0..4.
     */
    private void initData() {
        this.opinionPaperTitle_TV.setText(FontSetting.setFont("答复（调解）意见书（标题）：" + (this.bean.getFcyjsbt() == null ? "" : this.bean.getFcyjsbt()), 0, 14));
        this.referenceNum_TV.setText(FontSetting.setFont("文号：" + (this.bean.getWh() == null ? "" : this.bean.getWh()), 0, 3));
        this.publicDate_TV.setText(FontSetting.setFont("发文日期：" + (this.bean.getFwrq() == null ? "" : this.bean.getFwrq()), 0, 5));
        this.opinionPaperContext_TV.setText(FontSetting.setFont("内容：" + (this.bean.getFcyjsnr() == null ? "" : this.bean.getFcyjsnr()), 0, 3));
        this.undertaker_TV.setText(FontSetting.setFont("承办人:" + (this.bean.getCbr() == null ? "" : this.bean.getCbr()), 0, 4));
        this.contactNum_TV.setText(FontSetting.setFont("联系电话：" + (this.bean.getLxdh() == null ? "" : this.bean.getLxdh()), 0, 5));
        this.deliveryWay_TV.setText(FontSetting.setFont("送达方式：" + (this.bean.getSdfs() == null ? "" : this.bean.getSdfs()), 0, 5));
        this.deliveryTime_TV.setText(FontSetting.setFont("送达时间：" + (this.bean.getSdrq() == null ? "" : this.bean.getSdrq()), 0, 5));
        this.deliveryPeple_TV.setText(FontSetting.setFont("送达人：" + (this.bean.getSdr() == null ? "" : this.bean.getSdr()), 0, 4));
        // "录入系统时间：" is seven characters, so 0..7 covers the label but not the "\n" that puts the
        // date on the next line.
        this.typeInTime_TV.setText(FontSetting.setFont("录入系统时间：\n" + (this.bean.getLrxtrq() == null ? "" : this.bean.getLrxtrq()), 0, 7));
    }

    @Override
    protected void lazyLoad() {
        // No request unless the rows are bound, the fragment is visible (isVisible is inherited
        // from BaseFragment) and nothing has been handled yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("xfjbh", this.xinfangID);
        // 30 * 1000 = 30000 is the timeout passed to this client.
        client.setTimeout(30 * 1000);
        dialog = LoadingDialog.getLoadingDialog(getActivity(), "正在查询...");
        dialog.show();
        // Non-cancelable, so only the success or failure callback takes the dialog down.
        dialog.setCancelable(false);
        client.post(MyConstants.FU_CHA_JIE_DAI_2, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // A detached fragment has no activity; returning here avoids touching views or
                // making a toast without one.
                if (getActivity() == null) {
                    return;
                }
                Log.e(TAG, "复查接待处理情况，与服务器连接成功：" + content);
                dialog.dismiss();
                // Set before parsing, so a reply with bad content is not requested again.
                mHasLoadedOnce = true;
                try {
                    JSONObject object = new JSONObject(content);
                    // "msg" holds the record as a JSON string that Gson parses again below. If
                    // "msg" or "success" is missing, the catch runs and shows the failure toast.
                    String jsonData = object.getString("msg");
                    boolean success = object.getBoolean("success");
                    // On "success" false, initData is skipped and the rows keep whatever the
                    // layout gave them.
                    if (success) {
                        //返回数据转bean

                        Gson gson = new Gson();
                        bean = gson.fromJson(jsonData, RightBean5.class);

                        //初始化数据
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
                // A connection failure also marks the fragment as loaded, so later lazyLoad calls
                // do not retry.
                mHasLoadedOnce = true;
                Toast.makeText(getActivity(), "查询连接超时", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "查询连接超时:" + error);
            }
        });
    }
}
