/*
 * Shows how one case's review request was received and handled, as eight labelled text rows loaded
 * from the server once. newInstance keeps the case id in the arguments. onCreateView inflates and
 * binds the rows on its first call and triggers lazyLoad. lazyLoad posts the id as "xfjbh" to the
 * review endpoint while a loading dialog blocks the screen. On a successful reply, Gson parses
 * "msg" into RightBean6 and initData writes each field after its label. isPrepared, isVisible and
 * mHasLoadedOnce decide whether a call to lazyLoad does any work.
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
import www.njchh.com.petionpeopleupdate.bean.RightBean6;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.dialog.LoadingDialog;
import www.njchh.com.petionpeopleupdate.utils.FontSetting;

/**
 * 复核接待处理界面--接待处理情况
 */
public class ApplyReviewHandleFragment_1 extends BaseFragment {
    /**
     * Root view, inflated once and reused by later onCreateView calls, so the loaded text stays in
     * place.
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
     * True once the rows are bound; lazyLoad waits on it so that initData has views to fill.
     */
    private boolean isPrepared;
    /**
     * Set by either callback; from then on lazyLoad returns at once, so this instance never
     * re-requests, even after a failure.
     */
    private boolean mHasLoadedOnce;

    /**
     * Case id taken from the "id" argument and posted as "xfjbh".
     */
    private String xinfangID;
    private static String TAG = "ApplyReviewHandle";

    /**
     * Loading dialog created in lazyLoad and dismissed by whichever callback runs.
     */
    private Dialog dialog;
    /**
     * Parsed reply, null until a successful reply arrives; initData reads every field from it.
     */
    private RightBean6 bean;

    /**
     * Stores the case id in the arguments bundle for onCreateView to read back, which also holds
     * when the system recreates the fragment.
     */
    public static ApplyReviewHandleFragment_1 newInstance(int index, String id) {
        ApplyReviewHandleFragment_1 fragment = new ApplyReviewHandleFragment_1();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // First call only: inflate, read the id and bind the rows. Later calls go straight to
        // detaching and returning the kept view.
        if (view == null) {
            view = inflater.inflate(R.layout.apply_review_handle_1, container, false);
            this.xinfangID = getArguments().getString("id");
            this.receptionCompany_TV = view.findViewById(R.id.apply_review_handle_1_reception_company);
            this.receptionDate_TV = view.findViewById(R.id.apply_review_handle_1_reception_date);
            this.receptionPeople_TV = view.findViewById(R.id.apply_review_handle_1_reception_people);
            this.contactNum_TV = view.findViewById(R.id.apply_review_handle_1_contact_num);
            this.acceptDate_TV = view.findViewById(R.id.apply_review_handle_1_accept_date);
            this.undertakeCompany_TV = view.findViewById(R.id.apply_review_handle_1_undertake_company);
            this.notAccept_TV = view.findViewById(R.id.apply_review_handle_1_not_accept);
            this.notAcceptReason_TV = view.findViewById(R.id.apply_review_handle_1_not_accept_reason);
            isPrepared = true;
            // Starts the fetch if the fragment is already visible; otherwise lazyLoad stops at its
            // isVisible check.
            lazyLoad();
        }

        // A View can belong to only one parent, and the kept view may still be inside its old
        // container. It is detached so that it can be added again without an
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Shows each field after its label, using an empty string for a null field. The 0..N range
     * given to FontSetting.setFont matches the label length: "受理日期：" is five characters, giving
     * 0..5, and "不予受理原因：" is seven, giving 0..7. bean must already be set; the success callback
     * parses it just before calling this.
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
        // Does nothing unless the rows are bound, the fragment is visible (isVisible comes from
        // BaseFragment) and no reply has been handled.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("xfjbh", this.xinfangID);
        // 30 * 1000 = 30000 is the timeout value handed to the client.
        client.setTimeout(30 * 1000);
        dialog = LoadingDialog.getLoadingDialog(getActivity(), "正在查询...");
        dialog.show();
        // The user cannot dismiss the dialog; only the callbacks close it.
        dialog.setCancelable(false);
        client.post(MyConstants.FU_HE_JIE_DAI_1, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // With the fragment detached getActivity() is null, so the callback leaves before
                // touching views or making a toast.
                if (getActivity() == null) {
                    return;
                }
                Log.e(TAG, "复核接待处理情况，与服务器连接成功：" + content);
                dialog.dismiss();
                // Marked before parsing, so even unparseable content is not requested again.
                mHasLoadedOnce = true;
                try {
                    JSONObject object = new JSONObject(content);
                    // "msg" is a JSON string holding the record, parsed below by Gson. Without
                    // "msg" or "success" the catch is reached and shows a toast.
                    String jsonData = object.getString("msg");
                    boolean success = object.getBoolean("success");
                    // If "success" is false, initData is not called and the rows keep their layout
                    // text.
                    if (success) {
                        //返回数据转bean

                        Gson gson = new Gson();
                        bean = gson.fromJson(jsonData, RightBean6.class);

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
                // A failure counts as a load too, so this fragment will not retry on later
                // lazyLoad calls.
                mHasLoadedOnce = true;
                Toast.makeText(getActivity(), "查询连接超时", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "查询连接超时:" + error);
            }
        });
    }
}
