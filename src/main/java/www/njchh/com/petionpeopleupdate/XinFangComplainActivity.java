/*
 * Collects a petition complaint form, checks it, and posts it as one JSON string to the complaint
 * endpoint. At start-up three lookups run in parallel: certificate types, top-level content
 * categories and top-level regions. They share one loading dialog, which closes once all three
 * have answered; later picker taps fetch deeper levels on demand. Each pop-up choice is kept
 * twice, as label text in a form field and as a server code in a field such as zjlx, zzdm, wtsddm,
 * nrfldm or xfmddm. Submission runs in order: verifyData, a three-second click throttle, an IP
 * lookup, submitData, a Handler message that performs the POST, then saveData and saveBiaoShi,
 * which finishes the screen on success.
 */
package www.njchh.com.petionpeopleupdate;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.mic.adressselectorlib.AddressSelector;
import com.mic.adressselectorlib.CityInterface;
import com.mic.adressselectorlib.OnItemClickListener;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import www.njchh.com.petionpeopleupdate.adapter.GridViewAdapter;
import www.njchh.com.petionpeopleupdate.adapter.ItemBaseAdapter;
import www.njchh.com.petionpeopleupdate.adapter.ItemBaseStringAdapter;
import www.njchh.com.petionpeopleupdate.bean.CommonBean;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.dialog.LoadingDialog;
import www.njchh.com.petionpeopleupdate.utils.CountDownButtonHelper;
import www.njchh.com.petionpeopleupdate.utils.FilePathUtils;
import www.njchh.com.petionpeopleupdate.utils.IpAdressUtils;
import www.njchh.com.petionpeopleupdate.utils.ListDataSave;
import www.njchh.com.petionpeopleupdate.utils.PictureUtil;
import www.njchh.com.petionpeopleupdate.utils.RegExHelper;
import www.njchh.com.petionpeopleupdate.utils.StrLegalJudgeUtil;
import www.njchh.com.petionpeopleupdate.view.CheckView;
import www.njchh.com.petionpeopleupdate.view.MyEditText;
import www.njchh.com.petionpeopleupdate.view.MyGridView;

/**
 * One onClick handles every tap target by view id, including the cancel and confirm buttons inside
 * the address pop-up, which showAddressSelectPopUpWindow wires to this same listener.
 */
