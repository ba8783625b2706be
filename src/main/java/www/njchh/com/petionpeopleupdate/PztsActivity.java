/*
 * Collects a photo complaint (name, ID number, phone, address and up to five attached files) and
 * posts it as one JSON string to the complaint endpoint. Attachments are picked in
 * MultiImageSelectorActivity and kept in mSelectPath, which GridViewAdapter shows after a leading
 * add cell, so grid position p maps to path p-1. Pressing submit first asks IpAdressUtils for the
 * device IP, then checks the fields in order, encodes each file as text and sends the request
 * behind a non-cancelable loading dialog. When the reply's tag is "success", today's date, the
 * returned msg and the name are added to the front of three stored lists under touSuList keys and
 * the screen closes.
 */
package www.njchh.com.petionpeopleupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.gujin.toast.ToastUtil;

import www.njchh.com.petionpeopleupdate.adapter.GridViewAdapter;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.dialog.LoadingDialog;
import www.njchh.com.petionpeopleupdate.utils.IpAdressUtils;
import www.njchh.com.petionpeopleupdate.utils.ListDataSave;
import www.njchh.com.petionpeopleupdate.utils.PictureUtil;
import www.njchh.com.petionpeopleupdate.utils.RegExHelper;
import www.njchh.com.petionpeopleupdate.utils.StrLegalJudgeUtil;
import www.njchh.com.petionpeopleupdate.view.MyGridView;

/**
 * 拍照投诉
 */
public class PztsActivity extends BaseActivity{
    
    TextView titleView;                 //标题
    ImageView nav_left;

