/*
 * Collects a suggestion form with up to five attachments and posts it as one JSON string to
 * MyConstants.COMPLAINT_SUBMIT. Attachments come from a multi-image picker or the system content
 * chooser, are checked in onActivityResult, and are kept in mSelectPath, which the grid adapter
 * shows and which submitData later encodes. A submit tap is debounced and first looks up the
 * public IP through IpAdressUtils. The callback then runs submitData, which validates the fields,
 * writes the payload into the shared params field and messages myHandler, which sends the HTTP
 * post. On a success reply the date, the returned ID and the name are prepended to three stored
 * lists by saveData, and the screen closes.
 */
package www.njchh.com.petionpeopleupdate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.njchh.com.petionpeopleupdate.adapter.GridViewAdapter;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.dialog.LoadingDialog;
import www.njchh.com.petionpeopleupdate.utils.FilePathUtils;
import www.njchh.com.petionpeopleupdate.utils.IpAdressUtils;
import www.njchh.com.petionpeopleupdate.utils.ListDataSave;
import www.njchh.com.petionpeopleupdate.utils.PictureUtil;
import www.njchh.com.petionpeopleupdate.utils.RegExHelper;
import www.njchh.com.petionpeopleupdate.utils.StrLegalJudgeUtil;
import www.njchh.com.petionpeopleupdate.view.MyGridView;

