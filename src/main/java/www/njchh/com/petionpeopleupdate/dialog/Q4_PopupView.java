/*
 * Shows a centred pop-up form that collects text fields, five switch answers and attached files,
 * checks them, and posts them as one JSON string. onShow copies any values from yyxfBean into the
 * fields, switches and attachment grid. submitEvent also reads yyxfBean, so it must be set before
 * the form is shown and sent. The confirm button checks the text lengths, looks up the network IP
 * through IpAdressUtils, and then hands that IP to submitEvent, which builds and posts the
 * payload. When the reply's tag is "success", saveData adds the date, the returned id and the name
 * to the front of three stored lists, and the SureBack callbacks report the result back to the
 * host.
 */
package www.njchh.com.petionpeopleupdate.dialog;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lxj.xpopup.core.CenterPopupView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.gujin.toast.ToastUtil;

import www.njchh.com.petionpeopleupdate.R;
import www.njchh.com.petionpeopleupdate.adapter.GridViewAdapter2;
import www.njchh.com.petionpeopleupdate.bean.YyxfBean;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.utils.IpAdressUtils;
import www.njchh.com.petionpeopleupdate.utils.ListDataSave;
import www.njchh.com.petionpeopleupdate.utils.PictureUtil;
import www.njchh.com.petionpeopleupdate.utils.StrLegalJudgeUtil;
import www.njchh.com.petionpeopleupdate.view.CheckView;
import www.njchh.com.petionpeopleupdate.view.MyEditText;
import www.njchh.com.petionpeopleupdate.view.MyGridView;

public class Q4_PopupView extends CenterPopupView {
    public Q4_PopupView(@NonNull Context context) {
        super(context);
    }

    public CheckView checkView;
    public EditText bfydw_EditText;
    public EditText sfd_EditText;
    public MyEditText zysq_MyEditText;
    public MyEditText zyss_MyEditText;
    public MyEditText zyly_MyEditText;
    public EditText xxzz_MyEditText;
    public EditText xfr_xm_EditText;
    public EditText xfr_zjhm_EditText;
    public EditText xfr_sjhm_EditText;
    public Button sure_Button;

    /**
     * Never assigned in this class. onShow uses it to prefill the form, and submitEvent reads the
     * unit, category, place and zz values from it directly.
     */
    public YyxfBean yyxfBean;

    @Override
    protected void onShow() {
        super.onShow();
        // If yyxfBean is null, nothing is prefilled and mSelectPath stays as its initial empty
        // list.
        if (yyxfBean != null) {
            if (yyxfBean.getXm() != null)
                xfr_xm_EditText.setText(yyxfBean.getXm());
            if (yyxfBean.getZjhm() != null)
                xfr_zjhm_EditText.setText(yyxfBean.getZjhm());
            if (yyxfBean.getSjh() != null)
                xfr_sjhm_EditText.setText(yyxfBean.getSjh());
            if (yyxfBean.getBfydwmc() != null)
                bfydw_EditText.setText(yyxfBean.getBfydwmc());
            if (yyxfBean.getSfd() != null)
                sfd_EditText.setText(yyxfBean.getSfd());
            if (yyxfBean.getZysq() != null)
                zysq_MyEditText.setText(yyxfBean.getZysq());
            if (yyxfBean.getZyss() != null)
                zyss_MyEditText.setText(yyxfBean.getZyss());
            if (yyxfBean.getZyly() != null)
                zyly_MyEditText.setText(yyxfBean.getZyly());
            if (yyxfBean.getXxzz() != null)
                xxzz_MyEditText.setText(yyxfBean.getXxzz());
            // Switch states are copied whether or not the text fields were null, so each switch
            // ends up matching the bean's boolean.
            checkView.switchButton_1.setChecked(yyxfBean.getBool_sfyfhyjs());
            checkView.switchButton_2.setChecked(yyxfBean.getBool_fysfsl());
            checkView.switchButton_3.setChecked(yyxfBean.getBool_sfyjxxzfy());
            checkView.switchButton_4.setChecked(yyxfBean.getBool_zcjgsfysl());
            checkView.switchButton_5.setChecked(yyxfBean.getBool_sfyygk());
            // The form adopts the bean's own list object and a new adapter displays it.
            // submitEvent later reads these same paths.
            if (yyxfBean.mSelectPath != null) {
                mSelectPath = yyxfBean.mSelectPath;
                mGridViewAdapter = new GridViewAdapter2(getContext(), mSelectPath);
                mSuggestion_attachment.setAdapter(mGridViewAdapter);
            }
        }
    }

