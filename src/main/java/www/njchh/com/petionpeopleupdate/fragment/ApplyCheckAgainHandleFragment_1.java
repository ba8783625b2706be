/*
 * Shows the reception-handling record for one case as eight labelled text rows, fetched from the
 * server the first time the fragment is both laid out and visible. newInstance stores the case id
 * in the arguments. onCreateView inflates the layout once, binds the rows and calls lazyLoad.
 * lazyLoad posts the id as "xfjbh". On a successful reply, Gson parses the "msg" payload into
 * RightBean4 and initData writes each field after its label. The flags isPrepared, isVisible and
 * mHasLoadedOnce together decide whether lazyLoad sends a request at all.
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
import www.njchh.com.petionpeopleupdate.bean.RightBean4;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.dialog.LoadingDialog;
import www.njchh.com.petionpeopleupdate.utils.FontSetting;

/**
 * 复查接待处理界面--接待处理情况
 */
public class ApplyCheckAgainHandleFragment_1 extends BaseFragment {
    /**
     * Root view, inflated once and kept so that later onCreateView calls reuse it with the text
     * already filled in.
     */
    private View view;
    private TextView receptionCompany_TV;//接待单位
    private TextView receptionDate_TV;//接待日期
    private TextView receptionPeople_TV;//接待人员
    private TextView contactNum_TV;//联系电话
    private TextView acceptDate_TV;//受理日期
    private TextView undertakeCompany_TV;//承办单位
    private TextView notAccept_TV;//不予受理
    private TextView notAcceptReason_TV;//不予受理原因

    /**
     * Set once the rows are bound in onCreateView. Until then lazyLoad returns without a request,
     * because initData would have no views to write into.
     */
    private boolean isPrepared;
    /**
     * Set by either callback, after which lazyLoad never posts again for this instance, whether
     * the request succeeded or failed.
     */
    private boolean mHasLoadedOnce;

    /**
     * Case id read from the "id" argument and sent to the server as the "xfjbh" parameter.
     */
    private String xinfangID;
    private static String TAG = "ApplyCheckAgain";

    /**
     * Loading dialog created in lazyLoad and dismissed by whichever callback runs.
     */
    private Dialog dialog;
    /**
     * Parsed reply, null until a successful reply arrives; initData reads every field from it.
     */
    private RightBean4 bean;

    /**
     * Keeps the case id in the arguments bundle so onCreateView can read it back, including after
     * the system recreates the fragment.
     */
    public static ApplyCheckAgainHandleFragment_1 newInstance(int index, String id) {
        ApplyCheckAgainHandleFragment_1 fragment = new ApplyCheckAgainHandleFragment_1();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and binding happen only on the first call; later calls skip straight to
        // detaching and returning the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.apply_check_again_handle_1, container, false);
            this.xinfangID = getArguments().getString("id");
            this.receptionCompany_TV = view.findViewById(R.id.apply_check_again_handle_1_reception_company);
            this.receptionDate_TV = view.findViewById(R.id.apply_check_again_handle_1_reception_date);
            this.receptionPeople_TV = view.findViewById(R.id.apply_check_again_handle_1_reception_people);
            this.contactNum_TV = view.findViewById(R.id.apply_check_again_handle_1_contact_num);
            this.acceptDate_TV = view.findViewById(R.id.apply_check_again_handle_1_accept_date);
            this.undertakeCompany_TV = view.findViewById(R.id.apply_check_again_handle_1_undertake_company);
            this.notAccept_TV = view.findViewById(R.id.apply_check_again_handle_1_not_accept);
            this.notAcceptReason_TV = view.findViewById(R.id.apply_check_again_handle_1_not_accept_reason);
            isPrepared = true;
            // Covers the case where the fragment is already visible when its view is built;
            // otherwise lazyLoad returns at its isVisible check.
            lazyLoad();
        }
        // A View can have only one parent, so the cached view is removed from the container it was
        // last added to. Without this, adding it again throws IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Writes each bean field after its label and uses an empty string for a null field, so "null"
     * is never shown. The range passed to FontSetting.setFont starts at 0 and ends at the label
     * length: "接待单位：" is five characters, giving 0..5, and "不予受理原因：" is seven, giving 0..7. Call
     * it only after bean is set, which the success callback does first.
     */
    private void initData() {
        this.receptionCompany_TV.setText(FontSetting.setFont("接待单位：" + (this.bean.getJddw() == null ? "" : this.bean.getJddw()), 0, 5));
        this.receptionDate_TV.setText(FontSetting.setFont("接待日期：" + (this.bean.getJdrq() == null ? "" : this.bean.getJdrq()), 0, 5));
        this.receptionPeople_TV.setText(FontSetting.setFont("接待人员：" + (this.bean.getJdry() == null ? "" : this.bean.getJdry()), 0, 5));
        this.contactNum_TV.setText(FontSetting.setFont("联系电话：" + (this.bean.getLxdh() == null ? "" : this.bean.getLxdh()), 0, 5));
        this.acceptDate_TV.setText(FontSetting.setFont("受理日期：" + (this.bean.getSlrq() == null ? "" : this.bean.getSlrq()), 0, 5));
        this.undertakeCompany_TV.setText(FontSetting.setFont("承办单位：" + (this.bean.getCbdw() == null ? "" : this.bean.getCbdw()), 0, 5));
        this.notAccept_TV.setText(FontSetting.setFont("不予受理：" + (this.bean.getBysl() == null ? "" : this.bean.getBysl()), 0, 5));
        this.notAcceptReason_TV.setText(FontSetting.setFont("不予受理原因：" + (this.bean.getByslyy() == null ? "" : this.bean.getByslyy()), 0, 7));

    }

    @Override
    protected void lazyLoad() {
        // Returns without a request unless the rows are bound, the fragment is visible (isVisible
        // comes from BaseFragment) and no reply has been handled yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("xfjbh", this.xinfangID);
        // 30 * 1000 = 30000 is passed to this client as its timeout.
        client.setTimeout(30 * 1000);
        dialog = LoadingDialog.getLoadingDialog(getActivity(), "正在查询...");
        dialog.show();
        // Non-cancelable, so the dialog stays up until one of the callbacks dismisses it.
        dialog.setCancelable(false);
        client.post(MyConstants.FU_CHA_JIE_DAI_1, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // getActivity() is null once the fragment is detached, and the callback then
                // returns before touching views or making a toast.
                if (getActivity() == null) {
                    return;
                }
                Log.e(TAG, "复查接待处理情况，与服务器连接成功：" + content);
                dialog.dismiss();
                // Set before parsing, so a reply that fails to parse is still not requested again.
                mHasLoadedOnce = true;
                try {
                    JSONObject object = new JSONObject(content);
                    // "msg" carries the record as a JSON string, which Gson parses again below. A
                    // reply without "msg" or "success" ends in the catch, which shows a toast.
                    String jsonData = object.getString("msg");
                    boolean success = object.getBoolean("success");
                    // When "success" is false, bean keeps its old value, initData is skipped and
                    // the rows keep their layout text.
                    if (success) {
                        //返回数据转bean

                        Gson gson = new Gson();
                        bean = gson.fromJson(jsonData, RightBean4.class);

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
                // A failed request also counts as loaded, so later lazyLoad calls do not retry it.
                mHasLoadedOnce = true;
                Toast.makeText(getActivity(), "查询连接超时", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "查询连接超时:" + error);
            }
        });
    }
}
