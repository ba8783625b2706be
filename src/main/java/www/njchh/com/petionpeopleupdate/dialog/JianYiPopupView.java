/*
 * Shows a centered popup form for a suggestion with name, address, topic, content and attached
 * files, and posts it to the complaint endpoint. onCreate binds the views and the confirm button,
 * and onShow refills them from yyxfBean each time the popup appears. A confirm click checks the
 * four text fields and fetches the device's network IP. Only then does it call submitEvent, which
 * builds one JSON payload, shows a progress HUD and sends it. On a success tag, saveData stores
 * the returned number in three parallel lists and the result goes out through the SureBack
 * callbacks the host registered.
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
import java.util.Iterator;
import java.util.Map;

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
import www.njchh.com.petionpeopleupdate.view.MyEditText;
import www.njchh.com.petionpeopleupdate.view.MyGridView;

public class JianYiPopupView extends CenterPopupView {
    //姓名
    public EditText xfr_xm_EditText;
    //详细地址
    public EditText xxzz_MyEditText;
    //建议主题
    EditText xpopview_jianyi_zhuti;
    //建议内容
    MyEditText xpopview_jianyi_neirong;
    //确定按钮
    public Button sure_Button;
    // 附件GridView控件
    private MyGridView mSuggestion_attachment;
    /**
     * Created in onShow only when yyxfBean carries attachment paths; otherwise it stays null and
     * the grid gets no adapter from this class.
     */
    private GridViewAdapter2 mGridViewAdapter;
    public JianYiPopupView(@NonNull Context context) {
        super(context);
    }
    //已选附件路径
    private ArrayList<String> mSelectPath = new ArrayList<String>();
    /**
     * Set by the host before the popup is shown. onShow reads it for prefilling and submitEvent
     * reads its zz value, so a bean must be present when submitting.
     */
    public YyxfBean yyxfBean;
    @Override
    protected void onShow() {
        super.onShow();
        // Logs topic and content joined together, or the word null when no bean has been set.
        Log.e("devuser-建议弹窗",yyxfBean!=null ? yyxfBean.jyzt+yyxfBean.jynr : "null");
        // Each field is overwritten only when the bean has a value for it, so a null entry leaves
        // whatever text the field already holds.
        if(yyxfBean!=null){
            if(yyxfBean.getXm()!=null){
                xfr_xm_EditText.setText(yyxfBean.getXm());
            }
            if(yyxfBean.jyzt!=null){
                xpopview_jianyi_zhuti.setText(yyxfBean.jyzt);
            }
            if(yyxfBean.jynr!=null){
                xpopview_jianyi_neirong.setText(yyxfBean.jynr);
            }
            if(yyxfBean.getXxzz()!=null){
                xxzz_MyEditText.setText(yyxfBean.getXxzz());
            }
            if (yyxfBean.mSelectPath != null) {
                // The popup now uses the bean's own list object, so submitEvent uploads exactly
                // the paths the bean lists.
                mSelectPath = yyxfBean.mSelectPath;
                mGridViewAdapter = new GridViewAdapter2(getContext(),mSelectPath);
                mSuggestion_attachment.setAdapter(mGridViewAdapter);
                }
            }
    }

    public KProgressHUD hud;
    private ListDataSave dataSave;
    private ArrayList<String> listIDString;
    private ArrayList<String> listTimeString;
    private ArrayList<String> listNameString;
    @Override
    protected void onCreate() {
        super.onCreate();
        // Storage is named after the package; saveData reads and writes the submission history
        // through it.
        dataSave = new ListDataSave(getContext().getApplicationContext(), getContext().getPackageName());
        // These are scratch lists that saveData clears and refills from storage on every save, so
        // they carry no state between saves.
        listIDString = new ArrayList<>();
        listTimeString = new ArrayList<>();
        listNameString = new ArrayList<>();
        //关闭
        ImageView close_ImageView = findViewById(R.id.xpopup_close);
        close_ImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only notifies the host; this listener does not dismiss the popup itself.
                if(sureBack!=null)
                    sureBack.cancelEvent();
            }
        });
        //建议主题
        xpopview_jianyi_zhuti = findViewById(R.id.xpopview_jianyi_zhuti);
        //建议内容
        xpopview_jianyi_neirong = findViewById(R.id.xpopview_jianyi_neirong);
        //姓名
        xfr_xm_EditText = findViewById(R.id.xpopup_common_xm);
        //详细地址
        xxzz_MyEditText = findViewById(R.id.xpopup_jianyi_xxzz);
        //附件显示布局
        mSuggestion_attachment = findViewById(R.id.suggestion_attachment);
        //确定按钮
        sure_Button = findViewById(R.id.xpopview_jianyi_sure);
        sure_Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in form order and stop at the first empty field, so one click shows
                // at most one toast. Lengths are taken before trimming, so a field holding only
                // spaces passes here but is sent as an empty string.
                if((xfr_xm_EditText.getText()).length()==0){
                    ToastUtil.show("姓名不能为空");
                    return;
                }
                if((xxzz_MyEditText.getText()).length()==0){
                    ToastUtil.show("目前所在地具体地址不能为空");
                    return;
                }
                if((xpopview_jianyi_zhuti.getText()).length()==0){
                    ToastUtil.show("建议主题不能为空");
                    return;
                }
                if((xpopview_jianyi_neirong.getText()).length()==0){
                    ToastUtil.show("建议内容不能为空");
                    return;
                }
                //提交之前先获取ip地址
                IpAdressUtils.getNetIp(new IpAdressUtils.CallBack() {
                    @Override
                    public void getResult(Boolean result,String country, String ip,String city) {
                        // Submission goes ahead with whatever ip the lookup reports, once the
                        // lookup calls back.
                        submitEvent(ip);
                    }
                });
            }
        });
    }

    /**
     * Set through setShowSureBack. onSuccess calls sureLastEvent on it directly, so a host must
     * register one before a submission can finish.
     */
    public JianYiPopupView.SureBack sureBack;
    public void setShowSureBack(JianYiPopupView.SureBack sz) {
        sureBack = sz;
    }
    public interface SureBack {
        //点击取消按钮触发
        void cancelEvent();
        //“语音播报”的语音回调方法
        void speakPanchong();
        //点击提交以后触发
        void sureStrEvent(YyxfBean yyxfBean);
        //点击提交以后触发,用以提示“提交成功”
        void sureLastEvent(String str1,String str2);
    }
    //将map转换成字符串，键值之间用'连接，各组之间用^分隔
    public static String transMapToString(Map map){
        // Joins entries in the map's iteration order. For example, {a=1, b=null} becomes a'1^b',
        // with a null value written as empty text and no ^ after the last pair. A null key throws
        // NullPointerException from toString.
        StringBuffer stringBuffer = new StringBuffer();
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry entry = (Map.Entry) it.next();
            // 把key和value用'拼接起来
            stringBuffer.append(entry.getKey().toString());
            stringBuffer.append("'");
            stringBuffer.append(entry.getValue() == null ? "" : entry.getValue().toString());
            // 不是最后一组时，在组合后边拼接一个^
            stringBuffer.append(it.hasNext() ? "^" : "");
        }
        return stringBuffer.toString();
    }
    public void submitEvent(String ip){
        JSONObject json = new JSONObject();
        // Any exception while building the payload reaches the outer catch, shows 提交失败 and returns
        // before the HUD appears or a request is made. The one exception is a JSONException inside
        // the attachment loop.
        try {
            json.put("xm", xfr_xm_EditText.getText().toString().trim());
            json.put("xxzz",xxzz_MyEditText.getText().toString().trim());
            json.put("tszt", xpopview_jianyi_zhuti.getText().toString().trim());
            json.put("tsnr", xpopview_jianyi_neirong.getText().toString().trim());
            // Office name, office id, region code and submission form come from fixed values, so
            // every suggestion is filed under the same office whoever the user is.
            json.put("djjgmc", "南昌市信访局");
            json.put("djjgid", MyConstants.DJJGID);
            json.put("xzqhdm", MyConstants.XZQHDM);
            json.put("xfxs", MyConstants.JIAN_YI_XFXS);
            json.put("xfxsmc", "网上建议");
            json.put("source", "信访人直接提出");
            json.put("pt", "android");
            json.put("ip",ip);
            json.put("zz",yyxfBean.getZz());
            JSONArray array = new JSONArray();
            // Attachments are sent inline, one object per path in selection order, each holding
            // fileName and fileContent.
            for (int i = 0; i < mSelectPath.size(); i++) {
                File file = new File(mSelectPath.get(i));
                JSONObject obj = new JSONObject();
                try {
                    String fileName=file.getName();
                    // Names longer than 25 characters are cut to their first 20 characters plus
                    // the text after the last dot. For example, a 30-character name ending in .jpg
                    // becomes its first 20 characters followed by .jpg. With no dot, lastIndexOf
                    // gives -1 and the whole name becomes the extension.
                    if(fileName.length()>25){
                        int dotIndex=fileName.lastIndexOf(".");
                        String extension=fileName.substring(dotIndex+1);
                        String prefix=fileName.substring(0,20);
                        fileName=prefix+"."+extension;
                    }
                    obj.put("fileName", fileName);
                    //图片压缩后编码，其他文件直接Base64编码
                    if (StrLegalJudgeUtil.checkEndsWithInStringArray(mSelectPath.get(i), getResources().getStringArray(R.array.fileEndingImage))) {
                        obj.put("fileContent", PictureUtil.bitmapToString(mSelectPath.get(i)));
                    } else {
                        obj.put("fileContent", PictureUtil.encodeBase64File(mSelectPath.get(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(obj);
            }
            json.put("file", array);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("提交失败");
            return;
        }
        // The HUD is dismissed in both onSuccess and onError, so it closes on either outcome.
        hud = KProgressHUD.create(getContext()).show();
        // The whole payload travels as one form field named Jsonstring rather than as a JSON
        // request body.
        PostRequest<String> stringPostRequest = OkGo.<String>post(MyConstants.COMPLAINT_SUBMIT).params("Jsonstring", json.toString());
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Log.e("devuser-建议-结果", response.body());
                String content=response.body();
                hud.dismiss();
                JSONObject object=null;
                try {
                    object = new JSONObject(content);
                    // The reply must be JSON with a tag field. Any other tag value, or a body that
                    // fails to parse or lacks tag or msg, ends in the 提交失败 toast.
                    if(object.getString("tag").equals("success")) {
                        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date nowTime = new Date();
                        // The date is stored as yyyy-MM-dd, so entries saved on the same day share
                        // the same time string.
                        String time=sdFormatter.format(nowTime);
                        saveData(time,object.getString("msg"),xfr_xm_EditText.getText().toString().trim());

                        String msg=object.getString("msg");
                        // Builds a short form of the submission number by spacing out its last
                        // four characters; for example, msg XF1234567 gives 4 5 6 7. A msg of four
                        // characters or fewer is used unchanged.
                        if(msg.length()>4){
                            String lastFour=msg.substring(msg.length()-4,msg.length());
                            msg=lastFour.substring(0,1)+" "+lastFour.substring(1,2)+" "+lastFour.substring(2,3)+" "+lastFour.substring(3,4);
                        }
                        // The first text carries the full number and the second only the spaced
                        // last four; saveData has already run by this point.
                        sureBack.sureLastEvent("您的信访件:" + object.getString("msg") + "已提交，请耐心等待办理，也可以通过信访记录查看办理进度。", "您的信访件尾号为"+msg +"已提交，请耐心等待办理，也可以通过信访记录查看办理进度。");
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
                Log.e("devuser-建议-结果", String.valueOf(response.body()));
                hud.dismiss();
                ToastUtil.show("提交失败");
            }
        });
    }
    /**
     * Keeps three lists in step, so index i of time, id and name describes the same submission,
     * with the newest at index 0. Stored history is loaded only when the ID list is non-empty;
     * otherwise the new entry starts a fresh history. The fields are cleared first because they
     * persist between calls.
     */
    private void saveData(String time,String id,String name){
        listTimeString.clear();
        listIDString.clear();
        listNameString.clear();
        // Each getDataList call reads storage again, so the loop bounds and the elements both come
        // from repeated reads of the same key.
        if(dataSave.getDataList("touSuListID").size()>0){
            for(int i = 0 ;i<dataSave.getDataList("touSuListTime").size();i++)
            {
                listTimeString.add(dataSave.getDataList("touSuListTime").get(i).toString());
            }
            for(int i = 0 ;i<dataSave.getDataList("touSuListID").size();i++)
            {
                listIDString.add(dataSave.getDataList("touSuListID").get(i).toString());
            }
            for(int i = 0 ;i<dataSave.getDataList("touSuListName").size();i++)
            {
                listNameString.add(dataSave.getDataList("touSuListName").get(i).toString());
            }
        }
        //将提交时间保存到第一个位置
        listTimeString.add(0,time);
        //将提交的投诉编号保存到第一个位置
        listIDString.add(0,id);
        //将投诉人姓名保存到第一个位置
        listNameString.add(0,name);
        dataSave.setDataList("touSuListTime", listTimeString);
        dataSave.setDataList("touSuListID", listIDString);
        dataSave.setDataList("touSuListName", listNameString);
        if(sureBack!=null){
            // Notifies the host with a null bean once the history is written, before onSuccess
            // sends the result texts.
            sureBack.sureStrEvent(null);
        }
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopview_jianyi;
    }
}