public class XinFangComplainActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "XinFangComplainActivity";
    public static final long TIME_INTERVAL = 3000;   // 防止重复点击事件
    private View complainNav;
    private ImageView complainLeftIV;
    private TextView complainTitleTV;
    private EditText mXinfang_complain_name, mXinfang_complain_telephone, mXinfang_complain_fix_num, mXinfang_complain_ID_num;
    private TextView mXinfang_complain_lei_xing, mXinfang_complain_address, mXinfang_complain_question_area, mXinfang_complain_category, mXinfang_complain_purpose,
            mXinfang_complain_public, mXinfang_complain_content_num;
    private EditText mXinfang_complain_detail_address, mXinfang_complain_e_mail, mXinfang_complain_title;
    private Button mXinfang_complain_get_code, mXinfang_complain_submit;
    private EditText mXinfang_complain_yanzhengma;
    private MyEditText mXinfang_complain_content;
    private ImageView mXinfang_complain_yu_yin;
    /**
     * Each of these is rebuilt on every show, so a field only ever refers to the most recently
     * created window; dismiss listeners restore the dimmed background.
     */
    private PopupWindow mZJLeiXinPop, mNrflPop, publicPopUp, purposePopUp;
    /**
     * Replaced wholesale by getZJLXList on each successful response. While it is empty, tapping
     * the type field fetches it first instead of opening the picker.
     */
    private List<CommonBean> mZJLeiXingList = new ArrayList<>();
    private AsyncHttpClient asyncHttpClient;
    private RequestParams params;
    /**
     * Server codes behind the chosen certificate type, issue location, content category and
     * purpose. Each stays null until its picker sets it, and submitData sends whatever value it
     * holds.
     */
    private String zjlx, wtsddm, nrfldm, xfmddm;
    private LinearLayout ll_popup, mMsg_line;
    /**
     * code is the six-digit value generated when the code button is pressed, and codePhone is the
     * number it was sent to. verifyData requires both to match the current input.
     */
    private String code, codePhone;
    /**
     * Two selector instances, one for regions and one for content categories. The show methods
     * replace each with the selector inflated in the new pop-up, so requests started from there
     * fill the visible selector.
     */
    private AddressSelector addressSelector, nrflSelector;
    private PopupWindow addrssSelectPop;
    private SharedPreferences preferences;
    /**
     * Read from key pishAlias in the package-named preferences and passed to saveBiaoShi with the
     * case number; it is null if that key was never written.
     */
    private String alias;
    private Dialog dialog;
    private ListDataSave dataSave;
    /**
     * In-memory copies of the persisted touSuListTime, touSuListID and touSuListName lists;
     * saveData keeps them index-aligned, one entry per submitted complaint.
     */
    private ArrayList<String> listTimeString, listIDString, listNameString;
    public ViewGroup old_1_YESorNO;
    public CheckView checkView;
    public EditText zysq_EditText, zyss_EditText, zyly_EditText;
    public ViewGroup newViewGroup, oldViewGroup_1, oldViewGroup_2;
    private RecognizerDialog mRecognizerDialog;
    private GridViewAdapter mGridViewAdapter;
    private String zzid = "0", wtsdid = "0";
    private MyGridView mXinfang_complain_attachment;
    /**
     * Content-category lists for levels 1, 2 and 3. Switching tabs in the category pop-up reloads
     * the list cached for that tab's level.
     */
    private ArrayList<CommonBean> mNrflList1 = new ArrayList<>();
    private ArrayList<CommonBean> mNrflList2 = new ArrayList<>();
    private ArrayList<CommonBean> mNrflList3 = new ArrayList<>();
    /**
     * Labels picked at each category level. They are joined with underscores once level 3 is
     * picked and then reset to empty strings.
     */
    private String nrflStr1, nrflStr2, nrflStr3;
    /**
     * Replaced in onCreate with fixed-size lists built from string arrays; the pop-ups only read
     * them.
     */
    private List<String> purposeList = new ArrayList<>();
    private List<String> publicList = new ArrayList<>();
    /**
     * Attachment paths, handed to the grid adapter by reference, so every change must be followed
     * by notifyDataSetChanged. Both add paths cap it at five entries.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Request codes that onActivityResult uses to tell the image selector result from the document
     * picker result.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int TAKE_FILE = 2;
    private PopupWindow picPopUp = null;
    /**
     * allNum is the number of start-up requests (tag 0) that must answer before the start-up
     * dialog closes. recordNum counts those answers, success or failure alike, and drops back to 0
     * when it reaches allNum.
     */
    private int allNum = 3;
    private int recordNum = 0;
    /**
     * Carries the Jsonstring parameter from submitData to the Handler, which posts it.
     */
    private RequestParams mRequestParams = new RequestParams();
    /**
     * Region lists per level, plus the labels chosen so far. The labels are concatenated into a
     * form field when a selection completes, then reset to empty.
     */
    private ArrayList<CommonBean> provinceList = new ArrayList<>();
    private String provinceName = "";
    private ArrayList<CommonBean> cityList = new ArrayList<>();
    private String cityName = "";
    private ArrayList<CommonBean> areaList = new ArrayList<>();
    private String areaName = "";
    /**
     * Residence code of the deepest level chosen. Each level tap overwrites it, so picking
     * province, then city, then district leaves the district's code.
     */
    private String zzdm;
    /**
     * Time of the last accepted submit tap; rejected taps leave it unchanged, so the three-second
     * window is measured from the accepted one.
     */
    private long mLastClickTime = 0;

    /**
     * Only message what 1 does anything: it posts the parameters that submitData has just stored.
     * Other values are ignored.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A fresh client with a 30000 ms timeout; the lookup requests set no timeout
                    // of their own.
                    asyncHttpClient = new AsyncHttpClient();
                    asyncHttpClient.setTimeout(30000);
                    asyncHttpClient.post(MyConstants.COMPLAINT_SUBMIT, mRequestParams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(String jsonData) {
                            super.onSuccess(jsonData);
                            Log.e(TAG, "数据提交，与服务器连接成功:" + jsonData);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonData);
                                // On tag success, msg carries the case number. It is stored in
                                // local history with today's date (yyyy-MM-dd) and the trimmed
                                // name, then registered with the alias. The loading dialog stays
                                // up until saveBiaoShi answers.
                                if (jsonObject.getString("tag").equals("success")) {
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                                    String date = simpleDateFormat.format(curDate);
                                    saveData(date, jsonObject.getString("msg"), mXinfang_complain_name.getText().toString().trim());
                                    saveBiaoShi(jsonObject.getString("msg"), alias);
                                } else {
                                    // The server refused the submission: the dialog closes here
                                    // and the server's msg is shown as the reason.
                                    dialog.dismiss();
                                    Toast.makeText(XinFangComplainActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            super.onFailure(error);
                            dialog.dismiss();
                            Toast.makeText(XinFangComplainActivity.this, "数据提交失败", Toast.LENGTH_SHORT).show();
                            Log.e(TAG, "数据提交，与服务器连接失败:" + error);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Receives the speech engine's init result. Any non-zero code means it did not start; the only
     * effect is a toast.
     */
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int errorCode) {
            Log.e("初始化监听器", "SpeechRecognizer init() code = " + errorCode);
            if (errorCode != 0) {
                Toast.makeText(XinFangComplainActivity.this, "讯飞语音初始化失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_xin_fang_complain);
        // Local history store, opened under the package name. saveData reads and writes the three
        // touSu lists through it.
        dataSave = new ListDataSave(getApplicationContext(), getPackageName());
        listIDString = new ArrayList<>();
        listTimeString = new ArrayList<>();
        listNameString = new ArrayList<>();
        // The selectors must exist before initViews, which passes them to the first lookup
        // requests.
        addressSelector = new AddressSelector(this);
        nrflSelector = new AddressSelector(this);
        initViews();
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Read after initViews. The start-up requests only use alias in the submit path, which
        // needs a user tap.
        alias = preferences.getString("pishAlias", null);

        // Arrays.asList gives fixed-size lists backed by the resource arrays, enough because the
        // pop-ups never add or remove items.
        publicList = Arrays.asList(getResources().getStringArray(R.array.xinfang_public));
        purposeList = Arrays.asList(getResources().getStringArray(R.array.xinfang_purpose));
    }

    private void initViews() {
        complainNav = findViewById(R.id.complain_navigation);
        complainLeftIV = (ImageView) complainNav.findViewById(R.id.navigation_left_iv);
        complainLeftIV.setOnClickListener(this);
        complainTitleTV = (TextView) complainNav.findViewById(R.id.navigation_tv);
        complainTitleTV.setText("信访投诉");

        mXinfang_complain_name = (EditText) findViewById(R.id.xinfang_complain_name);
        // Strips every space when the name field loses focus, so "张 三" becomes "张三". submitData
        // repeats this right before sending, in case the field still has focus.
        mXinfang_complain_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mXinfang_complain_name.setText(mXinfang_complain_name.getText().toString().replace(" ", ""));
                }
            }
        });

        mXinfang_complain_telephone = (EditText) findViewById(R.id.xinfang_complain_telephone);
        mXinfang_complain_fix_num = (EditText) findViewById(R.id.xinfang_complain_fix_num);
        // Not typed into: tapping it opens the certificate-type picker, and the chosen label is
        // written back as its text.
        mXinfang_complain_lei_xing = (TextView) findViewById(R.id.xinfang_complain_lei_xing);
        mXinfang_complain_lei_xing.setOnClickListener(this);
        mXinfang_complain_ID_num = (EditText) findViewById(R.id.xinfang_complain_ID_num);
        // Filled only by the region picker with the residence tag; verifyData rejects an empty
        // value.
        mXinfang_complain_address = (TextView) findViewById(R.id.xinfang_complain_address);
        mXinfang_complain_address.setOnClickListener(this);
        mXinfang_complain_detail_address = (EditText) findViewById(R.id.xinfang_complain_detail_address);

        mXinfang_complain_e_mail = (EditText) findViewById(R.id.xinfang_complain_e_mail);

        //问题所属地
        mXinfang_complain_question_area = (TextView) findViewById(R.id.xinfang_complain_question_area);
        mXinfang_complain_question_area.setOnClickListener(this);
        mXinfang_complain_title = (EditText) findViewById(R.id.xinfang_complain_title);
        mXinfang_complain_category = (TextView) findViewById(R.id.xinfang_complain_category);
        mXinfang_complain_category.setOnClickListener(this);
        mXinfang_complain_purpose = (TextView) findViewById(R.id.xinfang_complain_purpose);
        mXinfang_complain_purpose.setOnClickListener(this);
        mXinfang_complain_content = (MyEditText) findViewById(R.id.xinfang_complain_content);
        mXinfang_complain_content_num = (TextView) findViewById(R.id.xinfang_complain_content_num);
        // Keeps the counter under the content box in step with its length.
        mXinfang_complain_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The toast fires on every edit while the length is 1500 or more. The counter
                // shows the raw length, so 1234 characters reads "1234/1500".
                if (s.length() >= 1500) {
                    Toast.makeText(XinFangComplainActivity.this, "信访内容字数已达上限", Toast.LENGTH_SHORT).show();
                }
                mXinfang_complain_content_num.setText(s.length() + "/1500");
            }
        });
        //语音输入
        mXinfang_complain_yu_yin = (ImageView) findViewById(R.id.xinfang_complain_yu_yin);
        // The voice button starts hidden. The listener below is still attached and runs only if
        // the view is made visible.
        mXinfang_complain_yu_yin.setVisibility(View.GONE);
        mXinfang_complain_yu_yin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new recognizer dialog is built on each tap. It gets language zh_cn, a mandarin
                // accent, and vad_bos 5000 and vad_eos 10000, passed as strings.
                mRecognizerDialog = new RecognizerDialog(XinFangComplainActivity.this, mInitListener);
                mRecognizerDialog.setParameter("language", "zh_cn");
                mRecognizerDialog.setParameter("accent", "mandarin");//设置普通话
                mRecognizerDialog.setParameter("vad_bos", "5000");
                mRecognizerDialog.setParameter("vad_eos", "10000");
                // 设置监听回调
                mRecognizerDialog.setListener(new RecognizerDialogListener() {
                    // 传回结果
                    public void onResult(RecognizerResult result, boolean isLast) {
                        // Each result callback is parsed on its own. For every entry in ws, the
                        // first candidate in cw supplies w, and the joined text is appended to the
                        // content box. A parse error still appends whatever was collected before
                        // it.
                        StringBuffer sb = new StringBuffer();
                        try {
                            JSONTokener tokener = new JSONTokener(result.getResultString());
                            JSONObject joResult = new JSONObject(tokener);
                            JSONArray words = joResult.getJSONArray("ws");// 保存所有文字
                            for (int i = 0; i < words.length(); i++) {
                                // 转写结果词，默认使用第一个结果
                                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                                JSONObject obj = items.getJSONObject(0);
                                sb.append(obj.getString("w"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mXinfang_complain_content.append(sb.toString());
                    }

                    // 停止麦克风监听
                    @Override
                    public void onError(SpeechError error) {
                        // A recognition error only closes the dialog; text already appended stays
                        // in the content box.
                        mRecognizerDialog.dismiss();
                    }
                });
                mRecognizerDialog.show();
            }
        });

        mXinfang_complain_public = (TextView) findViewById(R.id.xinfang_complain_public);
        mXinfang_complain_public.setOnClickListener(this);

        mMsg_line = (LinearLayout) findViewById(R.id.msg_line);

        mXinfang_complain_yanzhengma = (EditText) findViewById(R.id.xinfang_complain_yanzhengma);
        mXinfang_complain_get_code = (Button) findViewById(R.id.xinfang_complain_get_code);
        mXinfang_complain_get_code.setOnClickListener(this);
        mXinfang_complain_submit = (Button) findViewById(R.id.xinfang_complain_submit);
        mXinfang_complain_submit.setOnClickListener(this);

        // Sets up the attachment grid and its add menu before any data arrives, so the add cell
        // exists from the start.
        initAttachmentPopUpWindow();

        // Start-up lookups with tag 0. Each answer bumps recordNum, and the third one dismisses
        // the dialog created just below. The replies are asynchronous, and the dialog field is
        // assigned right after these calls.
        getZJLXList(0);
        getNrflList(0, "0", "1", nrflSelector);
        getAddressList(0, "0", "1", addressSelector, "");

        // Not cancelable, so the form cannot be used until the start-up counter reaches allNum.
        dialog = LoadingDialog.getLoadingDialog(XinFangComplainActivity.this, "数据加载中...");
        dialog.show();
        dialog.setCancelable(false);

        oldViewGroup_1 = (ViewGroup) findViewById(R.id.tousu_oldXfj_1);
        oldViewGroup_2 = (ViewGroup) findViewById(R.id.tousu_oldXfj_2);
        newViewGroup = (ViewGroup) findViewById(R.id.tousu_newXfj);
        // The new-style section and the check view are hidden. The two old-style groups are looked
        // up and left as the layout defines them.
        newViewGroup.setVisibility(View.GONE);
        old_1_YESorNO = (ViewGroup) findViewById(R.id.old_1_YESorNO);
        checkView = (CheckView) findViewById(R.id.toushu_checkView);
        checkView.setVisibility(View.GONE);
    }

    /**
     * Binds the attachment grid to mSelectPath and builds the bottom menu used to add a picture or
     * a file. Grid position 0 opens the menu; every other cell asks to delete its attachment.
     */
    public void initAttachmentPopUpWindow() {
        mXinfang_complain_attachment = (MyGridView) findViewById(R.id.xinfang_complain_attachment);
        mGridViewAdapter = new GridViewAdapter(XinFangComplainActivity.this, mSelectPath);
        mXinfang_complain_attachment.setAdapter(mGridViewAdapter);
        picPopUp = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.attachment_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        picPopUp.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        picPopUp.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set because PopupWindow needs one for outside touches and the
        // back key to dismiss it on older Android versions.
        picPopUp.setBackgroundDrawable(new BitmapDrawable());
        picPopUp.setFocusable(true);
        picPopUp.setOutsideTouchable(true);
        picPopUp.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button files = (Button) view.findViewById(R.id.item_popupwindows_Files);
        Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // The root fills the pop-up, so a tap outside the button panel closes the menu.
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
                // The picker starts before the menu closes. Its result arrives later in
                // onActivityResult.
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
        mXinfang_complain_attachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cell 0 is the add cell, so cell n maps to mSelectPath index n-1. For example,
                // tapping cell 3 offers to delete mSelectPath.get(2).
                if (position == 0) {
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(XinFangComplainActivity.this, R.anim.popupwindow_translate_in));
                    picPopUp.showAtLocation((View) findViewById(R.id.xinfang_complain_attachment), Gravity.BOTTOM, 0, 0);
                } else {
                    deleteDialog(position - 1);
                }
            }
        });
    }

    /**
     * Opens the multi-image selector with camera on, at most 5 picks, and select_count_mode 1. The
     * chosen paths return under select_result with request code TAKE_PICTURE.
     */
    private void choosePicture() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", "true");
        intent.putExtra("max_select_count", 5);
        intent.putExtra("select_count_mode", 1);
        // The current paths are passed as the preselection. The selector then returns the whole
        // selection, which is why the result replaces mSelectPath.
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * Asks any openable-content provider for one file of any type. When no app can handle the
     * chooser, a toast replaces the crash.
     */
    private void chooseFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择打开方式"), TAKE_FILE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(XinFangComplainActivity.this, "手机没有文件管理器", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    if (mSelectPath.size() >= 5) {
                        Toast.makeText(XinFangComplainActivity.this, "附件数目不能超过5个", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 相册返回的是包括已选附件在内的全部选择，以它替换原有的附件
                    mSelectPath.clear();
                    // Copies the returned selection in order, skipping names longer than 25
                    // characters with a toast and stopping at five. Seven picks with short names
                    // keep the first five.
                    for (int i = 0; i < data.getStringArrayListExtra("select_result").size(); i++) {
                        if (mSelectPath.size() >= 5) {
                            Toast.makeText(XinFangComplainActivity.this, "附件数目不能超过5个", Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            File file = new File(data.getStringArrayListExtra("select_result").get(i));
                            if (file.getName().length() > 25) {
                                Toast.makeText(XinFangComplainActivity.this, "文件名字长度不能超过25，请重新命名后上传", Toast.LENGTH_SHORT).show();
                            } else {
                                mSelectPath.add(data.getStringArrayListExtra("select_result").get(i));
                            }
                        }

                    }
                    mGridViewAdapter.notifyDataSetChanged();
                }
                break;
            case TAKE_FILE:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    try {
                        // Resolves the content Uri to a file path. A path that cannot be resolved
                        // or opened throws into the catch below, which shows the read-failure
                        // toast.
                        String path = FilePathUtils.getImageOrFileAbsolutePath(XinFangComplainActivity.this, uri);
                        File file = new File(path);
                        FileInputStream fileInputStream = new FileInputStream(path);
                        // available() on a freshly opened file stream is used as the file size;
                        // the stream is closed right after.
                        long fileSize = fileInputStream.available();
                        fileInputStream.close();
                        Log.e("sdc", "文件大小:" + fileSize);
                        Log.e("sdc", "文件地址:" + path);

                        // Checks run in this order and stop at the first failure: banned suffix,
                        // name over 25 characters, already five attachments, empty file, over 2
                        // MB.
                        if (StrLegalJudgeUtil.checkEndsWithInStringArray(file.getName(), getResources().getStringArray(R.array.illegalSuffix))) {
                            Toast.makeText(XinFangComplainActivity.this, "文件格式不正确禁止上传！", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (file.getName().length() > 25) {
                            Toast.makeText(XinFangComplainActivity.this, "文件名字长度不能超过25，请重新命名后上传", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (mSelectPath.size() >= 5) {
                            Toast.makeText(XinFangComplainActivity.this, "附件最多只能上传5个", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (fileSize == 0) {
                            Toast.makeText(XinFangComplainActivity.this, "文件没有内容禁止上传！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 2 * 1024 * 1024 = 2097152 bytes. A 3000000-byte file is refused; a file
                        // of exactly 2097152 bytes is accepted.
                        if (fileSize > 2 * 1024 * 1024) {
                            Toast.makeText(XinFangComplainActivity.this, "请控制附件大小在2M之内", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        mSelectPath.add(path);
                        mGridViewAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.e("sdc", "异常" + e.toString());
                        Toast.makeText(XinFangComplainActivity.this, "文件读取失败，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * position is already an index into mSelectPath (grid cell minus one). "是" removes that path
     * and refreshes the grid; "否" only closes the dialog.
     */
    private void deleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(XinFangComplainActivity.this);
        builder.setMessage("是否删除附件？");
        builder.setTitle("提示");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_left_iv:
                finish();
                break;
            case R.id.select_address_cancle:
                // Cancel leaves the labels collected so far in provinceName, cityName and
                // areaName.
                addrssSelectPop.dismiss();
                break;
            case R.id.select_address_confirm:
                // Confirm accepts a partial path, such as province and city only, and always
                // writes it to the question-area field. The labels are then cleared for the next
                // selection.
                mXinfang_complain_question_area.setText(provinceName + cityName + areaName);
                addrssSelectPop.dismiss();
                provinceName = "";
                cityName = "";
                areaName = "";
                break;
            case R.id.xinfang_complain_address:
                // With no provinces cached, they are fetched with tag 1 and the response opens the
                // pop-up for the residence field. Otherwise the pop-up opens at once.
                if (provinceList.size() == 0) {
                    dialog = LoadingDialog.getLoadingDialog(XinFangComplainActivity.this, "数据加载中...");
                    dialog.show();
                    dialog.setCancelable(false);
                    getAddressList(1, "0", "1", addressSelector, "address");
                } else {
                    showAddressSelectPopUpWindow("address");
                    break;
                }
                break;
            case R.id.xinfang_complain_category:
                // Same pattern for content categories: an empty level-1 list triggers a fetch
                // whose response opens the pop-up.
                if (mNrflList1.size() == 0) {
                    getNrflList(1, "0", "1", nrflSelector);
                    dialog = LoadingDialog.getLoadingDialog(XinFangComplainActivity.this, "数据加载中...");
                    dialog.show();
                    dialog.setCancelable(false);
                } else {
                    showNrflPopUpWindow();
                }
                break;
            case R.id.xinfang_complain_question_area:
                if (provinceList.size() == 0) {
                    dialog = LoadingDialog.getLoadingDialog(XinFangComplainActivity.this, "数据加载中...");
                    dialog.show();
                    dialog.setCancelable(false);
                    getAddressList(1, "0", "1", addressSelector, "wtsd");
                } else {
                    showAddressSelectPopUpWindow("wtsd");
                }
                break;
            case R.id.xinfang_complain_get_code:
                // The number is validated before a code is generated, so codePhone always holds a
                // number that passed isMobiPhoneNum.
                if (!StrLegalJudgeUtil.isMobiPhoneNum(mXinfang_complain_telephone.getText().toString())) {
                    Toast.makeText(this, "请检查手机号码是否填写正确" + mXinfang_complain_yanzhengma.getText().toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Starts a countdown on the button with the values 120 and 1, as
                // CountDownButtonHelper takes them, and shows "重新获取" as its text.
                CountDownButtonHelper countDownButtonHelper = new CountDownButtonHelper(mXinfang_complain_get_code, "重新获取", "", 120, 1);
                countDownButtonHelper.start();
                // 六位验证码 100000-999999
                code = (100000 + new SecureRandom().nextInt(900000)) + "";
                // The number is remembered as sent. If the phone field changes afterwards,
                // verifyData rejects the code even when its digits match.
                codePhone = mXinfang_complain_telephone.getText().toString().trim();
                getMsg(codePhone, code);
                break;
            case R.id.xinfang_complain_lei_xing:
                if (mZJLeiXingList.size() == 0) {
                    getZJLXList(1);
                    dialog = LoadingDialog.getLoadingDialog(XinFangComplainActivity.this, "数据加载中...");
                    dialog.show();
                    dialog.setCancelable(false);
                } else {
                    // The ID number is cleared whenever the type picker opens, so it is re-entered
                    // for whichever type gets chosen.
                    mXinfang_complain_ID_num.setText("");
                    showZJLeiXingPopUpWindow();
                    backgroundAlpha(0.4f);
                }
                break;
            case R.id.xinfang_complain_purpose:
                showPurposePopUpWindow();
                backgroundAlpha(0.4f);
                break;
            case R.id.xinfang_complain_public:
                showPublicPopUpWindow();
                backgroundAlpha(0.4f);
                break;
            case R.id.xinfang_complain_submit:
                // Nothing happens past a failed verifyData; it has already shown a toast for the
                // first bad field.
                if (verifyData()) {
                    //防止快速多次点击事件
                    long currentTimeMillis = System.currentTimeMillis();
                    // The first accepted tap is at t=10000 ms, with mLastClickTime 0: 10000 >
                    // 3000, so it proceeds and stores 10000. A tap at 12000 ms gives 2000, which
                    // is not over 3000, so it is refused.
                    if (currentTimeMillis - mLastClickTime > TIME_INTERVAL) {
                        mLastClickTime = currentTimeMillis;
                        dialog = LoadingDialog.getLoadingDialog(XinFangComplainActivity.this, "正在提交...");
                        dialog.show();
                        dialog.setCancelable(false);

                        // The submission waits for the IP lookup. submitData runs in its callback
                        // with whatever ip it gets, whatever the success flag says.
                        IpAdressUtils.getNetIp(new IpAdressUtils.CallBack() {
                            @Override
                            public void getResult(Boolean success, String country, String ip, String location) {
                                submitData(ip);
                            }
                        });
                        break;
                    } else {
                        Toast.makeText(XinFangComplainActivity.this, "不要重复点击", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
        }
    }

    /**
     * Lists the cached certificate types. A tap shows the name in the type field, stores its id in
     * zjlx, and closes the window.
     */
    private void showZJLeiXingPopUpWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View outerView = inflater.inflate(R.layout.popupwindow_base_select_dialog, null);
        // The window is the decor view's size less 80 px wide and 500 px tall; a 1080×1920 decor
        // gives 1000×1420. It is shown centered through the name field's window.
        mZJLeiXinPop = new PopupWindow(outerView, getWindow().getDecorView().getWidth() - 80, getWindow().getDecorView().getHeight() - 500);
        mZJLeiXinPop.setFocusable(true);
        mZJLeiXinPop.setBackgroundDrawable(new PaintDrawable());
        mZJLeiXinPop.setAnimationStyle(R.style.mypopwindow_anim_style);
        mZJLeiXinPop.setBackgroundDrawable(new PaintDrawable());
        mZJLeiXinPop.showAtLocation((View) findViewById(R.id.xinfang_complain_name), Gravity.CENTER, 0, 10);
        mZJLeiXinPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ListView upPopWindow_treeList = (ListView) outerView.findViewById(R.id.upPopWindow_treeList);
        upPopWindow_treeList.setAdapter(new ItemBaseAdapter(this, mZJLeiXingList));
        upPopWindow_treeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mXinfang_complain_lei_xing.setText(mZJLeiXingList.get(position).getName());
                zjlx = mZJLeiXingList.get(position).getId();
                mZJLeiXinPop.dismiss();
            }
        });
        mZJLeiXinPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.4 dimming that the caller applied when opening the picker.
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Builds a new three-tab category selector each time, starting from the cached level-1 list.
     * Taps on tabs 0 and 1 fetch the next level into the same selector; a tap on tab 2 completes
     * the choice.
     */
    public void showNrflPopUpWindow() {
        mNrflPop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.select_nrfl_popupwindows, null);
        mNrflPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mNrflPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mNrflPop.setBackgroundDrawable(new BitmapDrawable());
        mNrflPop.setFocusable(true);
        mNrflPop.setOutsideTouchable(true);
        mNrflPop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.select_nrfl_parent);
        mNrflPop.showAtLocation((View) findViewById(R.id.xinfang_complain_name), Gravity.BOTTOM, 0, 0);
        final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.select_nrfl_ll);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popupwindow_translate_in));
        // The field is repointed at the selector inflated in this pop-up, so getNrflList fills the
        // one on screen.
        nrflSelector = (AddressSelector) view.findViewById(R.id.select_nrfl);
        nrflSelector.setTabAmount(3);
        nrflSelector.setCities(mNrflList1);
        nrflSelector.setTabShow();

        nrflSelector.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(AddressSelector selector, CityInterface city, int position) {
                // position is the tab level the tap came from. nrfldm is overwritten at each
                // level, so after three taps it holds the level-3 code.
                switch (position) {
                    case 0:
                        dialog = LoadingDialog.getLoadingDialog(XinFangComplainActivity.this, "数据加载中...");
                        dialog.show();
                        dialog.setCancelable(false);
                        getNrflList(1, city.getCityId(), "2", nrflSelector);
                        nrflStr1 = city.getCityName();
                        nrfldm = city.getCityNrfldm();
                        break;
                    case 1:
                        dialog = LoadingDialog.getLoadingDialog(XinFangComplainActivity.this, "数据加载中...");
                        dialog.show();
                        dialog.setCancelable(false);
                        nrflStr2 = city.getCityName();
                        nrfldm = city.getCityNrfldm();
                        getNrflList(1, city.getCityId(), "3", nrflSelector);
                        break;
                    case 2:
                        nrflStr3 = city.getCityName();
                        nrfldm = city.getCityNrfldm();
                        // Level labels A, B and C produce the text "A_B_C". There is no confirm
                        // button, so the category is only set once a level-3 item is chosen.
                        mXinfang_complain_category.setText(nrflStr1 + "_" + nrflStr2 + "_" + nrflStr3);
                        mNrflPop.dismiss();
                        nrflStr1 = "";
                        nrflStr2 = "";
                        nrflStr3 = "";
                        break;

                }

            }
        });

        // Returning to an earlier tab shows that level's cached list again. The cache holds the
        // list fetched for the last parent chosen there.
        nrflSelector.setOnTabSelectedListener(new AddressSelector.OnTabSelectedListener() {
            @Override
            public void onTabSelected(AddressSelector selector, AddressSelector.Tab tab) {
                switch (tab.getIndex()) {
                    case 0:
                        nrflSelector.setCities(mNrflList1);
                        break;
                    case 1:
                        nrflSelector.setCities(mNrflList2);
                        break;
                    case 2:
                        nrflSelector.setCities(mNrflList3);
                        break;
                }

            }

            @Override
            public void onTabReselected(AddressSelector selector, AddressSelector.Tab tab) {
            }
        });
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNrflPop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * Shows the disclosure options from publicList in the same centered list pop-up used for
     * certificate types.
     */
    private void showPublicPopUpWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View outerView = inflater.inflate(R.layout.popupwindow_base_select_dialog, null);
        publicPopUp = new PopupWindow(outerView, getWindow().getDecorView().getWidth() - 80, getWindow().getDecorView().getHeight() - 500);
        publicPopUp.setFocusable(true);
        publicPopUp.setBackgroundDrawable(new PaintDrawable());
        publicPopUp.setAnimationStyle(R.style.mypopwindow_anim_style);
        publicPopUp.setBackgroundDrawable(new PaintDrawable());
        publicPopUp.showAtLocation((View) findViewById(R.id.xinfang_complain_name), Gravity.CENTER, 0, 10);
        publicPopUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ListView upPopWindow_treeList = (ListView) outerView.findViewById(R.id.upPopWindow_treeList);
        upPopWindow_treeList.setAdapter(new ItemBaseStringAdapter(this, publicList));
        upPopWindow_treeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the label is stored here; submitData derives the gkbz flag from it.
                mXinfang_complain_public.setText(publicList.get(position));
                publicPopUp.dismiss();
            }
        });
        publicPopUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Shows the purpose labels from purposeList. A tap stores the label and maps it to the code
     * kept in xfmddm.
     */
    private void showPurposePopUpWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View outerView = inflater.inflate(R.layout.popupwindow_base_select_dialog, null);
        purposePopUp = new PopupWindow(outerView, getWindow().getDecorView().getWidth() - 80, getWindow().getDecorView().getHeight() - 500);
        purposePopUp.setFocusable(true);
        purposePopUp.setBackgroundDrawable(new PaintDrawable());
        purposePopUp.setAnimationStyle(R.style.mypopwindow_anim_style);
        purposePopUp.setBackgroundDrawable(new PaintDrawable());
        purposePopUp.showAtLocation((View) findViewById(R.id.xinfang_complain_name), Gravity.CENTER, 0, 10);
        purposePopUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ListView upPopWindow_treeList = (ListView) outerView.findViewById(R.id.upPopWindow_treeList);
        upPopWindow_treeList.setAdapter(new ItemBaseStringAdapter(this, purposeList));
        upPopWindow_treeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mXinfang_complain_purpose.setText(purposeList.get(position));
                String s = mXinfang_complain_purpose.getText().toString();
                // Maps the five known labels to codes 03, 02, 04, 01 and 99. Any other label
                // leaves xfmddm at its previous value.
                switch (s) {
                    case "求决":
                        xfmddm = "03";
                        break;
                    case "申诉":
                        xfmddm = "02";
                        break;
                    case "揭发控告":
                        xfmddm = "04";
                        break;
                    case "意见建议":
                        xfmddm = "01";
                        break;
                    case "其他":
                        xfmddm = "99";
                        break;
                }
                purposePopUp.dismiss();
            }
        });
        purposePopUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * tag selects the target: "address" fills the residence field and zzdm, "wtsd" fills the
     * issue-location field and wtsddm. Each tap below loads the next region level into the same
     * selector until the third level completes the choice.
     */
    public void showAddressSelectPopUpWindow(String tag) {
        addrssSelectPop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.select_address_popupwindows, null);
        addrssSelectPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        addrssSelectPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        addrssSelectPop.setBackgroundDrawable(new BitmapDrawable());
        addrssSelectPop.setFocusable(true);
        addrssSelectPop.setOutsideTouchable(true);
        addrssSelectPop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.select_address_parent);
        addrssSelectPop.showAtLocation((View) findViewById(R.id.xinfang_complain_name), Gravity.BOTTOM, 0, 0);
        final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.select_address_ll);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.popupwindow_translate_in));
        RelativeLayout select_address_rl = (RelativeLayout) view.findViewById(R.id.select_address_rl);
        Button address_cancle = (Button) view.findViewById(R.id.select_address_cancle);
        address_cancle.setOnClickListener(this);
        Button address_confirm = (Button) view.findViewById(R.id.select_address_confirm);
        address_confirm.setOnClickListener(this);
        // The residence picker hides select_address_rl. The wiring that follows stays the same for
        // both tags.
        if (tag.equals("address")) {
            select_address_rl.setVisibility(View.GONE);
        }

        addressSelector = (AddressSelector) view.findViewById(R.id.select_address);
        addressSelector.setTabAmount(3);
        addressSelector.setCities(provinceList);
        addressSelector.setTabShow();
        addressSelector.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(AddressSelector selector, CityInterface city, int position) {
                // position is the tab level of the tapped item. The matching code field is
                // overwritten at each level, so it ends up holding the deepest level chosen.
                switch (position) {
                    case 0:
                        dialog = LoadingDialog.getLoadingDialog(XinFangComplainActivity.this, "数据加载中...");
                        dialog.show();
                        dialog.setCancelable(false);
                        // selector is the instance that was tapped, so the children of the chosen
                        // province load into this pop-up.
                        getAddressList(1, city.getCityId(), "2", selector, tag);
                        provinceName = city.getCityName();
                        if (tag.equals("address")) {
                            zzdm = city.getCityXzqhdm();
                        }
                        if (tag.equals("wtsd")) {
                            wtsddm = city.getCityXzqhdm();
                        }
                        break;
                    case 1:
                        dialog = LoadingDialog.getLoadingDialog(XinFangComplainActivity.this, "数据加载中...");
                        dialog.show();
                        dialog.setCancelable(false);
                        cityName = city.getCityName();

                        if (tag.equals("address")) {
                            zzdm = city.getCityXzqhdm();
                        }
                        if (tag.equals("wtsd")) {
                            wtsddm = city.getCityXzqhdm();
                        }
                        getAddressList(1, city.getCityId(), "3", selector, tag);
                        break;
                    // Third level reached: the window closes, the three labels are joined into the
                    // target field (for example province A, city B and district C give "ABC"), and
                    // the labels are reset.
                    case 2:
                        areaName = city.getCityName();
                        addrssSelectPop.dismiss();
                        if (tag.equals("address")) {
                            zzdm = city.getCityXzqhdm();
                            mXinfang_complain_address.setText(provinceName + cityName + areaName);
                        }
                        if (tag.equals("wtsd")) {
                            wtsddm = city.getCityXzqhdm();
                            mXinfang_complain_question_area.setText(provinceName + cityName + areaName);
                        }
                        provinceName = "";
                        cityName = "";
                        areaName = "";
                        break;

                }

            }
        });

        // Switching tabs reloads the cached list for that level. cityList and areaList hold the
        // last children fetched, not the children of any particular province.
        addressSelector.setOnTabSelectedListener(new AddressSelector.OnTabSelectedListener() {
            @Override
            public void onTabSelected(AddressSelector selector, AddressSelector.Tab tab) {
                switch (tab.getIndex()) {
                    case 0:
                        selector.setCities(provinceList);
                        break;
                    case 1:
                        selector.setCities(cityList);
                        break;
                    case 2:
                        selector.setCities(areaList);
                        break;
                }

            }

            @Override
            public void onTabReselected(AddressSelector selector, AddressSelector.Tab tab) {
            }
        });
        // A tap outside the selector panel closes the pop-up without writing any field.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addrssSelectPop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * Fetches all certificate types. tag 0 counts toward the start-up dialog; tag 1 closes its own
     * dialog and opens the picker once the list has arrived.
     */
    private void getZJLXList(final int tag) {
        asyncHttpClient = new AsyncHttpClient();
        params = new RequestParams();
        asyncHttpClient.post(MyConstants.GET_ZJLX, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                Log.e(TAG, "获取证件类型数据，与服务器连接成功:" + jsonData);
                // The start-up counter moves on success and failure alike; otherwise one failed
                // lookup would leave the non-cancelable dialog up.
                if (tag == 0) {
                    recordNum += 1;
                    if (recordNum == allNum) {
                        dialog.dismiss();
                        recordNum = 0;
                    }
                }
                if (tag == 1) dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.getString("tag").equals("success")) {
                        Gson g = new Gson();
                        // Gson builds a new list that replaces the old one. The picker opened just
                        // below reads this new list through the field.
                        mZJLeiXingList = g.fromJson(jsonObject.getString("msg"), new TypeToken<List<CommonBean>>() {
                        }.getType());
                        if (tag == 1) {
                            mXinfang_complain_ID_num.setText("");
                            showZJLeiXingPopUpWindow();
                            backgroundAlpha(0.4f);
                        }
                    } else {
                        Toast.makeText(XinFangComplainActivity.this, "获取证件类型失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                if (tag == 0) {
                    recordNum += 1;
                    if (recordNum == allNum) {
                        dialog.dismiss();
                        recordNum = 0;
                    }
                }
                if (tag == 1) dialog.dismiss();
                Toast.makeText(XinFangComplainActivity.this, "证件类型获取失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "获取证件类型数据，与服务器连接失败:" + error);
            }
        });
    }

    /**
     * Fetches the child regions of parentId. level tells the handler which cache to fill: 1 fills
     * provinceList, 2 fills cityList, 3 fills areaList. addressOrWtsd is forwarded so a tag-1
     * top-level load can open the right picker, and a district-less city can complete the right
     * field.
     */
    private void getAddressList(final int tag, String parentId, final String level, final AddressSelector mAddressSelector, final String addressOrWtsd) {
        asyncHttpClient = new AsyncHttpClient();
        params = new RequestParams();
        // parentid 0 asks for the top level; the id of a chosen region asks for its children.
        params.put("parentid", parentId);
        asyncHttpClient.post(MyConstants.GET_ADDRESS, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                Log.e(TAG, "获取地址，与服务器连接成功:" + jsonData);
                if (tag == 0) {
                    recordNum += 1;
                    if (recordNum == allNum) {
                        dialog.dismiss();
                        recordNum = 0;
                    }
                }
                if (tag == 1) dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.getString("tag").equals("success")) {
                        Gson g = new Gson();
                        ArrayList<CommonBean> mAddressList = new ArrayList<>();
                        switch (level) {
                            case "1":
                                mAddressList = (ArrayList<CommonBean>) g.fromJson(jsonObject.getString("msg"), new TypeToken<List<CommonBean>>() {
                                }.getType());
                                // Provinces are only cached. With tag 1 the pop-up is opened for
                                // the field that asked; with tag 0 nothing is shown.
                                provinceList = mAddressList;
                                if (tag == 1) {
                                    if (addressOrWtsd.equals("address")) {
                                        showAddressSelectPopUpWindow("address");
                                    }
                                    if (addressOrWtsd.equals("wtsd")) {
                                        showAddressSelectPopUpWindow("wtsd");
                                    }
                                }

                                break;
                            case "2":
                                mAddressList = (ArrayList<CommonBean>) g.fromJson(jsonObject.getString("msg"), new TypeToken<List<CommonBean>>() {
                                }.getType());
                                cityList = mAddressList;
                                // The new list replaces what the selector shows, and setTabShow
                                // moves it on to the next tab.
                                mAddressSelector.setCities(mAddressList);
                                mAddressSelector.setTabShow();

                                break;
                            case "3":
                                mAddressList = (ArrayList<CommonBean>) g.fromJson(jsonObject.getString("msg"), new TypeToken<List<CommonBean>>() {
                                }.getType());
                                areaList = mAddressList;
                                // A city with no districts completes the selection with an empty
                                // district label, so province A and city B give "AB". The pop-up
                                // is then closed.
                                if (areaList.size() == 0) {
                                    if (addressOrWtsd.equals("address")) {
                                        mXinfang_complain_address.setText(provinceName + cityName + areaName);
                                    }
                                    if (addressOrWtsd.equals("wtsd")) {
                                        mXinfang_complain_question_area.setText(provinceName + cityName + areaName);
                                    }

                                    addrssSelectPop.dismiss();
                                } else {
                                    mAddressSelector.setCities(mAddressList);
                                    mAddressSelector.setTabShow();
                                }
                                break;
                        }

                    } else {
                        Toast.makeText(XinFangComplainActivity.this, "获取地址失败", Toast.LENGTH_SHORT).show();
                        // Levels 2 and 3 were requested from an open pop-up that now has nothing
                        // new to show, so it is closed.
                        if (level.equals("2") || level.equals("3")) {
                            addrssSelectPop.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                if (tag == 0) {
                    recordNum += 1;
                    if (recordNum == allNum) {
                        dialog.dismiss();
                        recordNum = 0;
                    }
                }
                if (tag == 1) dialog.dismiss();
                if (level.equals("2") || level.equals("3")) {
                    addrssSelectPop.dismiss();
                }
                Toast.makeText(XinFangComplainActivity.this, "地址获取失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "获取地址，与服务器连接失败:" + error);
            }
        });
    }

    /**
     * Content-category counterpart of getAddressList: same tag and level scheme, with results
     * cached in mNrflList1 to mNrflList3 instead of the region lists.
     */
    private void getNrflList(final int tag, String parentId, final String level, final AddressSelector mNrflSelector) {
        asyncHttpClient = new AsyncHttpClient();
        params = new RequestParams();
        params.put("parentid", parentId);
        asyncHttpClient.post(MyConstants.GET_NRFL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                Log.e(TAG, "获取内容分类，与服务器连接成功:" + jsonData);
                if (tag == 0) {
                    recordNum += 1;
                    if (recordNum == allNum) {
                        dialog.dismiss();
                        recordNum = 0;
                    }
                }
                if (tag == 1) dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.getString("tag").equals("success")) {
                        Gson g = new Gson();
                        ArrayList<CommonBean> mLeiBieList = new ArrayList<>();
                        switch (level) {
                            case "1":
                                mLeiBieList = (ArrayList<CommonBean>) g.fromJson(jsonObject.getString("msg"), new TypeToken<List<CommonBean>>() {
                                }.getType());
                                mNrflList1 = mLeiBieList;
                                // A tag-1 top-level load opens the pop-up, which reads mNrflList1
                                // as just replaced.
                                if (tag == 1) showNrflPopUpWindow();
                                break;
                            case "2":
                                mLeiBieList = (ArrayList<CommonBean>) g.fromJson(jsonObject.getString("msg"), new TypeToken<List<CommonBean>>() {
                                }.getType());
                                mNrflList2 = mLeiBieList;
                                mNrflSelector.setCities(mLeiBieList);
                                mNrflSelector.setTabShow();
                                break;
                            case "3":
                                mLeiBieList = (ArrayList<CommonBean>) g.fromJson(jsonObject.getString("msg"), new TypeToken<List<CommonBean>>() {
                                }.getType());
                                mNrflList3 = mLeiBieList;
                                mNrflSelector.setCities(mLeiBieList);
                                mNrflSelector.setTabShow();
                                break;
                        }

                    } else {
                        Toast.makeText(XinFangComplainActivity.this, "获取内容分类失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                if (tag == 0) {
                    recordNum += 1;
                    if (recordNum == allNum) {
                        dialog.dismiss();
                        recordNum = 0;
                    }
                }
                if (tag == 1) dialog.dismiss();

                // A failed fetch leaves the pop-up open on the previous list, so the user can tap
                // again.
                Toast.makeText(XinFangComplainActivity.this, "获取内容分类失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "获取内容分类，与服务器连接失败:" + error);
            }
        });
    }

    /**
     * Sends the phone number and the generated code as sjh and yzm, with a 30000 ms timeout. Both
     * outcomes only show a toast; neither touches code or codePhone.
     */
    private void getMsg(String phone, String yzm) {
        asyncHttpClient = new AsyncHttpClient();
        params = new RequestParams();
        params.put("sjh", phone);
        params.put("yzm", yzm);
        asyncHttpClient.setTimeout(30000);
        asyncHttpClient.post(MyConstants.GET_MSG, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                Log.e(TAG, "发送短信，与服务器连接成功:" + jsonData);
                try {
                    JSONObject object = new JSONObject(jsonData);
                    if (object.getString("tag").equals("success")) {
                        Toast.makeText(XinFangComplainActivity.this, "验证码稍后以短信形式发送至您手机，请注意查收", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(XinFangComplainActivity.this, "获取验证码失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                Toast.makeText(XinFangComplainActivity.this, "短信验证，与服务器连接超时", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "短信验证，与服务器连接超时:" + error);
            }
        });
    }

    /**
     * Checks the form top to bottom. The first failing rule shows its toast and returns false, so
     * the user sees one problem at a time.
     */
    private boolean verifyData() {
        if (mXinfang_complain_name.getText().toString().equals("")) {
            Toast.makeText(XinFangComplainActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // At most 25 characters, counted on the text as typed; the spaces are only stripped later.
        if (mXinfang_complain_name.getText().toString().length() > 25) {
            Toast.makeText(XinFangComplainActivity.this, "请控制姓名输入字数", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mXinfang_complain_telephone.getText().toString().equals("")) {
            Toast.makeText(XinFangComplainActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!StrLegalJudgeUtil.isMobiPhoneNum(mXinfang_complain_telephone.getText().toString())) {
            Toast.makeText(XinFangComplainActivity.this, "请检查手机号码是否填写正确", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Fails if no code was ever requested, if the typed code differs, or if the phone field no
        // longer matches the number the code was sent to. A code sent to X fails once the field is
        // changed to Y.
        if (code == null || !code.equals(mXinfang_complain_yanzhengma.getText().toString().trim())
                || !codePhone.equals(mXinfang_complain_telephone.getText().toString().trim())) {
            Toast.makeText(XinFangComplainActivity.this, "请输入手机收到的短信验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The landline and e-mail are optional, and each is validated only when non-empty.
        if (!mXinfang_complain_fix_num.getText().toString().equals("") && !StrLegalJudgeUtil.isPhoneNumberValid(mXinfang_complain_fix_num.getText().toString())) {
            Toast.makeText(XinFangComplainActivity.this, "请确认固定电话输入是否正确，区号与座机号之间以-分隔", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!mXinfang_complain_e_mail.getText().toString().equals("") && !StrLegalJudgeUtil.isEmail(mXinfang_complain_e_mail.getText().toString())) {
            Toast.makeText(XinFangComplainActivity.this, "请确认邮箱填写是否正确", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mXinfang_complain_lei_xing.getText().toString().equals("")) {
            Toast.makeText(XinFangComplainActivity.this, "证件类型不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mXinfang_complain_ID_num.getText().toString().equals("")) {
            Toast.makeText(XinFangComplainActivity.this, "证件号码不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mXinfang_complain_lei_xing.getText().equals("居民身份证") && !RegExHelper.isIdCard(mXinfang_complain_ID_num.getText().toString())) {
            Toast.makeText(XinFangComplainActivity.this, "请填写正确的身份证号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mXinfang_complain_address.getText().toString().equals("")) {
            Toast.makeText(XinFangComplainActivity.this, "请将住址选择完整", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mXinfang_complain_detail_address.getText().toString().equals("")) {
            Toast.makeText(XinFangComplainActivity.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mXinfang_complain_detail_address.getText().toString().length() > 70) {
            Toast.makeText(XinFangComplainActivity.this, "请控制详细住址输入字数", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mXinfang_complain_question_area.getText().toString().equals("")) {
            Toast.makeText(XinFangComplainActivity.this, "请将问题属地选择完整", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mXinfang_complain_category.getText().toString().equals("")) {
            Toast.makeText(XinFangComplainActivity.this, "请选择内容分类", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mXinfang_complain_purpose.getText().toString().equals("")) {
            Toast.makeText(XinFangComplainActivity.this, "请选择信访目的", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mXinfang_complain_title.getText().toString().equals("")) {
            Toast.makeText(XinFangComplainActivity.this, "请填写信访标题", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mXinfang_complain_title.getText().toString().length() > 100) {
            Toast.makeText(XinFangComplainActivity.this, "请控制信访标题输入字数", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mXinfang_complain_content.getText().toString().equals("")) {
            Toast.makeText(XinFangComplainActivity.this, "请填写信访内容", Toast.LENGTH_SHORT).show();
            return false;
        } else if (mXinfang_complain_content.getText().toString().trim().length() > 1500) {
            Toast.makeText(XinFangComplainActivity.this, "请确保信访内容字数在0-1500范围之间", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void checkRealNameAndIdCard() {
        RequestParams params = new RequestParams();
        params.put("xm", mXinfang_complain_name.getText().toString().trim());
        params.put("sfzh", mXinfang_complain_ID_num.getText().toString().trim());
        asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.post("http://203.0.113.10:60002/bjsmrz/WebService.asmx/HelloWorld?", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                Log.e(TAG, "用户名和身份证匹配检验，服务器连接成功：" + jsonData);
                if (jsonData.equals("true")) {
                    IpAdressUtils.getNetIp(new IpAdressUtils.CallBack() {
                        @Override
                        public void getResult(Boolean success, String country, String ip, String location) {
                            submitData(ip);
                        }
                    });
                } else {
                    Toast.makeText(XinFangComplainActivity.this, "用户名和身份证号不匹配，请重新输入", Toast.LENGTH_SHORT).show();
                    mXinfang_complain_name.requestFocus();
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dialog.dismiss();
                Toast.makeText(XinFangComplainActivity.this, "姓名和身份证号匹配检查失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "用户名和身份证匹配检验，服务器连接失败：" + error);
            }
        });
    }

    /**
     * Builds the whole payload as a JSON object and stores it, as a string, under Jsonstring in
     * mRequestParams. It then hands off to the Handler, which sends it.
     */
    private void submitData(String ip) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Spaces are stripped from the name field itself, so the form shows the value that is
            // sent.
            mXinfang_complain_name.setText(mXinfang_complain_name.getText().toString().replace(" ", ""));
            jsonObject.put("xm", mXinfang_complain_name.getText());
            jsonObject.put("sjh", mXinfang_complain_telephone.getText().toString().trim());
            jsonObject.put("gddh", mXinfang_complain_fix_num.getText().toString().trim());
            jsonObject.put("dzyj", mXinfang_complain_e_mail.getText().toString().trim());
            jsonObject.put("zjlxmc", mXinfang_complain_lei_xing.getText().toString().trim());
            jsonObject.put("zjlx", zjlx);
            jsonObject.put("zjhm", mXinfang_complain_ID_num.getText().toString().trim());
            jsonObject.put("zz", mXinfang_complain_address.getText().toString());
            jsonObject.put("zzdm", zzdm);
            jsonObject.put("xxzz", mXinfang_complain_detail_address.getText().toString().trim());
            jsonObject.put("wtsdmc", mXinfang_complain_question_area.getText().toString());
            jsonObject.put("wtsddm", wtsddm);
            jsonObject.put("nrflmc", mXinfang_complain_category.getText().toString());
            jsonObject.put("nrfldm", nrfldm);
            jsonObject.put("xfmdmc", mXinfang_complain_purpose.getText().toString());
            jsonObject.put("xfmddm", xfmddm);
            jsonObject.put("tszt", mXinfang_complain_title.getText().toString().trim());
            jsonObject.put("tsnr", mXinfang_complain_content.getText().toString().trim());
            jsonObject.put("gkbz", mXinfang_complain_public.getText().equals("公开") ? "1" : "0");
            // The fields about the person complained of are always sent empty.
            jsonObject.put("bfyrjb", "");
            jsonObject.put("bfyrjbmc", "");
            jsonObject.put("bfyrzw", "");
            jsonObject.put("bfyrzzdm", "");
            jsonObject.put("bfyrzzmc", "");
            jsonObject.put("bfyrhdw", "");
            // The registering body, region and channel fields are fixed, either literal labels or
            // MyConstants values, so every complaint from this screen carries the same ones. pt
            // names the platform.
            jsonObject.put("djjgmc", "南昌市信访局");
            jsonObject.put("djjgid", MyConstants.DJJGID);
            jsonObject.put("xzqhdm", MyConstants.XZQHDM);
            jsonObject.put("xfxs", MyConstants.TOU_SU_XFXS);
            jsonObject.put("xfxsmc", "网上投诉");
            jsonObject.put("source", "信访人直接提出");
            jsonObject.put("pt", "android");
            jsonObject.put("ip", ip);
            JSONArray jsonArray = new JSONArray();
            // Each attachment becomes an object with fileName and fileContent, in the same order
            // as mSelectPath.
            for (int i = 0; i < mSelectPath.size(); i++) {
                File file = new File(mSelectPath.get(i));
                JSONObject item_obj = new JSONObject();
                try {
                    String fileName = file.getName();
                    if (fileName.length() > 25) {
                        //文件名字后缀
                        String hou_zhui = fileName.substring(fileName.lastIndexOf(".") + 1);
                        String qian_zhui = fileName.substring(0, 20);
                        fileName = qian_zhui + "." + hou_zhui;
                    }
                    item_obj.put("fileName", fileName);
                    // Paths whose ending appears in fileEndingImage go through
                    // PictureUtil.bitmapToString; all others go through
                    // PictureUtil.encodeBase64File.
                    if (StrLegalJudgeUtil.checkEndsWithInStringArray(mSelectPath.get(i), getResources().getStringArray(R.array.fileEndingImage))) {
                        item_obj.put("fileContent", PictureUtil.bitmapToString(mSelectPath.get(i)));
                    } else {
                        item_obj.put("fileContent", PictureUtil.encodeBase64File(mSelectPath.get(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(item_obj);
            }
            jsonObject.put("file", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRequestParams.put("Jsonstring", jsonObject.toString());

        // The POST itself is started by the Handler's what 1 case.
        Message msg = new Message();
        msg.what = 1;
        myHandler.sendMessage(msg);

    }

    /**
     * Registers the new case number under the stored alias. The dialog opened at submit is closed
     * here, and only a success response finishes the activity.
     */
    private void saveBiaoShi(String xinfangjh, String alias) {
        asyncHttpClient = new AsyncHttpClient();
        params = new RequestParams();
        params.put("xfjbh", xinfangjh);
        params.put("alias", alias);
        Log.e(TAG, "xfjbh===" + xinfangjh);
        Log.e(TAG, "alias===" + alias);
        asyncHttpClient.setTimeout(30000);
        asyncHttpClient.post(MyConstants.SAVE_BIAO_SHI, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String jsonData) {
                super.onSuccess(jsonData);
                Log.e(TAG, "标识存放，与服务器连接成功:" + jsonData);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.getString("tag").equals("success")) {
                        // Shows the case number returned by the submit call, then closes the form.
                        Toast.makeText(XinFangComplainActivity.this, "提交成功，信访件编号为:" + xinfangjh + "请耐心等待", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(XinFangComplainActivity.this, "该信访件的推送功能无法开启", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dialog.dismiss();
                Toast.makeText(XinFangComplainActivity.this, "数据提交失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "数据提交，与服务器连接失败:" + error);
            }
        });
    }

    /**
     * Prepends one complaint to the three persisted history lists, newest first, keeping them
     * index-aligned by position.
     */
    private void saveData(String date, String xinfangID, String xingfangName) {
        // The stored lists are loaded only when the ID list is non-empty, on the assumption that
        // all three have the same length.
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
        // Index 0 holds the newest entry: stored IDs [B, A] plus a new C become [C, B, A]. The
        // date and name lists shift the same way.
        listTimeString.add(0, date);
        listIDString.add(0, xinfangID);
        listNameString.add(0, xingfangName);

        dataSave.setDataList("touSuListTime", listTimeString);
        dataSave.setDataList("touSuListID", listIDString);
        dataSave.setDataList("touSuListName", listNameString);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            // The down event goes through the activity's normal dispatch after the keyboard check.
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // When no view in the window consumes the event, the activity's own onTouchEvent decides.
        return onTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside its window
     * rectangle. A field at left 40, top 300, 600 wide and 100 high keeps the keyboard for a touch
     * at (50, 350) but hides it for one at (50, 450).
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside and
            // hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