public class SuggestionActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = "SuggestionActivity";

    private View suggestionNav;
    private ImageView suggestionLeftIV;
    private TextView suggestionTitleTV;
    private EditText mSuggestion_name;
    private EditText mSuggestion_ID_num;
    private EditText mSuggestion_address;
    private EditText mSuggestion_telephone;
    private EditText mSuggestion_e_mail;
    private EditText mSuggestion_title;
    private EditText mSuggestion_content;
    private TextView mSuggestion_content_num;
    private MyGridView mSuggestion_attachment;
    private Button mSuggestion_submit;
    /**
     * Attachment paths in the order they were added. This list is handed to the adapter, which is
     * notified after each change. Grid position n above 0 maps to index n-1 here.
     */
    private ArrayList<String> mSelectPath = new ArrayList<String>();
    private GridViewAdapter mGridViewAdapter;
    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell the image
     * picker result from the file chooser result.
     */
    private static final int TAKE_PICTURE = 0x000001;
    private static final int TAKE_FILE = 0x000002;

    private PopupWindow picPopUp = null;
    private LinearLayout ll_popup;
    /**
     * Reused for every submission; submitData overwrites its "Jsonstring" entry, and myHandler
     * posts it.
     */
    private RequestParams params = new RequestParams();
    /**
     * The loading dialog shown by submitData and dismissed in both HTTP callbacks.
     */
    private Dialog dialog;

    private ListDataSave dataSave;
    /**
     * Working copies of the three stored history lists. saveData fills them, prepends one entry
     * and writes them back.
     */
    private ArrayList<String> listIDString;
    private ArrayList<String> listTimeString;
    private ArrayList<String> listNameString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_suggestion);

        initViews();
    }

    private void initViews() {
        suggestionNav = findViewById(R.id.suggestion_navigation);
        suggestionLeftIV = (ImageView) suggestionNav.findViewById(R.id.navigation_left_iv);
        suggestionLeftIV.setOnClickListener(this);

        suggestionTitleTV = (TextView) suggestionNav.findViewById(R.id.navigation_tv);
        suggestionTitleTV.setText("人民建议");

        dataSave = new ListDataSave(getApplicationContext(), getPackageName());
        listIDString = new ArrayList<String>();
        listTimeString = new ArrayList<String>();
        listNameString = new ArrayList<String>();

        /**
         * 姓名
         */
        mSuggestion_name = (EditText) findViewById(R.id.suggestion_name);
        // Spaces are stripped whenever the name field loses focus. submitData strips them again
        // before sending, in case focus never left the field.
        mSuggestion_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) {
                    mSuggestion_name.setText(mSuggestion_name.getText().toString().replace(" ",""));
                }
            }
        });
        /**
         * 身份证号码
         */
        mSuggestion_ID_num = (EditText) findViewById(R.id.suggestion_ID_num);
        /**
         * 详细地址
         */
        mSuggestion_address = (EditText) findViewById(R.id.suggestion_address);
        /**
         * 手机号码
         */
        mSuggestion_telephone = (EditText) findViewById(R.id.suggestion_telephone);
        /***
         * 联系邮箱
         */
        mSuggestion_e_mail = (EditText) findViewById(R.id.suggestion_e_mail);
        /**
         * 建议主题
         */
        mSuggestion_title = (EditText) findViewById(R.id.suggestion_title);
        /**
         * 建议内容
         */
        mSuggestion_content = (EditText) findViewById(R.id.suggestion_content);
        mSuggestion_content_num = (TextView) findViewById(R.id.suggestion_content_num);
        mSuggestion_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The limit here is only a warning. The text is not cut, and verifyData is what
                // rejects content longer than 1500 characters.
                if(editable.length()>= 1500){
                    Toast.makeText(SuggestionActivity.this,"信访内容字数已达上限",Toast.LENGTH_SHORT).show();
                }
                // For example, 37 typed characters show as "37/1500".
                mSuggestion_content_num.setText((editable.length()) + "/" + "1500");
            }
        });

        mSuggestion_submit = (Button) findViewById(R.id.suggestion_submit);
        mSuggestion_submit.setOnClickListener(this);

        initAttachmentPopUpWindow();
    }

    /**
     * 初始化附件popupwindow
     */
    public void initAttachmentPopUpWindow() {
        // The adapter is built on the same mSelectPath list, so notifying it after a change is
        // enough to redraw the grid.
        mSuggestion_attachment = (MyGridView) findViewById(R.id.suggestion_attachment);
        mGridViewAdapter = new GridViewAdapter(this, mSelectPath);
        mSuggestion_attachment.setAdapter(mGridViewAdapter);

        picPopUp = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.attachment_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        picPopUp.setWidth(LayoutParams.MATCH_PARENT);
        picPopUp.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with focusable and outside-touchable, so a touch
        // outside the popup dismisses it.
        picPopUp.setBackgroundDrawable(new BitmapDrawable());
        picPopUp.setFocusable(true);
        picPopUp.setOutsideTouchable(true);
        picPopUp.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button files = (Button) view.findViewById(R.id.item_popupwindows_Files);
        Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // A tap on the popup's root layout, outside the button panel, closes it like the cancel
        // button does.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picPopUp.dismiss();
                ll_popup.clearAnimation();
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button runs its action, then dismisses the popup and clears the slide-in
                // animation that was started when the popup opened.
                choosePicture();
                picPopUp.dismiss();
                ll_popup.clearAnimation();
            }
        });
        files.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFile();
                picPopUp.dismiss();
                ll_popup.clearAnimation();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picPopUp.dismiss();
                ll_popup.clearAnimation();
            }
        });
        mSuggestion_attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is treated as the add action. Any other position asks to delete an
                // attachment, so tapping position 3 offers to remove mSelectPath index 2.
                if (position == 0) {
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(SuggestionActivity.this, R.anim.popupwindow_translate_in));
                    // The name field is used only to supply a window token for the popup, which is
                    // shown along the bottom of the screen.
                    picPopUp.showAtLocation((View) SuggestionActivity.this.findViewById(R.id.suggestion_name), Gravity.BOTTOM, 0, 0);
                } else {
                    deleteDialog(position - 1);
                }
            }
        });
    }


    /**
     * 选择照片
     */
    private void choosePicture() {
        Intent intent = new Intent(SuggestionActivity.this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", "true");
        // The picker may return at most 5 images, which matches the attachment cap that
        // onActivityResult enforces.
        intent.putExtra("max_select_count", 5);
        intent.putExtra("select_count_mode", 1);
        if (mSelectPath != null && mSelectPath.size() > 0) {
            // The current paths are passed in as the preselection, so the returned list is the
            // full new selection.
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * 选择文件
     */
    private void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // The chooser is wrapped in a try block because a device with no activity able to
            // handle GET_CONTENT throws ActivityNotFoundException.
            startActivityForResult(Intent.createChooser(intent, "选择打开方式"), TAKE_FILE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "手机没有文件管理器", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 添加图片
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // If five attachments already exist, the result is dropped before the list is
                    // cleared, so the existing selection stays untouched.
                    if(mSelectPath.size()>=5) {
                        Toast.makeText(SuggestionActivity.this, "附件数目不能超过5个", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The picker hands back the whole selection, the passed-in one included, so it
                    // replaces the list rather than adding to it.
                    mSelectPath.clear();
                    // Each returned path is kept unless its file name is over 25 characters.
                    // Adding stops at 5 entries. For example, if six paths come back and one has a
                    // 30-character name, five are kept and the long one is reported.
                    for (int i = 0; i < data.getStringArrayListExtra("select_result").size(); i++) {
                        if(mSelectPath.size()>=5) {
                            Toast.makeText(SuggestionActivity.this, "附件数目不能超过5个", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        File tempFile = new File(data.getStringArrayListExtra("select_result").get(i));
                        if (tempFile.getName().length() > 25) {
                            Toast.makeText(SuggestionActivity.this, "文件名字长度不能超过25，请重新命名后上传", Toast.LENGTH_SHORT).show();
                        } else {
                            mSelectPath.add(data.getStringArrayListExtra("select_result").get(i));
                        }
                    }

                    mGridViewAdapter.notifyDataSetChanged();
                }
                break;
            // 选择文件
            case TAKE_FILE:
                if (resultCode == RESULT_OK) {
                    try {

                        final Uri uri = data.getData();
                        // The content Uri is turned into a file path so its size and name can be
                        // checked and it can be read again at submit time.
                        String pathDe = FilePathUtils.getImageOrFileAbsolutePath(this,uri);
                        FileInputStream fis = new FileInputStream(pathDe);
                        // For a freshly opened FileInputStream, available() gives the bytes left
                        // in the file, which here is its whole size.
                        long size = fis.available();
                        fis.close();
                        Log.e("sdc", "文件大小:"+size);
                        // 打印文件路径
                        Log.e("sdc","文件地址:"+pathDe);

                        File tempFile = new File(pathDe);

                        // 验证文件类型
                        if (StrLegalJudgeUtil.checkEndsWithInStringArray(tempFile.getName(), getResources().getStringArray(R.array.illegalSuffix))) {
                            Toast.makeText(SuggestionActivity.this, "文件格式不正确禁止上传！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 验证文件命名
                        else if (tempFile.getName().length() > 25) {
                            Toast.makeText(SuggestionActivity.this, "文件名字长度不能超过25，请重新命名后上传", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 验证文件数目
                        else if (mSelectPath.size() >= 5) {
                            Toast.makeText(SuggestionActivity.this, "附件最多只能上传5个", Toast.LENGTH_SHORT).show();
                        }
                        // 验证文件是否有内容
                        else if (size == 0) {
                            Toast.makeText(SuggestionActivity.this, "文件没有内容禁止上传！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 验证文件大小
                        else if (size > 2 * 1024 * 1024) {
                            Toast.makeText(SuggestionActivity.this, "请控制附件大小在2M之内", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        else {
                            mSelectPath.add(pathDe);
                            mGridViewAdapter.notifyDataSetChanged();
                        }


                    } catch (Exception e) {
                        Toast.makeText(SuggestionActivity.this, "附件添加失败", Toast.LENGTH_SHORT).show();
                        Log.e("sdc","异常"+e.toString());
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 删除提示
     *
     * @param position 要删除的附件下标
     */
    private void deleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否删除附件？");
        builder.setTitle("提示");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mSelectPath.remove(position);
                mGridViewAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 手动验证数据
     *
     * @return 数据是否有效
     */
    private boolean verifyData() {
        // The first failed check shows its own toast and returns false. Name, title and content
        // are required. ID number, address, phone and e-mail are checked only when they are not
        // empty.
        if (mSuggestion_name.getText().toString().equals("")) {
            Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mSuggestion_name.getText().toString().length() > 25) {
            Toast.makeText(this, "请控制姓名的输入字数", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!mSuggestion_ID_num.getText().toString().equals("") && !RegExHelper.isIdCard(mSuggestion_ID_num.getText().toString())) {
            Toast.makeText(this, "请检查身份证号码是否填写正确", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!mSuggestion_address.getText().toString().equals("") && mSuggestion_address.getText().toString().length() > 70) {
            Toast.makeText(this, "请控制详细地址输入字数", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!mSuggestion_telephone.getText().toString().equals("") && !StrLegalJudgeUtil.isMobiPhoneNum(mSuggestion_telephone.getText().toString())) {
            Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!mSuggestion_e_mail.getText().toString().equals("") && !StrLegalJudgeUtil.isEmail(mSuggestion_e_mail.getText().toString())) {
            Toast.makeText(this, "请填写正确的联系邮箱", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mSuggestion_title.getText().toString().equals("")) {
            Toast.makeText(this, "请填写建议主题", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!mSuggestion_title.getText().toString().equals("") && mSuggestion_title.getText().toString().length() > 100) {
            Toast.makeText(this, "请控制建议主题输入字数", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mSuggestion_content.getText().toString().equals("")) {
            Toast.makeText(this, "请填写建议内容", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mSuggestion_content.getText().toString().length() > 1500) {
            Toast.makeText(this, "建议内容长度控制在1500之内", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回
            case R.id.navigation_left_iv:
                finish();
                break;

            case R.id.suggestion_submit:
                long curTime = System.currentTimeMillis();
                // The debounce timestamp moves only when a tap is accepted. Taps at 10000 ms and
                // 10600 ms differ by 600, which is not more than TIME_INTERVAL, so the second tap
                // only shows a warning.
                if (curTime - mLastClickTime > TIME_INTERVAL) {
                    IpAdressUtils.getNetIp(new IpAdressUtils.CallBack() {
                        @Override
                        public void getResult(Boolean flag, String country, String ip, String city) {
                            // The flag, country and city values are ignored. Field validation happens
                            // inside submitData, so it runs only after the lookup answers.
                            submitData(ip);
                        }
                    });
                    mLastClickTime = curTime;
                } else {
                    Toast.makeText(SuggestionActivity.this, "不要重复点击", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    private void submitData(String ip) {
        // 手动验证数据
        if(!verifyData()) {
            return;
        }
        // The loading dialog cannot be cancelled. It is closed by the success or failure callback
        // in myHandler.
        dialog = LoadingDialog.getLoadingDialog(this,"正在提交...");
        dialog.show();
        dialog.setCancelable(false);
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            // Clearing focus triggers the name field's space-stripping listener. The explicit
            // strip on the next line covers the same case directly.
            mSuggestion_name.clearFocus();
            mSuggestion_name.setText(mSuggestion_name.getText().toString().replace(" ",""));
            obj.put("xm", mSuggestion_name.getText());
            obj.put("zjlxmc", "居民身份证");
            obj.put("zjlx", "1");
            obj.put("zjhm", mSuggestion_ID_num.getText().toString().trim());
            obj.put("sjh", mSuggestion_telephone.getText().toString().trim());
            obj.put("xxzz", mSuggestion_address.getText().toString().trim());
            obj.put("dzyj", mSuggestion_e_mail.getText().toString().trim());
            obj.put("tszt", mSuggestion_title.getText().toString().trim());
            obj.put("tsnr", mSuggestion_content.getText().toString().trim());
            obj.put("djjgmc", MyConstants.DJJGMC);
            obj.put("djjgid", MyConstants.DJJGID);
            obj.put("xzqhdm", MyConstants.XZQHDM);
            obj.put("xfxs", MyConstants.JIAN_YI_XFXS);
            obj.put("xfxsmc", "网上建议");
            obj.put("source", "信访人直接提出");
            obj.put("pt", "android");
            obj.put("ip", ip);
                JSONArray array = new JSONArray();
                // Each attachment becomes an object with "fileName" and "fileContent", and the
                // objects are collected into the "file" array.
                for (int index = 0; index < mSelectPath.size(); index++) {
                    File file = new File(mSelectPath.get(index));
                    JSONObject fileJsonObj = new JSONObject();
                    try {
                        String fileName = file.getName();
                        // 文件名字大于25位时 截取前20位 并保留最后一个点后面的扩展名
                        if (fileName.length() > 25) {
                            String afterDotStr = fileName.substring(fileName.lastIndexOf(".") + 1);
                            fileName = fileName.substring(0, 20) + "." + afterDotStr;
                        }
                        fileJsonObj.put("fileName", fileName);
                        // The suffix check runs on the full path against the fileEndingImage list.
                        // Image files go through PictureUtil.bitmapToString, and all others go
                        // through PictureUtil.encodeBase64File.
                        boolean is_legal_img = StrLegalJudgeUtil.checkEndsWithInStringArray(mSelectPath.get(index), getResources().getStringArray(R.array.fileEndingImage));
                        if (is_legal_img) {
                            fileJsonObj.put("fileContent", PictureUtil.bitmapToString(mSelectPath.get(index)));
                        } else {
                            fileJsonObj.put("fileContent", PictureUtil.encodeBase64File(mSelectPath.get(index)));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(fileJsonObj);
                }
                obj.put("file", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

            // The finished payload is stored as a single form field, and the post is handed to
            // myHandler instead of being started here.
            params.put("Jsonstring", obj.toString());
            Message msg = new Message();
            msg.what = 1;
            // The message is handled on the thread whose Looper the handler was created with, so
            // the post starts from there no matter which thread the IP callback ran on.
            myHandler.sendMessage(msg);

    }



    /**
     * The three stored lists are index-aligned, with the newest entry at index 0. If stored IDs
     * are [A, B], they become [new, A, B], and the time and name lists shift the same way.
     */
    private void saveData(String time, String xinfangID, String name) {
        // Stored data is copied in only when the ID list is non-empty. Otherwise each list starts
        // with just the new entry.
        if(dataSave.getDataList("touSuListID").size()>0){
            for(int i = 0;i<dataSave.getDataList("touSuListTime").size();i++){
                listTimeString.add(dataSave.getDataList("touSuListTime").get(i).toString());
            }
            for(int i = 0;i<dataSave.getDataList("touSuListID").size();i++){
                listIDString.add(dataSave.getDataList("touSuListID").get(i).toString());
            }
            for(int i = 0;i<dataSave.getDataList("touSuListName").size();i++){
                listNameString.add(dataSave.getDataList("touSuListName").get(i).toString());
            }
        }
        listTimeString.add(0,time);
        listIDString.add(0,xinfangID);
        listNameString.add(0,name);

        // All three lists are written back in full, which replaces the previously stored values
        // under the same keys.
        dataSave.setDataList("touSuListTime",listTimeString);
        dataSave.setDataList("touSuListID",listIDString);
        dataSave.setDataList("touSuListName",listNameString);

    }


    // 新建Handler的子类  使用消息通知的方式传递信息
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 消息1：提交数据
            if (msg.what == 1) {
                AsyncHttpClient client = new AsyncHttpClient();
                client.setTimeout(30 * 1000);
                client.post(MyConstants.COMPLAINT_SUBMIT, params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // The dialog is dismissed first, so it closes whether the reply parses or
                        // not.
                        dialog.dismiss();
                        Log.e(TAG, "数据提交，与服务器连接成功:" + response);

                        try {
                            JSONObject obj = new JSONObject(response);
                            // A reply without "tag" or "msg" throws here. It is logged and shown as
                            // a failure, and the activity stays open.
                            String tag = obj.getString("tag");
                            // Only a "tag" of "success" counts as accepted. Any other value shows
                            // a failure toast and keeps the form open, so the user can submit
                            // again.
                            if (tag.equals("success")) {
                                Toast.makeText(SuggestionActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                // The date is stored as year-month-day, for example 2020-03-05.
                                // The "msg" field of the reply is taken as the record ID.
                                String time  = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                String xinfangID = obj.getString("msg");
                                saveData(time,xinfangID,mSuggestion_name.getText().toString().trim());
                                // The activity closes only after saveData has written the history.
                                finish();
                            } else {
                                Toast.makeText(SuggestionActivity.this, "人民建议提交失败", Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            Toast.makeText(SuggestionActivity.this, "人民建议提交失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        dialog.dismiss();
                        Toast.makeText(SuggestionActivity.this, "数据提交失败", Toast.LENGTH_SHORT).show();
                        Log.e(TAG, "数据提交，与服务器连接失败:" + error);
                    }
                });
            }
        }
    };

    // 点击时间间隔
    private long mLastClickTime = 0;
    /**
     * The minimum gap, in milliseconds, that onClick requires between accepted submit taps.
     */
    public static final long TIME_INTERVAL = 1000L;

}