    private EditText zsxm_EditText;              //真实姓名
    private EditText sfzh_EditText;              //身份证号
    private EditText sjhm_EditText;              //手机号码
    private EditText xxzz_EditText;              //详细住址
    private Button pzts_submit_Button;           //拍照投诉提交按钮
    private MyGridView pzts_attachment;          //附件组
    /**
     * Shared by reference with GridViewAdapter; each change is followed by notifyDataSetChanged.
     * It holds at most five paths.
     */
    private ArrayList<String> mSelectPath = new ArrayList<String>();           //选择图片路径存储
    private GridViewAdapter mGridViewAdapter;               //GridView适配器
    private LinearLayout ll_popup;              //附件弹窗一级页面
    private PopupWindow picPopUp = null;        //附件选择弹窗
    private Dialog dialog;                      //加载等待弹窗
    private ListDataSave dataSave;
    /**
     * Parallel lists, index i being one saved submission; they are filled only in saveData.
     */
    private ArrayList<String> listIDString, listTimeString, listNameString;
    /**
     * Request code for the picker, matched again in onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pzts);


        nav_left = (ImageView) findViewById(R.id.navigation_left_iv);
        nav_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PztsActivity.this.finish();
            }
        });

        titleView = (TextView) findViewById(R.id.navigation_tv);
        titleView.setText("拍照投诉");
        dataSave = new ListDataSave(getApplicationContext(), getPackageName());
        listIDString = new ArrayList<>();
        listTimeString = new ArrayList<>();
        listNameString = new ArrayList<>();
        /**
         * 获取控件对象
         */
        zsxm_EditText = (EditText) findViewById(R.id.pzts_zsxm);
        sfzh_EditText = (EditText) findViewById(R.id.pzts_sfzh);
        sjhm_EditText = (EditText) findViewById(R.id.pzts_sjhm);
        xxzz_EditText = (EditText) findViewById(R.id.pzts_xxzz);
        pzts_submit_Button = (Button) findViewById(R.id.pzts_submit);
        pzts_submit_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs inside the IP callback, so nothing is checked until the lookup
                // answers.
                matchIp();
            }
        });
        pzts_attachment = (MyGridView) findViewById(R.id.pzts_attachment);
        mGridViewAdapter = new GridViewAdapter(this, mSelectPath);
        pzts_attachment.setAdapter(mGridViewAdapter);
        //实例化PopupWindow
        picPopUp = new PopupWindow(PztsActivity.this);
        View view = this.getLayoutInflater().inflate(R.layout.attachment_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        picPopUp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        picPopUp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        picPopUp.setBackgroundDrawable(new BitmapDrawable());
        picPopUp.setFocusable(true);
        picPopUp.setOutsideTouchable(true);
        picPopUp.setContentView(view);

        /**
         * gridView的点击监听事件
         */
        pzts_attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the add cell; it opens the picker only while fewer than five files
                // are attached.
                if (position == 0) {//加号
                    if (mSelectPath.size() == 5) {
                        Toast.makeText(PztsActivity.this, "图片数量最多5张", Toast.LENGTH_LONG).show();
                    } else {
                        choosePicture();
                    }
                } else {
                    // Other cells are attachments shifted by one, e.g. position 3 asks to remove
                    // mSelectPath index 2.
                    deleteDialog(position - 1);
                }
            }
        });
    }

    /**
     * 调用界面
     */
    private void choosePicture() {

        //启动相册
        Intent intent = new Intent(PztsActivity.this, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra("show_camera", "true");
        // max select image amount
        intent.putExtra("max_select_count", 5);
        // select mode
        intent.putExtra("select_count_mode", 1);
        // The current selection is passed in so the picker starts with those files already
        // checked.
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * 删除提醒
     */
    private void deleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PztsActivity.this);
        builder.setMessage("是否删除附件？");
        builder.setTitle("提示");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Removal happens only on the positive button, using the index captured when the
                // dialog was built.
                mSelectPath.remove(position);
                mGridViewAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 选择图片后回调函数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                // A cancelled picker leaves the attachments as they were.
                if (resultCode == Activity.RESULT_OK) {
                    //判断选择图片后附件数量
                    if (mSelectPath.size() < 5) {
                        // 相册返回的是包括已选图片在内的全部选择，以它替换原有的附件
                        mSelectPath.clear();
                        // Each returned path is checked in order: a name longer than 25 characters
                        // is skipped with a toast, and once five are accepted the rest are
                        // dropped. E.g. results a.jpg, a 30-character name, c.jpg give [a.jpg,
                        // c.jpg].
                        for (int i = 0; i < data.getStringArrayListExtra("select_result").size(); i++) {
                            if (mSelectPath.size() < 5) {
                                File file = new File(data.getStringArrayListExtra("select_result").get(i));
                                if (file.getName().length() > 25) {
                                    Toast.makeText(PztsActivity.this, "文件名字长度不能超过25，请重新命名后上传", Toast.LENGTH_SHORT).show();
                                } else {
                                    mSelectPath.add(data.getStringArrayListExtra("select_result").get(i));
                                }
                            } else {
                                Toast.makeText(PztsActivity.this, "附件数目不能超过5个", Toast.LENGTH_SHORT).show();
                                break;
                            }
                        }
                        mGridViewAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(PztsActivity.this, "附件数目不能超过5个", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * 获取IP后提交拍照投诉
     */
    public void matchIp() {
        // Only the IP string is used: it is passed as-is, and status, country and address are
        // ignored.
        IpAdressUtils.getNetIp(new IpAdressUtils.CallBack() {
            @Override
            public void getResult(Boolean status, String country, String ipString, String address) {
                submitEvent(ipString);
            }
        });
    }

    /**
     * Checks run top to bottom and stop at the first failure with one toast. The ID number is
     * checked with RegExHelper.isIdCard and the phone with StrLegalJudgeUtil.isMobiPhoneNum; an
     * empty phone is already caught by the branch before.
     */
    public void submitEvent(String ipString) {
        if (zsxm_EditText.getText().length() == 0) {
            ToastUtil.show("真实姓名不能为空");
        } else if (sfzh_EditText.getText().length() == 0) {
            ToastUtil.show("身份证号不能为空");
        } else if (!RegExHelper.isIdCard(sfzh_EditText.getText().toString())) {
            ToastUtil.show("请检查身份证号码是否填写正确");
        } else if (sjhm_EditText.getText().length() == 0) {
            ToastUtil.show("手机号码不能为空");
        } else if (!sjhm_EditText.getText().toString().equals("")
                && !StrLegalJudgeUtil.isMobiPhoneNum(sjhm_EditText.getText().toString())) {
            ToastUtil.show("请填写正确的手机号码");
        } else if (xxzz_EditText.getText().length() == 0) {
            ToastUtil.show("请填写所在地具体地址");
        } else if (mSelectPath.size() == 0) {
            ToastUtil.show("请至少上传一张图片");
        } else {

            dialog = LoadingDialog.getLoadingDialog(PztsActivity.this, "正在提交...");
            dialog.show();
            // Cannot be cancelled by the user; each network callback dismisses it.
            dialog.setCancelable(false);

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("xm", zsxm_EditText.getText());
                // These fixed values mark the request as a photo complaint with an ID card as the
                // identity document. Only name, ID number, phone, address and IP come from the user.
                jsonObject.put("zjlxmc", "居民身份证");
                jsonObject.put("zjlx", "1");
                jsonObject.put("zjhm", sfzh_EditText.getText().toString().trim());
                jsonObject.put("sjh", sjhm_EditText.getText().toString().trim());
                jsonObject.put("xxzz", xxzz_EditText.getText().toString().trim());
                jsonObject.put("tsnr", "详情见附件");
                jsonObject.put("djjgmc", "南昌市信访局");
                jsonObject.put("djjgid", MyConstants.DJJGID);
                jsonObject.put("xzqhdm", MyConstants.XZQHDM);
                jsonObject.put("xfxs", "131");
                jsonObject.put("xfxsmc", "拍照投诉");
                jsonObject.put("source", "信访人直接提出");
                jsonObject.put("pt", "android");
                jsonObject.put("ip", ipString);

                //  判断选择图片是什么后缀名
                String[] imageSuffixes = getResources().getStringArray(R.array.fileEndingImage);

                JSONArray jsonarray = new JSONArray();
                JSONObject object;
                for (int m = 0; m < mSelectPath.size(); m++) {
                    File file = new File(mSelectPath.get(m));
                    object = new JSONObject();
                    try {
                        object.put("fileName", file.getName());
                        // Paths ending in an image suffix go through PictureUtil.bitmapToString,
                        // and others through encodeBase64File; each array entry holds fileName and
                        // fileContent.
                        if (StrLegalJudgeUtil.checkEndsWithInStringArray(mSelectPath.get(m), imageSuffixes)) {
                            object.put("fileContent", PictureUtil.bitmapToString(mSelectPath.get(m)));
                        } else {
                            object.put("fileContent", PictureUtil.encodeBase64File(mSelectPath.get(m)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonarray.put(object);
                }
                jsonObject.put("file", jsonarray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The whole payload travels as the single form field Jsonstring.
            OkHttpUtils.post()
                    .url(MyConstants.COMPLAINT_SUBMIT)
                    .addParams("Jsonstring", jsonObject.toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("devlog-error", e.toString());
                            dialog.dismiss();
                            Toast.makeText(PztsActivity.this, "数据提交失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("devlog-拍照投诉", response);
                            dialog.dismiss();
                            try {
                                JSONObject res = new JSONObject(response);
                                // A reply without a tag throws here; the error is logged and the
                                // screen stays open.
                                String result = res.getString("tag");
                                if (result.equals("success")){
                                    Toast.makeText(PztsActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                    // The stored time is the date only, with no time of day.
                                    SimpleDateFormat formatter   =   new SimpleDateFormat   ("yyyy-MM-dd");
                                    Date curDate =  new Date(System.currentTimeMillis());
                                    String   time     =   formatter.format(curDate);
                                    // The server's msg is stored as the record ID next to the date
                                    // and the trimmed name.
                                    saveData(time,res.getString("msg"),zsxm_EditText.getText().toString().trim());
                                    finish();
                                }else {
                                    Toast.makeText(PztsActivity.this, "拍照投诉提交失败",Toast.LENGTH_SHORT).show();
                                }
                            }catch (JSONException je){
                                je.printStackTrace();
                            }
                        }
                    });

        }
    }

    /**
     * Loads the stored lists into the field lists, puts the new entry at index 0 so the newest
     * comes first, then writes all three back. E.g. stored IDs [B, A] plus new C become [C, B, A].
     * Stored lists are loaded only when touSuListID is non-empty.
     */
    private void saveData(String time, String ID, String Name){
        if (dataSave.getDataList("touSuListID").size() > 0){
            for (int i = 0; i < dataSave.getDataList("touSuListTime").size();i ++){
                listTimeString.add(dataSave.getDataList("touSuListTime").get(i).toString());
            }
            for (int i = 0;i < dataSave.getDataList("touSuListID").size();i ++ ){
                listIDString.add(dataSave.getDataList("touSuListID").get(i).toString());
            }
            for (int i = 0; i < dataSave.getDataList("touSuListName").size();i++){
                listNameString.add(dataSave.getDataList("touSuListName").get(i).toString());
            }
        }
        listTimeString.add(0, time);
        listIDString.add(0, ID);
        listNameString.add(0, Name);
        dataSave.setDataList("touSuListTime", listTimeString);
        dataSave.setDataList("touSuListID", listIDString);
        dataSave.setDataList("touSuListName", listNameString);
    }
}