    /**
     * cancelEvent is fired by the close icon. sureLastEvent receives a full-id message and a
     * spaced-tail message after success. sureStrEvent(null) follows each saved record.
     * speakPanchong is not called in this class.
     */
    public interface SureBack {
        void cancelEvent();

        void sureLastEvent(String str, String strs);

        void sureStrEvent(YyxfBean yyxfBean);

        void speakPanchong();
    }

    public KProgressHUD hud;
    /**
     * These lists are parallel: index i in all three describes one submission, with the newest at
     * index 0. saveData rebuilds them on each save.
     */
    private ArrayList<String> listIDString,listTimeString,listNameString;
    private ListDataSave dataSave;

    @Override
    protected void onCreate() {
        super.onCreate();
        // saveData reads and writes the touSuListTime, touSuListID and touSuListName keys through
        // this store.
        dataSave = new ListDataSave(getContext().getApplicationContext(), getContext().getPackageName());
        listIDString = new ArrayList<>();
        listTimeString = new ArrayList<>();
        listNameString = new ArrayList<>();
        ImageView imageView = (ImageView) findViewById(R.id.xpopup_close);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureBack != null)
                    sureBack.cancelEvent();
            }
        });
        xfr_xm_EditText = (EditText) findViewById(R.id.xpopup_common_xm);
        xfr_zjhm_EditText = (EditText) findViewById(R.id.xpopup_common_zjhm);
        xfr_sjhm_EditText = (EditText) findViewById(R.id.xpopup_common_sjhm);
        bfydw_EditText = (EditText) findViewById(R.id.xpopup_q4_bfydw);
        sfd_EditText = (EditText) findViewById(R.id.xpopup_q4_sfd);
        zysq_MyEditText = (MyEditText) findViewById(R.id.xpopup_q4_zysq);
        zyss_MyEditText = (MyEditText) findViewById(R.id.xpopup_q4_zyss);
        zyly_MyEditText = (MyEditText) findViewById(R.id.xpopup_q4_zyly);
        xxzz_MyEditText = (EditText) findViewById(R.id.xpopup_q4_xxzz);
        checkView = (CheckView) findViewById(R.id.xpopup_q4_CheckView);
        // Hides CheckView's own confirm button, because this form submits through sure_Button
        // instead.
        checkView.sureButton.setVisibility(View.GONE);
        mSuggestion_attachment = (MyGridView) findViewById(R.id.suggestion_attachment);
        sure_Button = (Button) findViewById(R.id.xpopview_q4_sure);
        sure_Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failure shows a toast. The upper
                // limits are 250, 750 and 500 characters for zysq, zyss and zyly. For example, an
                // empty zysq together with an 800-character zyss reports only the zysq message.
                if (xxzz_MyEditText.getText().length() == 0) {
                    ToastUtil.show("目前所在地具体地址不能为空");
                } else if (bfydw_EditText.getText().length() == 0) {
                    ToastUtil.show("被反映单位不能为空");
                } else if (zysq_MyEditText.getText().length() == 0) {
                    ToastUtil.show("主要诉求不能为空");
                } else if (zysq_MyEditText.getText().length() > 250) {
                    ToastUtil.show("主要诉求不能超过250个字符");
                } else if (zyss_MyEditText.getText().length() == 0) {
                    ToastUtil.show("主要事实不能为空");
                } else if (zyss_MyEditText.getText().length() > 750) {
                    ToastUtil.show("主要事实不能超过750个字符");
                } else if (zyly_MyEditText.getText().length() == 0) {
                    ToastUtil.show("主要理由不能为空");
                } else if (zyly_MyEditText.getText().length() > 500) {
                    ToastUtil.show("主要理由不能超过500个字符");
                } else {
                    // Submission waits for the IP lookup. isSuccess is not checked, so submitEvent
                    // runs with whatever ip value the callback delivers.
                    IpAdressUtils.getNetIp(new IpAdressUtils.CallBack() {
                        @Override
                        public void getResult(Boolean isSuccess, String country, String ip, String city) {
                            submitEvent(ip);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the JSON payload and posts it as the single form field "Jsonstring". Both callbacks
     * dismiss hud, which is shown when the request is sent.
     */
    public void submitEvent(String ip) {
        JSONObject mJsonObject = new JSONObject();
        // If anything below throws, the outer catch shows a failure toast and nothing is sent.
        try {
            mJsonObject.put("xm", xfr_xm_EditText.getText().toString().trim());
            // The ID type is fixed to code "1" together with its display name, whatever number was
            // entered.
            mJsonObject.put("zjlxmc", "居民身份证");
            mJsonObject.put("zjlx", "1");
            mJsonObject.put("zjhm", xfr_zjhm_EditText.getText().toString().trim());
            mJsonObject.put("sjh", xfr_sjhm_EditText.getText().toString().trim());
            mJsonObject.put("xxzz", xxzz_MyEditText.getText().toString().trim());
            mJsonObject.put("djjgmc", MyConstants.DJJGMC);
            mJsonObject.put("djjgid", MyConstants.DJJGID);
            mJsonObject.put("xzqhdm", MyConstants.XZQHDM);
            mJsonObject.put("xfxs", MyConstants.TOU_SU_XFXS);
            mJsonObject.put("xfxsmc", "网上投诉");
            mJsonObject.put("source", "信访人直接提出");
            mJsonObject.put("pt", "android");
            mJsonObject.put("ip", ip);
            mJsonObject.put("xfmdmc", "揭发控告");
            mJsonObject.put("xfmddm", "04");
            // These six values come from yyxfBean, not from the text fields. Text typed into
            // bfydw_EditText or sfd_EditText is checked for emptiness but not read here.
            mJsonObject.put("bfyrhdw", yyxfBean.getBfydwmc());
            mJsonObject.put("nrflmc", yyxfBean.getWtfl());
            mJsonObject.put("nrfldm", yyxfBean.getWtfldm());
            mJsonObject.put("wtsdmc", yyxfBean.getSfd());
            mJsonObject.put("wtsddm", yyxfBean.getSfddm());
            mJsonObject.put("zysq", zysq_MyEditText.getText());
            mJsonObject.put("zyss", zyss_MyEditText.getText());
            mJsonObject.put("zyly", zyly_MyEditText.getText());
            // Joins the three texts into one labelled block, one label per line, in the order
            // zysq, zyss, zyly.
            mJsonObject.put("tsnr", "主要诉求:" + zysq_MyEditText.getText() + "\n主要事实:" + zyss_MyEditText.getText() + "\n主要理由:" + zyly_MyEditText.getText());
            // Each of the five switches maps to "1" when checked and "0" otherwise, under its own
            // key.
            String hasfhyjs = "0";
            if (checkView.switchButton_1.isChecked()) {
                hasfhyjs = "1";
            }
            mJsonObject.put("hasfhyjs", hasfhyjs);
            String hasfyysl = "0";
            if (checkView.switchButton_2.isChecked()) {
                hasfyysl = "1";
            }
            mJsonObject.put("hasfyysl", hasfyysl);

            String hasxzfy = "0";
            if (checkView.switchButton_3.isChecked()) {
                hasxzfy = "1";
            }
            mJsonObject.put("hasxzfy", hasxzfy);

            String haszcjg = "0";
            if (checkView.switchButton_4.isChecked()) {
                haszcjg = "1";
            }
            mJsonObject.put("haszcjg", haszcjg);
            String gkbz = "0";
            if (checkView.switchButton_5.isChecked()) {
                gkbz = "1";
            }
            mJsonObject.put("gkbz", gkbz);
            mJsonObject.put("zz", yyxfBean.getZz());
            JSONArray array = new JSONArray();
            // Adds one JSON object per attachment path, in mSelectPath order. With no attachments,
            // the "file" array is sent empty.
            for (int i = 0; i < mSelectPath.size(); i++) {
                File file = new File(mSelectPath.get(i));
                JSONObject fileObject = new JSONObject();
                try {
                    String fileName = file.getName();
                    // Shorten long file names, keeping the extension
                    if (fileName.length() > 25) {
                        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                        fileName = fileName.substring(0, 20) + "." + extension;
                    }
                    fileObject.put("fileName", fileName);
                    // Paths ending in one of the R.array.fileEndingImage endings go through
                    // bitmapToString. All other paths go through encodeBase64File.
                    if (StrLegalJudgeUtil.checkEndsWithInStringArray(mSelectPath.get(i), getResources().getStringArray(R.array.fileEndingImage))) {
                        fileObject.put("fileContent", PictureUtil.bitmapToString(mSelectPath.get(i)));
                    } else {
                        fileObject.put("fileContent", PictureUtil.encodeBase64File(mSelectPath.get(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(fileObject);
            }
            mJsonObject.put("file", array);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("提交失败");
            return;
        }
        // The progress indicator appears only once the payload is complete. Both onSuccess and
        // onError dismiss it.
        hud = KProgressHUD.create(getContext()).show();
        OkGo.<String>post(MyConstants.COMPLAINT_SUBMIT)
                .params("Jsonstring", mJsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("demo-被反映人-结果", response.body());
                        String responseMsg = response.body();
                        hud.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseMsg);
                            String tag = jsonObject.getString("tag");
                            // Only the tag "success" counts as accepted. The reply's "msg" field
                            // carries the case id that is shown, saved and reported.
                            if (tag.equals("success")) {
                                ToastUtil.show("提交成功，信访件编号为:" + jsonObject.getString("msg") + "请耐心等待");
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String time = dateFormat.format(new Date());
                                // saveData runs before sureLastEvent, so the host receives
                                // sureStrEvent(null) first.
                                saveData(time,jsonObject.getString("msg"),xfr_xm_EditText.getText().toString().trim());
                                String numId = jsonObject.getString("msg");
                                // Keep only the last four digits, separated by spaces
                                if(numId.length()>4){
                                    String lastFour = numId.substring(numId.length()-4,numId.length());
                                    numId = lastFour.substring(0,1)+" "+lastFour.substring(1,2)+" "+lastFour.substring(2,3)+" "+lastFour.substring(3,4);
                                }
                                sureBack.sureLastEvent("您的信访件:" + jsonObject.getString("msg") + "已提交，请耐心等待办理，也可以通过信访记录查看办理进度。", "您的信访件尾号为"+numId+"已提交，请耐心等待办理，也可以通过信访记录查看办理进度。");
                            } else {
                                ToastUtil.show("提交失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show("提交失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("demo-建议-结果", String.valueOf(response.body()));
                        hud.dismiss();
                        ToastUtil.show("提交失败");
                    }
                });
    }
    /**
     * Rebuilds the three history lists from storage, inserts the new record at index 0 of each,
     * and writes all three back. For example, stored ids [B, A] plus a new id C give [C, B, A],
     * with times and names shifted the same way.
     */
    private void saveData(String time, String iD, String name) {
        listTimeString.clear();
        listIDString.clear();
        listNameString.clear();
        // The size of the stored ID list decides whether any stored list is copied. If it is
        // empty, each list holds only the new entry.
        if (dataSave.getDataList("touSuListID").size() > 0) {
            for (int i = 0; i < dataSave.getDataList("touSuListTime").size(); i++) {
                listTimeString.add(dataSave.getDataList("touSuListTime").get(i).toString());
            }
            for (int i = 0; i < dataSave.getDataList("touSuListID").size(); i++) {
                listIDString.add(dataSave.getDataList("touSuListID").get(i).toString());
            }
            for (int i = 0; i < dataSave.getDataList("touSuListName").size(); i++) {
                listNameString.add(dataSave.getDataList("touSuListName").get(i).toString());
            }
        }
        listTimeString.add(0, time);
        listIDString.add(0, iD);
        listNameString.add(0, name);
        dataSave.setDataList("touSuListTime", listTimeString);
        dataSave.setDataList("touSuListID", listIDString);
        dataSave.setDataList("touSuListName", listNameString);
        if (sureBack != null) {
            sureBack.sureStrEvent(null);
        }
    }

    public SureBack sureBack;

    /**
     * The host registers its callbacks here. Without them, the close icon and saveData do nothing
     * further.
     */
    public void setShowSureBack(SureBack sureBack) {
        this.sureBack = sureBack;
    }


    private GridViewAdapter2 mGridViewAdapter;
    private MyGridView mSuggestion_attachment;
    /**
     * Starts empty so that the attachment loop in submitEvent runs zero times when onShow supplies
     * no paths.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopview_q4;
    }
}
