/*
 * Shows a centered popup form for submitting a complaint against a decision (处理), prefilled from
 * yyxfBean each time it opens. onCreate binds the views and wires the close and submit buttons.
 * Submit checks the fields, looks up the network IP and then calls submitEvent, which builds one
 * JSON object with any attachments and posts it. On a success reply, saveData puts the new record
 * at the front of three stored lists, and the caller gets both callbacks. yyxfBean must be
 * assigned before the popup shows, because onShow and submitEvent read it.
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
import com.lzy.okgo.request.PostRequest;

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

// 投诉提交弹窗
public class Q2_PopupView extends CenterPopupView {

    /**
     * The form views are found in onCreate, so these stay null until it has run. onShow and
     * submitEvent both rely on that order.
     */
    public EditText xfr_xm_EditText;
    public EditText xfr_zjhm_EditText;
    public EditText xfr_sjhm_EditText;
    public EditText cl_bt_EditText;
    public EditText cl_dw_EditText;
    public EditText sfd_EditText;
    public MyEditText zyss_MyEditText;
    public MyEditText zyly_MyEditText;
    public EditText xxzz_MyEditText;
    public Button sure_Button;
    public CheckView checkView;
    /**
     * The caller sets this through setShowSureBack. The close button and saveData check it for
     * null before use.
     */
    public SureBack sureBack;
    /**
     * A new HUD is created on each submit and dismissed in both onSuccess and onError.
     */
    public KProgressHUD hud; //加载 显示框
    /**
     * Public and set by the caller. It supplies the prefill values, the category and place codes,
     * zz, and the attachment list.
     */
    public YyxfBean yyxfBean;

    /**
     * sureLastEvent gets two texts: the full number from the reply, and the last four characters
     * spaced out. sureStrEvent is called with null once the record is saved. cancelEvent fires
     * from the close icon.
     */
    public interface SureBack {
        void sureLastEvent(String msg, String msg2);

        void sureStrEvent(YyxfBean yyxfBean);

        void cancelEvent();

        void speakPanchong();
    }

    public void setShowSureBack(SureBack sureBack) {
        this.sureBack = sureBack;
    }

    public Q2_PopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopview_q2;
    }

    @Override
    protected void onShow() {
        // Runs on every show, so the fields are filled again from the bean each time the popup
        // opens.
        super.onShow();
        // 设置表单值
        if (yyxfBean != null) {
            // Only non-null values are written, so a null field keeps whatever the view already
            // holds.
            if (yyxfBean.getXm() != null)
                xfr_xm_EditText.setText(yyxfBean.getXm());
            if (yyxfBean.getZjhm() != null)
                xfr_zjhm_EditText.setText(yyxfBean.getZjhm());
            if (yyxfBean.getSjh() != null)
                xfr_sjhm_EditText.setText(yyxfBean.getSjh());
            if (yyxfBean.getCl_bt() != null)
                cl_bt_EditText.setText(yyxfBean.getCl_bt());
            // A null unit becomes "不清楚", the same default the submit handler writes into an empty
            // field.
            if (yyxfBean.getCl_dw() != null)
                cl_dw_EditText.setText(yyxfBean.getCl_dw());
            else
                cl_dw_EditText.setText("不清楚");
            if (yyxfBean.getSfd() != null)
                sfd_EditText.setText(yyxfBean.getSfd());
            if (yyxfBean.getZyss() != null)
                zyss_MyEditText.setText(yyxfBean.getZyss());
            if (yyxfBean.getZyly() != null)
                zyly_MyEditText.setText(yyxfBean.getZyly());
            if (yyxfBean.getXxzz() != null)
                xxzz_MyEditText.setText(yyxfBean.getXxzz());

            //投诉须知
            checkView.switchButton_1.setChecked(yyxfBean.getBool_sfyfhyjs());
            checkView.switchButton_2.setChecked(yyxfBean.getBool_fysfsl());
            checkView.switchButton_3.setChecked(yyxfBean.getBool_sfyjxxzfy());
            checkView.switchButton_4.setChecked(yyxfBean.getBool_zcjgsfysl());
            checkView.switchButton_5.setChecked(yyxfBean.getBool_sfyygk());
            // 添加图片
            if(yyxfBean.mSelectPath != null){
                mSelectPath = yyxfBean.mSelectPath;
                mGridViewAdapter = new GridViewAdapter2(getContext(), mSelectPath);
                mSuggestion_attachment.setAdapter(mGridViewAdapter);

            }

        }
    }

    /**
     * These four fields are set up in onCreate and used only by saveData.
     */
    private ListDataSave dataSave; // 列表数据保存工具类
    private ArrayList<String> listIDString; // 列表数据值 编号
    private ArrayList<String> listNameString; // 列表数据值 提交人姓名
    private ArrayList<String> listTimeString; // 列表数据值 提交日期

    @Override
    protected void onCreate() {
        super.onCreate();
        // Created here, so onCreate must run before a successful reply reaches saveData.
        dataSave = new ListDataSave(getContext().getApplicationContext(), getContext().getPackageName());

        listIDString = new ArrayList<>();
        listTimeString = new ArrayList<>();
        listNameString = new ArrayList<>();

        // 关闭
        ImageView close = (ImageView) findViewById(R.id.xpopup_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureBack != null)
                    sureBack.cancelEvent();
            }
        });
        xfr_xm_EditText = (EditText) findViewById(R.id.xpopup_common_xm);
        xfr_zjhm_EditText = (EditText) findViewById(R.id.xpopup_common_zjhm);
        xfr_sjhm_EditText = (EditText) findViewById(R.id.xpopup_common_sjhm);
        cl_bt_EditText = (EditText) findViewById(R.id.xpopup_q2_jdbt);
        cl_dw_EditText = (EditText) findViewById(R.id.xpopup_q2_jddw);
        sfd_EditText = (EditText) findViewById(R.id.xpopup_q2_sfd);
        zyss_MyEditText = (MyEditText) findViewById(R.id.xpopup_q2_zyss);
        zyly_MyEditText = (MyEditText) findViewById(R.id.xpopup_q2_zyly);
        xxzz_MyEditText = (EditText) findViewById(R.id.xpopup_q2_xxzz);
        checkView = (CheckView) findViewById(R.id.xpopup_q2_CheckView);
        // This popup's own sure_Button does the submit, so the embedded CheckView's confirm button
        // is hidden.
        checkView.sureButton.setVisibility(GONE); // 子控件的确认隐藏掉

        // Used as the attachment grid. Its adapter is attached in onShow.
        mSuggestion_attachment = (MyGridView) findViewById(R.id.suggestion_attachment);
        // 提交
        sure_Button = (Button) findViewById(R.id.xpopup_q2_sure);
        sure_Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断表单
                if(xxzz_MyEditText.getText().length() == 0){
                    ToastUtil.show("目前所在地具体地址不能为空");
                    return;
                }
                if(cl_bt_EditText.getText().length() == 0){
                    ToastUtil.show("决定（处理）标题不能为空");
                    return;
                }
                // Fills an empty unit before zysq is built, so the unit part of the text is never
                // empty.
                if(cl_dw_EditText.getText().length() == 0){
                    cl_dw_EditText.setText("不清楚");
                }
                // The fixed text adds 17 characters. For example, a 10-character title with the
                // unit "不清楚" gives 10 + 3 + 17 = 30. So title and unit together may use at most
                // 233 characters.
                String zysq = "对\""+cl_bt_EditText.getText()+"\"不服，决定（处理）单位是\""+cl_dw_EditText.getText()+"\"";
                if(zysq.length() > 250){
                    ToastUtil.show("主要诉求不能超过250个字");
                    return ;
                }
                if(zyss_MyEditText.getText().length() == 0){
                    ToastUtil.show("主要事实不能为空");
                    return;
                }
                // length() counts UTF-16 units of the text, so the 750 and 500 limits are in those
                // units.
                if(zyss_MyEditText.getText().length() > 750){
                    ToastUtil.show("主要事实不能超过750个字");
                    return ;
                }
                if(zyly_MyEditText.getText().length() == 0){
                    ToastUtil.show("主要理由不能为空");
                    return;
                }
                if(zyly_MyEditText.getText().length() > 500){
                    ToastUtil.show("主要理由不能超过500个字");
                    return ;
                }
                // 获取IP
                IpAdressUtils.getNetIp(new IpAdressUtils.CallBack() {
                    @Override
                    public void getResult(Boolean isSuc, String country, String ip, String city) {
                        submitEvent(ip);
                    }
                });
            }
        });
    }

    /**
     * Builds the complaint JSON and posts it. yyxfBean must already be set, and sureBack too for
     * the success path, since they are used here without null checks.
     */
    public void submitEvent(String IP) {
        JSONObject jsonObject = new JSONObject();
        // Each switch is sent as "1" when checked and "0" when not.
        String sfyfhyjs = checkView.switchButton_1.isChecked() ? "1" : "0";
        String hasfyysl = checkView.switchButton_2.isChecked() ? "1" : "0";
        String hasxzfy = checkView.switchButton_3.isChecked() ? "1" : "0";
        String haszcjg = checkView.switchButton_4.isChecked() ? "1" : "0";
        String gkbz = checkView.switchButton_5.isChecked() ? "1" : "0";
        try {
            // These three values are trimmed but may still be empty, since the submit handler does
            // not check them.
            jsonObject.put("xm", xfr_xm_EditText.getText().toString().trim());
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
            jsonObject.put("ip", IP);
            jsonObject.put("xfmdmc", "");
            jsonObject.put("xfmddm", "");
            jsonObject.put("bfyrjb", "");
            jsonObject.put("bfyrjbmc", "");
            jsonObject.put("bfyrzw", "");
            jsonObject.put("bfyrzzdm", "");
            jsonObject.put("bfyrzzmc", "");
            jsonObject.put("bfyrhdw", "");
            // Category, place and zz come from the bean, not from the views. Only the place is
            // also shown in sfd_EditText, and edits there are not sent.
            jsonObject.put("nrflmc", yyxfBean.getWtfl());
            jsonObject.put("nrfldm", yyxfBean.getWtfldm());
            // Built with the same template as in the click handler. The handler has already
            // defaulted the unit, so both strings match.
            String zysq = "对\""+cl_bt_EditText.getText()+"\"不服，决定（处理）单位是\""+cl_dw_EditText.getText()+"\"";
            jsonObject.put("wtsdmc", yyxfBean.getSfd());
            jsonObject.put("wtsddm", yyxfBean.getSfddm());
            jsonObject.put("zysq", zysq);
            jsonObject.put("zyss", zyss_MyEditText.getText());
            jsonObject.put("zyly", zyly_MyEditText.getText());
            // tsnr joins the three parts, each with its own label, on separate lines.
            jsonObject.put("tsnr", "主要诉求:"+zysq+"\n主要事实:"+zyss_MyEditText.getText()+"\n主要理由:"+zyly_MyEditText.getText());
            jsonObject.put("hasfhyjs", sfyfhyjs);
            jsonObject.put("hasfyysl", hasfyysl);
            jsonObject.put("hasxzfy", hasxzfy);
            jsonObject.put("haszcjg", haszcjg);
            jsonObject.put("gkbz", gkbz);
            jsonObject.put("zz", yyxfBean.getZz());
            // 放入信件的附件
            JSONArray jsonArray = new JSONArray();
            // Each path becomes one {fileName, fileContent} entry, in list order. An empty list
            // sends an empty array.
            for (int i = 0; i < mSelectPath.size(); i++) {
                File file = new File(mSelectPath.get(i));
                JSONObject json = new JSONObject();
                try {
                    String fileName = file.getName();
                    // Long names are cut to 20 characters plus the extension. For example, 26
                    // letters + ".jpeg" (31 characters) becomes 20 letters + ".jpeg". With no dot,
                    // lastIndexOf gives -1, so the whole name is used as the extension.
                    if (fileName.length() > 25) {
                        String end = fileName.substring(fileName.lastIndexOf(".") + 1);
                        fileName = fileName.substring(0, 20);
                        fileName += ("." + end);
                    }
                    json.put("fileName", fileName);
                    // Paths that end in one of the image endings go through bitmapToString; all
                    // other files go through encodeBase64File.
                    if (StrLegalJudgeUtil.checkEndsWithInStringArray(mSelectPath.get(i), getResources().getStringArray(R.array.fileEndingImage)))  // 判断为图片
                    {
                        json.put("fileContent", PictureUtil.bitmapToString(mSelectPath.get(i)));
                    } else {
                        json.put("fileContent", PictureUtil.encodeBase64File(mSelectPath.get(i)));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(json);
            }
            jsonObject.put("file", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("提交失败");
            return;
        }

        //body参数
        PostRequest<String> complaintSubmitRequest = OkGo.<String>post(MyConstants.COMPLAINT_SUBMIT)
                .params("Jsonstring", jsonObject.toString());
        // 提交投诉
        hud = KProgressHUD.create(getContext()).show();
        complaintSubmitRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Logs the raw reply before anything is parsed.
                Log.e("devlog-问题2-结果", response.body());
                String res = response.body();
                hud.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // Only tag "success" counts as success. A missing tag or msg throws and is
                    // caught below with a failure toast. hud is dismissed before parsing, so it
                    // closes in every case.
                    if (jsonObject.getString("tag").equals("success")) {
                        // 保存数据 日期 编号 姓名
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String date = sdf.format(new Date());
                        // The reply's msg is the number that is stored and shown to the user.
                        String workNum = jsonObject.getString("msg");
                        // The name sent in the form is stored.
                        String peoPleName = xfr_xm_EditText.getText().toString().trim();
                        // Runs before sureLastEvent, so the caller gets sureStrEvent(null) first.
                        saveData(date, workNum, peoPleName);

                        // For example, a msg of "AB123456" (8 characters) gives stag "3456" and
                        // then "3 4 5 6". A msg of four characters or fewer is shown unchanged,
                        // with no spaces.
                        String removeBeforstr = "" + workNum;
                        String stag = "" + removeBeforstr;
                        if (stag.length() > 4) {
                            stag = removeBeforstr.substring(stag.length() - 4, stag.length());
                            // 拼接输出字体
                            removeBeforstr = "";
                            for (int j = 0; j < 4; j++) {
                                removeBeforstr += ((j > 0 ? " " : "") + stag.substring(j, j + 1));
                            }
                        }
                        sureBack.sureLastEvent("您的信访件:" + jsonObject.getString("msg") + "已提交，请耐心等待办理，也可以通过信访记录查看办理进度。",
                                "您的信访件尾号为" + removeBeforstr + "已提交，请耐心等待办理，也可以通过信访记录查看办理进度。");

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
                // String.valueOf turns a null body into "null", so logging cannot throw here.
                Log.e("devlog-建议-结果", String.valueOf(response.body()));
                hud.dismiss();
                ToastUtil.show("提交失败");
            }
        });

    }

    /**
     * Keeps three stored lists in step by index, newest first. Entry i of the time, ID and name
     * lists together describe one submission.
     */
    private void saveData(String date, String workNum, String peoPleName) {
        listTimeString.clear();
        listIDString.clear();
        listNameString.clear();
        // Stored data is read back only when the ID list has entries. Otherwise each list starts
        // empty and gets just the new entry.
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
        // 数据插入到第一个位置
        listTimeString.add(0, date);
        listIDString.add(0, workNum);
        listNameString.add(0, peoPleName);

        // All three lists are written back in full, replacing what was stored under each key.
        dataSave.setDataList("touSuListTime", listTimeString);
        dataSave.setDataList("touSuListID", listIDString);
        dataSave.setDataList("touSuListName", listNameString);

        if (sureBack != null)
            sureBack.sureStrEvent(null);
    }

    private MyGridView mSuggestion_attachment;
    /**
     * Starts as an empty list, so submitEvent can loop over it even when onShow never replaced it.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();; // 图片和文件访问的Path
    /**
     * Created only in onShow, and only when the bean has a path list.
     */
    private GridViewAdapter2 mGridViewAdapter; // 添加附件的适配器

}
