/*
 * Collects a complaint form in a centered XPopup dialog, checks the required fields, and posts the
 * form plus any attached files as one JSON string to MyConstants.COMPLAINT_SUBMIT. onShow copies
 * values from a YyxfBean set by the caller into the views that onCreate looked up. The sure button
 * validates the fields, gets the device IP through IpAdressUtils and then calls submitEvent. A
 * reply whose "tag" is "success" prepends the returned number to three lists stored through
 * ListDataSave. It then tells the caller through SureBack.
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

public class Q3_PopupView extends CenterPopupView {

    /**
     * Filled from the bean's getXm, getZjhm and getSjh values in onShow and sent as "xm", "zjhm"
     * and "sjh", but not checked by the sure button.
     */
    public EditText xfr_xm_EditText;
    public EditText xfr_zjhm_EditText;
    public EditText xfr_sjhm_EditText;

    public EditText xm_EditText;
    public EditText dw_EditText;
    public EditText dz_EditText;
    public EditText jb_EditText;
    public EditText zw_EditText;
    public EditText sfd_EditText;

    /**
     * Declared as a plain EditText despite its name, and cast to EditText in onCreate, so it has
     * no MyEditText behaviour.
     */
    public EditText xxzz_MyEditText;

    public MyEditText zysq_MyEditText;
    public MyEditText zyss_MyEditText;
    public MyEditText zyly_MyEditText;

    public Button sure_Button;

    /**
     * Created anew for each submit in submitEvent and dismissed in both request callbacks.
     */
    public KProgressHUD hud;//进度动画

    public CheckView checkView;

    /**
     * Must be assigned by the caller before the dialog is shown. onShow skips all prefilling when
     * it is null, and submitEvent reads several codes from it.
     */
    public YyxfBean yyxfBean;

    /**
     * May be null for the close button and saveData, which check it, but the success path of
     * submitEvent calls it without a check.
     */
    public SureBack sureBack;

    /**
     * Absolute file paths to upload. Each path becomes one entry of the "file" array in
     * submitEvent.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();

    private MyGridView mSuggestion_attachment;//用于放遍历出来的图片

    private GridViewAdapter2 mGridViewAdapter;//网格控件适配器


    /**
     * Runs each time the popup appears, so fields are refreshed from yyxfBean on every show; it
     * uses view fields that are assigned only in onCreate.
     */
    @Override
    protected void onShow() {
        super.onShow();
        // Null bean values are skipped rather than written, so a view keeps whatever text it
        // already had for that field.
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

            if (yyxfBean.getBfyr_xm() != null) {
                xm_EditText.setText(yyxfBean.getBfyr_xm());
            }

            if (yyxfBean.getBfyr_dw() != null) {
                dw_EditText.setText(yyxfBean.getBfyr_dw());
            }

            if (yyxfBean.getBfyr_dz() != null) {
                dz_EditText.setText(yyxfBean.getBfyr_dz());
            }

            if (yyxfBean.getBfyr_jb() != null) {
                jb_EditText.setText(yyxfBean.getBfyr_jb());
            }

            if (yyxfBean.getBfyr_zw() != null) {
                zw_EditText.setText(yyxfBean.getBfyr_zw());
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
                zyly_MyEditText.setText(yyxfBean.getZyly());
            }

            if (yyxfBean.getXxzz() != null) {
                xxzz_MyEditText.setText(yyxfBean.getXxzz());
            }

            // Unlike the text fields, the five switches are always overwritten from the bean's
            // boolean getters.
            checkView.switchButton_1.setChecked(yyxfBean.getBool_sfyfhyjs());
            checkView.switchButton_2.setChecked(yyxfBean.getBool_fysfsl());
            checkView.switchButton_3.setChecked(yyxfBean.getBool_sfyjxxzfy());
            checkView.switchButton_4.setChecked(yyxfBean.getBool_zcjgsfysl());
            checkView.switchButton_5.setChecked(yyxfBean.getBool_sfyygk());

            if (yyxfBean.mSelectPath != null) {
                // The field now refers to the bean's own list object, not a copy, so changes
                // through either reference are shared. When the bean's list is null, the previous
                // list is kept and no adapter is set.
                mSelectPath = yyxfBean.mSelectPath;
                //图片加载
                mGridViewAdapter = new GridViewAdapter2(getContext(), mSelectPath);
                mSuggestion_attachment.setAdapter(mGridViewAdapter);
            }
        }
    }


    public Q3_PopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        // XPopup inflates this layout as the dialog body; every findViewById id below must exist
        // in it.
        return R.layout.xpopview_q3;
    }

    private ListDataSave dataSave;//存储键值对

    /**
     * These three lists are kept index-aligned: entry i of each describes the same submission,
     * newest at index 0.
     */
    private ArrayList<String> listTimeString;//存储的时间
    private ArrayList<String> listIDString;//信访件编号
    private ArrayList<String> listNameString;//姓名

    /**
     * Looks up every view once and wires both buttons; nothing here reads yyxfBean.
     */
    @Override
    protected void onCreate() {
        super.onCreate();

        // Stores under the application context with the package name as the store name, so the
        // saved lists outlive this dialog.
        dataSave = new ListDataSave(getContext().getApplicationContext(), getContext().getPackageName());
        listIDString = new ArrayList<>();
        listTimeString = new ArrayList<>();
        listNameString = new ArrayList<>();


        //关闭
        ImageView close = (ImageView) findViewById(R.id.xpopup_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing does not dismiss the popup itself; it only notifies the caller, which
                // decides what to do.
                if (sureBack != null) {
                    sureBack.cancelEvent();
                }
            }
        });

        xfr_xm_EditText = (EditText) findViewById(R.id.xpopup_common_xm);
        xfr_zjhm_EditText = (EditText) findViewById(R.id.xpopup_common_zjhm);
        xfr_sjhm_EditText = (EditText) findViewById(R.id.xpopup_common_sjhm);
        //被反映人姓名
        xm_EditText = (EditText) findViewById(R.id.xpopup_q3_bfyr_xm);
        //被反映人单位
        dw_EditText = (EditText) findViewById(R.id.xpopup_q3_bfyr_dw);
        //被反映人地址
        dz_EditText = (EditText) findViewById(R.id.xpopup_q3_bfyr_dz);
        //被反映人级别
        jb_EditText = (EditText) findViewById(R.id.xpopup_q3_bfyr_jb);
        //被反映人职务
        zw_EditText = (EditText) findViewById(R.id.xpopup_q3_bfyr_zw);
        //事发地
        sfd_EditText = (EditText) findViewById(R.id.xpopup_q3_sfd);
        //目前所在地具体地址
        xxzz_MyEditText = (EditText) findViewById(R.id.xpopup_q3_xxzz);
        //主要诉求
        zysq_MyEditText = (MyEditText) findViewById(R.id.xpopup_q3_zysq);
        //主要事实
        zyss_MyEditText = (MyEditText) findViewById(R.id.xpopup_q3_zyss);
        //主要理由
        zyly_MyEditText = (MyEditText) findViewById(R.id.xpopup_q3_zyly);

        checkView = (CheckView) findViewById(R.id.xpopup_q3_CheckView);
        // The embedded CheckView's own confirm button is hidden so that only sure_Button can start
        // a submit.
        checkView.sureButton.setVisibility(View.GONE);

        //图片
        mSuggestion_attachment = (MyGridView) findViewById(R.id.suggestion_attachment);

        sure_Button = (Button) findViewById(R.id.xpopview_q3_sure);
        // Checks run in a fixed order and stop at the first failure with a toast, so only one
        // problem is reported per tap. The xfr_ fields and sfd_EditText are not checked here.
        sure_Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (xxzz_MyEditText.getText().length() == 0) {
                    ToastUtil.show("目前所在地具体地址不能为空");
                    return;
                }
                if (xm_EditText.getText().length() == 0) {
                    ToastUtil.show("被反映人姓名不能为空");
                    return;
                }

                if (dw_EditText.getText().length() == 0) {
                    ToastUtil.show("被反映人单位不能为空");
                    return;
                }
                if (dz_EditText.getText().length() == 0) {
                    ToastUtil.show("被反映人地址不能为空");
                    return;
                }
                if (jb_EditText.getText().length() == 0) {
                    ToastUtil.show("被反映人级别不能为空");
                    return;
                }
                if (zw_EditText.getText().length() == 0) {
                    ToastUtil.show("被反映人职务不能为空");
                    return;
                }
                if (zysq_MyEditText.getText().length() == 0) {
                    ToastUtil.show("主要诉求不能为空");
                    return;
                }

                // Limits count Editable characters, so a 500-character request passes and 501 is
                // rejected; zyss allows 750.
                if (zysq_MyEditText.getText().length() > 500) {
                    ToastUtil.show("主要诉求不能超过500个字符");
                    return;
                }

                if (zyss_MyEditText.getText().length() == 0) {
                    ToastUtil.show("主要事实不能为空");
                    return;
                }

                if (zyss_MyEditText.getText().length() > 750) {
                    ToastUtil.show("主要事实不能超过750个字符");
                    return;
                }

                if (zyly_MyEditText.getText().length() == 0) {
                    ToastUtil.show("主要理由不能为空");
                    return;
                }

                if (zyly_MyEditText.getText().length() > 500) {
                    ToastUtil.show("主要理由不能超过500个字符");
                    return;
                }

                // The lookup is asynchronous; submitEvent runs in its callback with whatever ip it
                // reports, and isOK is not consulted.
                IpAdressUtils.getNetIp(new IpAdressUtils.CallBack() {
                    @Override
                    public void getResult(Boolean isOK, String country, String ip, String city) {
                        submitEvent(ip);
                    }
                });

            }
        });
    }

    //提交
    public void submitEvent(final String ip) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("xm", xfr_xm_EditText.getText().toString().trim());
            // Literal fields are fixed for every submission from this form; only the values taken
            // from views, bean and CheckView vary.
            jsonObject.put("zjlxmc", "居民身份证");
            jsonObject.put("zjlx", "1");
            jsonObject.put("zjhm", xfr_zjhm_EditText.getText().toString().trim());
            jsonObject.put("sjh", xfr_sjhm_EditText.getText().toString().trim());
            jsonObject.put("xxzz", xxzz_MyEditText.getText().toString().trim());
            jsonObject.put("djjgmc", "南昌市信访局");
            jsonObject.put("djjgid", MyConstants.DJJGID);
            jsonObject.put("xzqhdm", MyConstants.XZQHDM);
            jsonObject.put("xfxs", MyConstants.TOU_SU_XFXS);
            jsonObject.put("xfxsmc", "网上投诉");
            jsonObject.put("source", "信访人直接提出");
            jsonObject.put("pt", "android");
            jsonObject.put("ip", ip);
            jsonObject.put("xfmdmc", "揭发控告");
            jsonObject.put("xfmddm", "04");

            // If yyxfBean is null, this dereference throws inside the outer try and the user sees
            // the failure toast with nothing sent.
            jsonObject.put("bfyrjb", yyxfBean.getBfyr_jbdm());
            jsonObject.put("bfyrjbmc", jb_EditText.getText());
            jsonObject.put("bfyrzw", zw_EditText.getText());
            jsonObject.put("bfyrzzdm", "");
            jsonObject.put("bfyrzzmc", dz_EditText.getText());

            // Combines the two fields with one space, e.g. xm "A" and dw "B" give "A B". The sure
            // button already rejects an empty xm, so the else branch is reached only if
            // submitEvent is called directly.
            if (xm_EditText.getText().length() != 0) {
                jsonObject.put("bfyrhdw", xm_EditText.getText() + " " + dw_EditText.getText());
            } else {
                jsonObject.put("bfyrhdw", "");
            }

            jsonObject.put("nrflmc", yyxfBean.getWtfl());
            jsonObject.put("nrfldm", yyxfBean.getWtfldm());
            jsonObject.put("wtsdmc", yyxfBean.getSfd());
            jsonObject.put("wtsddm", yyxfBean.getSfddm());

            jsonObject.put("zysq", zysq_MyEditText.getText());
            jsonObject.put("zyss", zyss_MyEditText.getText());
            jsonObject.put("zyly", zyly_MyEditText.getText());
            // Joins the three texts with labelled lines in addition to sending them as separate
            // keys.
            jsonObject.put("tsnr", "主要诉求:" + zysq_MyEditText.getText() + "\n主要事实:" + zyss_MyEditText.getText() + "\n主要理由:" + zyly_MyEditText.getText());

            // Each switch becomes the string "1" when checked and "0" otherwise.
            jsonObject.put("hasfhyjs", checkView.switchButton_1.isChecked() ? "1" : "0");
            jsonObject.put("hasfyysl", checkView.switchButton_2.isChecked() ? "1" : "0");
            jsonObject.put("hasxzfy", checkView.switchButton_3.isChecked() ? "1" : "0");
            jsonObject.put("haszcjg", checkView.switchButton_4.isChecked() ? "1" : "0");
            jsonObject.put("gkbz", checkView.switchButton_5.isChecked() ? "1" : "0");

            jsonObject.put("zz", yyxfBean.getZz());

            JSONArray jsonArray = new JSONArray();

            // One JSON object per selected path, in list order; an empty list yields an empty
            // "file" array.
            for (int i = 0; i < mSelectPath.size(); i++) {
                File file = new File(mSelectPath.get(i));
                JSONObject jsonObjectImg = new JSONObject();
                try {
                    String fileName = file.getName();
                    // Names longer than 25 characters keep the first 20 characters plus the
                    // extension after the last dot. A 30-character
                    // "aaaaaaaaaaaaaaaaaaaaaaaaaa.png" becomes 20 a's plus ".png", 24 characters.
                    // With no dot, lastIndexOf gives -1, so the whole name is appended as the
                    // extension.
                    if (fileName.length() > 25) {
                        String endString = fileName.substring(fileName.lastIndexOf(".") + 1);
                        fileName = fileName.substring(0, 20) + "." + endString;
                    }
                    jsonObjectImg.put("fileName", fileName);
                    // Paths ending in one of the R.array.fileEndingImage endings go through
                    // PictureUtil.bitmapToString; any other path is encoded with encodeBase64File.
                    if (StrLegalJudgeUtil.checkEndsWithInStringArray(mSelectPath.get(i), getResources().getStringArray(R.array.fileEndingImage))) {
                        jsonObjectImg.put("fileContent", PictureUtil.bitmapToString(mSelectPath.get(i)));
                    } else {
                        jsonObjectImg.put("fileContent", PictureUtil.encodeBase64File(mSelectPath.get(i)));
                    }

                } catch (JSONException e) {
                    // A JSONException here is only logged; the partly filled object is still added
                    // below, so one bad file does not stop the others.
                    e.printStackTrace();
                }
                jsonArray.put(jsonObjectImg);
            }
            jsonObject.put("file", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("提交失败");
            return;
        }

        // Shown after the body is built so the outer catch never leaves a HUD open.
        hud = KProgressHUD.create(getContext()).show();
        // The whole body travels as a single form parameter named "Jsonstring" rather than as a
        // raw JSON body.
        OkGo.<String>post(MyConstants.COMPLAINT_SUBMIT)
                .params("Jsonstring", jsonObject.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //截取请求结果（这里是个字符串）
                        Log.e("devlog-被反映人-结果", response.body());
                        String strEntity = response.body(); //字符串化
                        // hud is shown when the request is sent. It is dismissed before the body
                        // is parsed, so it closes on every reply.
                        hud.dismiss();
                        try {
                            JSONObject obj = new JSONObject(strEntity);
                            // getString throws if "tag" or "msg" is missing. The catch below then
                            // shows a failure toast.
                            if (obj.getString("tag").equals("success")) {
                                ToastUtil.show("提交成功，信访件编号为:" + obj.getString("msg") + "请耐心等待");

                                // Only the day is kept, in yyyy-MM-dd form, for the saved record.
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = new Date();
                                String time = formatter.format(date);

                                // Saving happens before sureLastEvent, so the caller sees the new
                                // record already stored; saveData also fires sureStrEvent(null)
                                // first.
                                saveData(time, obj.getString("msg"), xfr_xm_EditText.getText().toString().trim());

                                String weiHaoStr;
                                // Spaces out the last four characters of the number. For
                                // "X123456789" the tail is "6789", giving "6 7 8 9"; a number of
                                // four characters or fewer is used whole and unspaced.
                                if (obj.getString("msg").length() > 4) {
                                    String midnum = obj.getString("msg").substring(obj.getString("msg").length() - 4, obj.getString("msg").length());
                                    weiHaoStr = midnum.substring(0, 1) + " " + midnum.substring(1, 2) + " " + midnum.substring(2, 3) + " " + midnum.substring(3, 4);
                                } else {
                                    weiHaoStr = obj.getString("msg");
                                }

                                // The first message carries the full number and the second only
                                // the spaced tail, so the caller can choose which to show.
                                sureBack.sureLastEvent("您的信访件:" + obj.getString("msg") + "已提交，请耐心等待办理，也可以通过信访记录查看办理进度。",
                                        "您的信访件尾号为" + weiHaoStr + "已提交，请耐心等待办理，也可以通过信访记录查看办理进度。");

                            } else {
                                // A parsed reply whose "tag" is anything but "success" is treated
                                // as failure without reading "msg".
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
                        Log.e("devlog-建议-结果", String.valueOf(response.body()));
                        // Dismisses the HUD here too, so it closes whether the request succeeds or
                        // fails.
                        hud.dismiss();
                        ToastUtil.show("提交失败");
                    }
                });

    }

    //保存数据
    private void saveData(String timeStr, String idStr, String nameStr) {
        // Cleared first because these fields persist across submissions; without this, older
        // entries would be duplicated on each save.
        listTimeString.clear();
        listIDString.clear();
        listNameString.clear();
        // Only the ID list's size gates the reload. If it is empty, any stored time or name
        // entries are replaced by the single new entry.
        if (dataSave.getDataList("touSuListID").size() > 0) {
            // getDataList is called again on every iteration and per element, reading the store
            // each time.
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

        // Inserting at index 0 keeps the newest submission first and the three lists aligned.
        listTimeString.add(0, timeStr);
        listIDString.add(0, idStr);
        listNameString.add(0, nameStr);

        // Overwrites the stored lists with the merged copies; for example, two stored IDs become
        // three after this save.
        dataSave.setDataList("touSuListTime", listTimeString);
        dataSave.setDataList("touSuListID", listIDString);
        dataSave.setDataList("touSuListName", listNameString);

        if (sureBack != null) {
            // Passes null instead of a bean; implementers of sureStrEvent must accept a null
            // argument.
            sureBack.sureStrEvent(null);
        }
    }


    /**
     * Must be called before a submit succeeds, since the success path calls sureBack without a
     * null check.
     */
    public void setShowSureBack(SureBack sureBack) {
        this.sureBack = sureBack;
    }

    /**
     * Callback contract between this dialog and its host; every notification from this class goes
     * through it.
     */
    public interface SureBack {
        public void sureStrEvent(YyxfBean yyxfBean);

        /**
         * Invoked from the close icon; the host is responsible for dismissing the dialog.
         */
        public void cancelEvent();

        public void speakPanchong();

        /**
         * Receives two variants of the confirmation text built from the returned number: the full
         * one first, then the one with the spaced last four characters.
         */
        public void sureLastEvent(String str, String str1);
    }


}
