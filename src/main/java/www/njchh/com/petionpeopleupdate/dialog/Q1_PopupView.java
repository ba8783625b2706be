/*
 * A centered popup form collects a complaint's address, request, facts and reasons, plus five
 * yes/no switches, and posts them as one JSON string to the complaint endpoint. onCreate binds the
 * views and wires the close and confirm buttons. onShow copies any values held in the yyxfBean
 * field into those views, so the caller sets that field before showing. Confirm checks the text
 * fields, looks up the network IP, then submitEvent builds the payload from form text, bean fields
 * and encoded attachments and posts it. On a success reply, saveData prepends the date, case
 * number and name to three stored lists, and the SureBack callback receives the result messages.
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

public class Q1_PopupView extends CenterPopupView {

    /**
     * Bound by findViewById in onCreate and null before that, so onShow and submitEvent rely on
     * onCreate having run; xxzz_MyEditText is a plain EditText despite its name.
     */
    public EditText xfr_xm_EditText, xfr_zjhm_EditText, xfr_sjhm_EditText, sfd_EditText, xxzz_MyEditText;
    public MyEditText zysq_MyEditText, zyss_MyEditText, zyLy_MyEditText;
    public CheckView checkView;
    public Button sure_Button;
    /**
     * Receives close, save and result events; assigned through setShowSureBack.
     */
    public SureBack sureBack;
    /**
     * Created anew for each submission in submitEvent and dismissed in both the success and error
     * callbacks.
     */
    public KProgressHUD hud;
    /**
     * Supplies prefill values in onShow and the category, place and zz values in submitEvent; if
     * it is still null at submit time, the getter calls throw inside submitEvent's try, so the
     * failure toast shows and nothing is posted.
     */
    public YyxfBean yyxfBean;
    private ListDataSave dataSave;
    private ArrayList<String> listTimeString, listNameString, listIDString;
    private MyGridView mSuggestion_attachment;
    private GridViewAdapter2 mGridViewAdapter;
    /**
     * Starts empty, so no files are sent unless onShow swaps in the bean's list; after the swap
     * both refer to the same list object.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();

    public Q1_PopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Each text field is overwritten only when the bean value is non-null, so earlier text
        // stays otherwise, while the five switches are always set from the bean.
        if (yyxfBean != null) {
            if (yyxfBean.getXm() != null) {
                xfr_xm_EditText.setText(yyxfBean.getXm());
            }
            if (yyxfBean.getZjhm() != null) {
                xfr_zjhm_EditText.setText(yyxfBean.getZjhm());
            }
            if (yyxfBean.getSjh() != null) {
                xfr_sjhm_EditText.setText(yyxfBean.getSjh());
            }
            if (yyxfBean.getSfd() != null) {
                sfd_EditText.setText(yyxfBean.getSfd());
            }
            if (yyxfBean.getZysq() != null) {
                zysq_MyEditText.setText(yyxfBean.getZysq());
            }
            if (yyxfBean.getZyss() != null) {
                zyss_MyEditText.setText(yyxfBean.getZyss());
            }
            if (yyxfBean.getZyly() != null) {
                zyLy_MyEditText.setText(yyxfBean.getZyly());
            }
            if (yyxfBean.getXxzz() != null) {
                xxzz_MyEditText.setText(yyxfBean.getXxzz());
            }
            checkView.switchButton_1.setChecked(yyxfBean.getBool_sfyfhyjs());
            checkView.switchButton_2.setChecked(yyxfBean.getBool_fysfsl());
            checkView.switchButton_3.setChecked(yyxfBean.getBool_sfyjxxzfy());
            checkView.switchButton_4.setChecked(yyxfBean.getBool_zcjgsfysl());
            checkView.switchButton_5.setChecked(yyxfBean.getBool_sfyygk());
            // When the bean has no path list, the previous list and adapter are kept.
            if (yyxfBean.mSelectPath != null) {
                mSelectPath = yyxfBean.mSelectPath;
                mGridViewAdapter = new GridViewAdapter2(getContext(), mSelectPath);
                mSuggestion_attachment.setAdapter(mGridViewAdapter);
            }
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Stored lists are keyed by the package name; the three in-memory lists are only working
        // buffers that saveData refills.
        dataSave = new ListDataSave(getContext().getApplicationContext(), getContext().getPackageName());
        listIDString = new ArrayList<String>();
        listTimeString = new ArrayList<String>();
        listNameString = new ArrayList<String>();
        ((ImageView) findViewById(R.id.xpopup_close)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureBack != null) {
                    sureBack.cancelEvent();
                }
            }
        });
        xfr_xm_EditText = (EditText) findViewById(R.id.xpopup_common_xm);
        xfr_zjhm_EditText = (EditText) findViewById(R.id.xpopup_common_zjhm);
        xfr_sjhm_EditText = (EditText) findViewById(R.id.xpopup_common_sjhm);
        sfd_EditText = (EditText) findViewById(R.id.xpopup_q1_sfd);
        zysq_MyEditText = (MyEditText) findViewById(R.id.xpopup_q1_zysq);
        zyss_MyEditText = (MyEditText) findViewById(R.id.xpopup_q1_zyss);
        zyLy_MyEditText = (MyEditText) findViewById(R.id.xpopup_q1_zyly);
        xxzz_MyEditText = (EditText) findViewById(R.id.xpopup_q1_xxzz);
        checkView = (CheckView) findViewById(R.id.xpopup_q1_CheckView);
        // The CheckView's own confirm button is hidden because this popup's sure_Button does the
        // submitting.
        checkView.sureButton.setVisibility(GONE);
        mSuggestion_attachment = findViewById(R.id.suggestion_attachment);
        sure_Button = (Button) findViewById(R.id.xpopup_q1_sure);
        sure_Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failure shows its toast and stops; the address
                // only has to be non-empty, while request, facts and reasons must be non-empty and
                // at most 250, 750 and 500 characters, and name, ID number and phone are not
                // checked here.
                if (xxzz_MyEditText.getText().length() == 0) {
                    ToastUtil.show("目前所在地具体地址不能为空");
                } else if (zysq_MyEditText.getText().length() == 0) {
                    ToastUtil.show("主要诉求不能为空");
                } else if (zysq_MyEditText.getText().length() > 250) {
                    ToastUtil.show("主要诉求不能超过250个字符");
                } else if (zyss_MyEditText.getText().length() == 0) {
                    ToastUtil.show("主要事实不能为空");
                } else if (zyss_MyEditText.getText().length() > 750) {
                    ToastUtil.show("主要事实不能超过750个字符");
                } else if (zyLy_MyEditText.getText().length() == 0) {
                    ToastUtil.show("主要理由不能为空");
                } else if (zyLy_MyEditText.getText().length() > 500) {
                    ToastUtil.show("主要理由不能超过500个字符");
                } else {
                    // The callback ignores isSuccess, so submitEvent runs with whatever ip value
                    // it is handed, even when the lookup did not succeed.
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
     * Builds one JSON submission from the form and the bean and posts it. The bean must already be
     * set, since its getters are read here. If any step throws, nothing is sent and a failure
     * toast is shown.
     */
    public void submitEvent(String ip) {
        JSONObject jsonObjectSend = new JSONObject();

        try {
            jsonObjectSend.put("xm", xfr_xm_EditText.getText().toString().trim());
            // The ID type is fixed to the resident ID card, with code "1".
            jsonObjectSend.put("zjlxmc", "居民身份证");
            jsonObjectSend.put("zjlx", "1");
            jsonObjectSend.put("zjhm", xfr_zjhm_EditText.getText().toString().trim());
            jsonObjectSend.put("sjh", xfr_sjhm_EditText.getText().toString().trim());
            jsonObjectSend.put("xxzz", xxzz_MyEditText.getText().toString().trim());

            // The receiving agency name is fixed text, while its ID and region code come from
            // constants.
            jsonObjectSend.put("djjgmc", "南昌市信访局");
            jsonObjectSend.put("djjgid", MyConstants.DJJGID);
            jsonObjectSend.put("xzqhdm", MyConstants.XZQHDM);

            // Channel, source and platform are fixed for online complaints submitted from this
            // app.
            jsonObjectSend.put("xfxs", MyConstants.TOU_SU_XFXS);
            jsonObjectSend.put("xfxsmc", "网上投诉");
            jsonObjectSend.put("source", "信访人直接提出");
            jsonObjectSend.put("pt", "android");
            jsonObjectSend.put("ip", ip);
            jsonObjectSend.put("xfmdmc", "");
            jsonObjectSend.put("xfmddm", "");

            // These fields have no inputs on this form and are sent as empty strings.
            jsonObjectSend.put("bfyrjb", "");
            jsonObjectSend.put("bfyrjbmc", "");
            jsonObjectSend.put("bfyrzw", "");
            jsonObjectSend.put("bfyrzzdm", "");
            jsonObjectSend.put("bfyrzzmc", "");
            jsonObjectSend.put("bfyrhdw", "");

            // Category and place come from the bean, not from the views, so a place edited in
            // sfd_EditText is not what is sent here.
            jsonObjectSend.put("nrflmc", yyxfBean.getWtfl());
            jsonObjectSend.put("nrfldm", yyxfBean.getWtfldm());
            jsonObjectSend.put("wtsdmc", yyxfBean.getSfd());
            jsonObjectSend.put("wtsddm", yyxfBean.getSfddm());

            // These three values are put untrimmed, unlike the personal fields above, and are
            // written as strings when the JSON is serialized.
            jsonObjectSend.put("zysq", zysq_MyEditText.getText());
            jsonObjectSend.put("zyss", zyss_MyEditText.getText());
            jsonObjectSend.put("zyly", zyLy_MyEditText.getText());
            // tsnr joins the three texts into one block, each part on its own line after its
            // label.
            jsonObjectSend.put("tsnr", "主要诉求:" + zysq_MyEditText.getText() + "\n主要事实:" + zyss_MyEditText.getText() + "\n主要理由:" + zyLy_MyEditText.getText());

            // Each switch is sent as "1" when checked and "0" otherwise.
            jsonObjectSend.put("hasfhyjs", checkView.switchButton_1.isChecked() ? "1" : "0");
            jsonObjectSend.put("hasfyysl", checkView.switchButton_2.isChecked() ? "1" : "0");
            jsonObjectSend.put("hasxzfy", checkView.switchButton_3.isChecked() ? "1" : "0");
            jsonObjectSend.put("haszcjg", checkView.switchButton_4.isChecked() ? "1" : "0");
            jsonObjectSend.put("gkbz", checkView.switchButton_5.isChecked() ? "1" : "0");

            jsonObjectSend.put("zz", yyxfBean.getZz());

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject;
            File file;
            // One JSON object per attachment path, appended in list order.
            for (int i = 0; i < mSelectPath.size(); i++) {
                file = new File(mSelectPath.get(i));
                jsonObject = new JSONObject();
                try {
                    String filename = file.getName();
                    // long names are cut to 20 characters plus the extension
                    if (filename.length() > 25) {
                        // Example: "abcdefghijklmnopqrstuvwxyz.jpg" has 30 characters, more than
                        // 25, so it becomes "abcdefghijklmnopqrst.jpg".
                        String houzhui = filename.substring(filename.lastIndexOf(".") + 1);
                        filename = filename.substring(0, 20) + "." + houzhui;
                    }
                    jsonObject.put("fileName", filename);

                    // Paths ending in one of the fileEndingImage endings go through bitmapToString
                    // and all others through encodeBase64File; a JSONException here only leaves
                    // that object partly filled, and it is still appended.
                    if (StrLegalJudgeUtil.checkEndsWithInStringArray(mSelectPath.get(i), getResources().getStringArray(R.array.fileEndingImage))) {
                        jsonObject.put("fileContent", PictureUtil.bitmapToString(mSelectPath.get(i)));
                    } else {
                        jsonObject.put("fileContent", PictureUtil.encodeBase64File(mSelectPath.get(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject);
            }
            jsonObjectSend.put("file", jsonArray);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("提交失败");
            return;
        }


        // The progress HUD appears only after the payload has been fully built.
        hud = KProgressHUD.create(getContext()).show();
        // The whole payload travels as a single form parameter, Jsonstring.
        OkGo.<String>post(MyConstants.COMPLAINT_SUBMIT)
                .params("Jsonstring", jsonObjectSend.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("submit-问题1-结果", response.body());
                        String content = response.body();
                        hud.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // Only a tag of exactly "success" counts as accepted. If the body is
                            // not JSON or has no tag, the exception is logged and a failure toast
                            // is shown.
                            if (jsonObject.getString("tag").equals("success")) {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = new Date();
                                String time = format.format(date);
                                // The date uses the yyyy-MM-dd pattern, and msg is stored as the
                                // case number together with the trimmed name.
                                saveData(time, jsonObject.getString("msg"), xfr_xm_EditText.getText().toString().trim());

                                // last four characters of the case number, spaced out
                                String id = jsonObject.getString("msg");
                                // Example: msg "AB123456" keeps "3456" and becomes "3 4 5 6"; a
                                // number of four characters or fewer is used as it stands,
                                // unspaced.
                                if (id.length() > 4) {
                                    id = id.substring(id.length() - 4, id.length());
                                    id = id.substring(0, 1) + " " + id.substring(1, 2) + " " + id.substring(2, 3) + " " + id.substring(3, 4);
                                }
                                // The first message carries the full case number and the second
                                // only its spaced tail.
                                sureBack.sureLastEvent("您的信访件:" + jsonObject.getString("msg") + "已提交，请耐心等待办理，也可以通过信访记录查看办理进度。", "您的信访件尾号为" + id + "已提交，请耐心等待办理，也可以通过信访记录查看办理进度。");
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
                        // String.valueOf keeps the log call working when the error body is null.
                        Log.e("submit-建议-结果", String.valueOf(response.body()));
                        hud.dismiss();
                        ToastUtil.show("提交失败");
                    }

                });


    }

    /**
     * The time, ID and name lists are parallel by index; the stored lists are read back, the new
     * entry is prepended, and all three are written again, so they stay newest-first.
     */
    private void saveData(String time, String id, String name) {
        // Stored lists are reloaded only when the ID list is non-empty. This method refills the
        // in-memory lists built in onCreate.
        listTimeString.clear();
        listIDString.clear();
        listNameString.clear();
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
        // Inserting at index 0 puts the newest submission at the front of each list.
        listTimeString.add(0, time);
        listIDString.add(0, id);
        listNameString.add(0, name);
        dataSave.setDataList("touSuListTime", listTimeString);
        dataSave.setDataList("touSuListID", listIDString);
        dataSave.setDataList("touSuListName", listNameString);
        // sureStrEvent is called with null here, signalling that the save finished rather than
        // passing back a bean.
        if (sureBack != null) {
            sureBack.sureStrEvent(null);
        }
    }

    /**
     * Callbacks to the host: cancelEvent on close, sureStrEvent after a save, and sureLastEvent
     * with the full and short result messages.
     */
    public interface SureBack {
        public void sureStrEvent(YyxfBean yyxfBean);

        public void sureLastEvent(String result, String result2);

        public void cancelEvent();

        public void speakPanchong();
    }

    public void setShowSureBack(SureBack sureBack) {
        this.sureBack = sureBack;
    }

    @Override
    protected int getImplLayoutId() {
        // This layout must contain every ID that onCreate looks up, or the casts and listener
        // setup there fail.
        return R.layout.xpopview_q1;
    }
}
