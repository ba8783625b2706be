/*
 * Shows a satisfaction evaluation screen with two parallel sections, xfbm and zrdw, and posts a
 * new evaluation to the server. onCreate reads a JSON string and an XFBean from the launching
 * intent. initDatas parses the JSON once into jsonObject and uses the xfbmpj and zrdwpj status
 * codes to decide, per section, whether the earlier evaluation, the input controls, both or
 * neither are shown. The submit handler reads the same jsonObject to decide which sections to
 * collect, stores level, text and reasons in fields, looks up the device IP and then calls
 * submitManYiDu, which sends those fields as one form parameter. The submitTag flag links the
 * click handler to the HTTP callbacks so that only one submission runs at a time.
 */
package www.njchh.com.petionpeopleupdate;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import www.njchh.com.petionpeopleupdate.bean.XFBean;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.dialog.LoadingDialog;
import www.njchh.com.petionpeopleupdate.utils.IpAdressUtils;

/**
 * Handles two kinds of click itself, the navigation back icon and the submit button, by
 * registering this as their OnClickListener in initViews.
 */
public class ManYiDuActivity extends BaseActivity implements View.OnClickListener{
    private String TAG = "ManYiDuActivity";

    private View manYiDuNav;
    private ImageView manYiDuLeftIV;
    private TextView manYiDuTitleTV;

    /**
     * Views ending in yes_ll hold the earlier evaluation for display; views ending in no_ll hold
     * the spinner, checkboxes and text box for entering a new one. initDatas hides one or both of
     * them per section according to the server status codes.
     */
    private LinearLayout mMan_yi_du_xfbm_yes_ll;
    private TextView mMan_yi_du_xfbm_content_tv;
    private LinearLayout mMan_yi_du_zrdw_yes_ll;
    private TextView mMan_yi_du_zrdw_content_tv;
    private LinearLayout mMan_yi_du_xfbm_no_ll;
    private Spinner mMan_yi_du_xfbm_spinner;
    private LinearLayout mMan_yi_du_xfbm_cb_ll;
    /**
     * The five checkboxes per section are dissatisfaction reasons; each one's position (1 to 5)
     * becomes its numeric code in the submitted reason code string.
     */
    private CheckBox mMan_yi_du_xfbm_cb1;
    private CheckBox mMan_yi_du_xfbm_cb2;
    private CheckBox mMan_yi_du_xfbm_cb3;
    private CheckBox mMan_yi_du_xfbm_cb4;
    private CheckBox mMan_yi_du_xfbm_cb5;
    private EditText mMan_yi_du_xfbm_content_et;
    private LinearLayout mMan_yi_du_xfbm_reason_ll;
    private TextView mMan_yi_du_xfbm_reason_tv;
    private LinearLayout mMan_yi_du_zrdw_no_ll;
    private Spinner mMan_yi_du_zrdw_spinner;
    private LinearLayout mMan_yi_du_zrdw_cb_ll;
    private CheckBox mMan_yi_du_zrdw_cb1;
    private CheckBox mMan_yi_du_zrdw_cb2;
    private CheckBox mMan_yi_du_zrdw_cb3;
    private CheckBox mMan_yi_du_zrdw_cb4;
    private CheckBox mMan_yi_du_zrdw_cb5;
    private EditText mMan_yi_du_zrdw_content_et;
    private LinearLayout mMan_yi_du_zrdw_reason_ll;
    private TextView mMan_yi_du_zrdw_reason_tv;
    private Button mMan_yi_du_btn;

    private TextView mMan_yi_du_xfbm_level_tv;
    private TextView mMan_yi_du_zrdw_level_tv;

    /**
     * Raw JSON text passed in the intent extra "msg"; initDatas parses it into jsonObject, which
     * onClick later reads again for the same status codes.
     */
    private String msg;
    private JSONObject jsonObject;
    /**
     * Supplies xfjbh, the only value in the request body that comes from the bean rather than from
     * the form or the IP lookup.
     */
    private XFBean bean;

    /**
     * Per-section values computed by the submit click and read later by submitManYiDu, which runs
     * asynchronously after the IP lookup, so they must be fields rather than locals. Levels are
     * "0", "1" or "3"; reasons are the checked box labels joined by "_", and the Dm variants hold
     * the matching position codes, such as "2_4".
     */
    private String xfbmLevel;
    private String xfbmContent;
    private String xfbmReason;
    private String xfbmReasonDm;
    private String zrdwLevel;
    private String zrdwContent;
    private String zrdwReason;
    private String zrdwReasonDm;

    private TextView xfbmContentNum;
    private TextView zrdwContentNum;

    /**
     * Loading dialog created in submitManYiDu and dismissed by both the success and the failure
     * callback of the HTTP request.
     */
    private Dialog dialog;
    /**
     * Guards against overlapping submissions; it is set in onClick and reset in the response
     * callbacks.
     */
    private Boolean submitTag = false;    //提交标记

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since every findViewById call below depends on
        // it.
        baseSetContentView(R.layout.activity_man_yi_du);

        // Both extras are read before initViews and initDatas run, because initDatas parses msg
        // and the later submission reads bean.
        msg = getIntent().getStringExtra("msg");
        bean = (XFBean) getIntent().getSerializableExtra("bean");
        // initViews must come first: initDatas changes the visibility and text of the views that
        // initViews looks up.
        initViews();
        initDatas();
    }

    /**
     * 初始化布局文件控件
     */
    private void initViews() {
        //导航栏
        manYiDuNav = findViewById(R.id.man_yi_du_navigation);
        // The back icon and the title are looked up inside the included navigation view rather
        // than in the activity root.
        manYiDuLeftIV = (ImageView) manYiDuNav.findViewById(R.id.navigation_left_iv);
        manYiDuLeftIV.setOnClickListener(this);
        manYiDuTitleTV = (TextView) manYiDuNav.findViewById(R.id.navigation_tv);
        manYiDuTitleTV.setText("满意度评价");


        mMan_yi_du_xfbm_yes_ll = (LinearLayout) findViewById(R.id.man_yi_du_xfbm_yes_ll);
        mMan_yi_du_xfbm_level_tv = (TextView) findViewById(R.id.man_yi_du_xfbm_level_tv);
        mMan_yi_du_xfbm_reason_ll = (LinearLayout) findViewById(R.id.man_yi_du_xfbm_reason_ll);
        mMan_yi_du_xfbm_reason_tv = (TextView) findViewById(R.id.man_yi_du_xfbm_reason_tv);
        mMan_yi_du_xfbm_content_tv = (TextView) findViewById(R.id.man_yi_du_xfbm_content_tv);
        mMan_yi_du_zrdw_yes_ll = (LinearLayout) findViewById(R.id.man_yi_du_zrdw_yes_ll);
        mMan_yi_du_zrdw_level_tv = (TextView) findViewById(R.id.man_yi_du_zrdw_level_tv);
        mMan_yi_du_zrdw_reason_ll = (LinearLayout) findViewById(R.id.man_yi_du_zrdw_reason_ll);
        mMan_yi_du_zrdw_reason_tv = (TextView) findViewById(R.id.man_yi_du_zrdw_reason_tv);
        mMan_yi_du_zrdw_content_tv = (TextView) findViewById(R.id.man_yi_du_zrdw_content_tv);
        mMan_yi_du_xfbm_no_ll = (LinearLayout) findViewById(R.id.man_yi_du_xfbm_no_ll);

        mMan_yi_du_xfbm_spinner = (Spinner) findViewById(R.id.man_yi_du_xfbm_spinner);
        // Shows the five reason checkboxes only while the spinner reads "不满意"; any other choice
        // hides them and unchecks all five. That clearing is what keeps the reason strings built
        // at submit time empty for the other levels. The fields touched here are assigned further
        // down in this method.
        mMan_yi_du_xfbm_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //满意度评价
                if(mMan_yi_du_xfbm_spinner.getSelectedItem().toString().equals("不满意")){
                    mMan_yi_du_xfbm_cb_ll.setVisibility(View.VISIBLE);
                }else {
                    mMan_yi_du_xfbm_cb_ll.setVisibility(View.GONE);
                    mMan_yi_du_xfbm_cb1.setChecked(false);
                    mMan_yi_du_xfbm_cb2.setChecked(false);
                    mMan_yi_du_xfbm_cb3.setChecked(false);
                    mMan_yi_du_xfbm_cb4.setChecked(false);
                    mMan_yi_du_xfbm_cb5.setChecked(false);
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mMan_yi_du_xfbm_cb_ll = (LinearLayout) findViewById(R.id.man_yi_du_xfbm_cb_ll);
        mMan_yi_du_xfbm_cb1 = (CheckBox) findViewById(R.id.man_yi_du_xfbm_cb1);
        mMan_yi_du_xfbm_cb2 = (CheckBox) findViewById(R.id.man_yi_du_xfbm_cb2);
        mMan_yi_du_xfbm_cb3 = (CheckBox) findViewById(R.id.man_yi_du_xfbm_cb3);
        mMan_yi_du_xfbm_cb4 = (CheckBox) findViewById(R.id.man_yi_du_xfbm_cb4);
        mMan_yi_du_xfbm_cb5 = (CheckBox) findViewById(R.id.man_yi_du_xfbm_cb5);
        mMan_yi_du_xfbm_content_et = (EditText) findViewById(R.id.man_yi_du_xfbm_content_et);
        xfbmContentNum = (TextView) findViewById(R.id.man_yi_du_xfbm_content_et_num);
        // Updates the character counter under the xfbm text box on every edit and shows a toast
        // once the length reaches 500. For example, 12 typed characters give "12/500". The watcher
        // only reports the length; it does not trim or cut the text.
        mMan_yi_du_xfbm_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // The toast fires on each edit made while the length is 500 or more, not just once
                // at the threshold.
                if(s.length() >= 500){
                    Toast.makeText(ManYiDuActivity.this, "评价内容字数已达上限",
                            Toast.LENGTH_SHORT).show();
                }
                xfbmContentNum.setText(s.length() + "/500");
            }
        });
        mMan_yi_du_zrdw_no_ll = (LinearLayout) findViewById(R.id.man_yi_du_zrdw_no_ll);
        mMan_yi_du_zrdw_spinner = (Spinner) findViewById(R.id.man_yi_du_zrdw_spinner);
        // Same rule as the xfbm spinner: the zrdw reason checkboxes are visible only for "不满意" and
        // are cleared for any other level.
        mMan_yi_du_zrdw_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //满意度评价
                if(mMan_yi_du_zrdw_spinner.getSelectedItem().toString().equals("不满意")){
                    mMan_yi_du_zrdw_cb_ll.setVisibility(View.VISIBLE);
                }else {
                    mMan_yi_du_zrdw_cb_ll.setVisibility(View.GONE);
                    mMan_yi_du_zrdw_cb1.setChecked(false);
                    mMan_yi_du_zrdw_cb2.setChecked(false);
                    mMan_yi_du_zrdw_cb3.setChecked(false);
                    mMan_yi_du_zrdw_cb4.setChecked(false);
                    mMan_yi_du_zrdw_cb5.setChecked(false);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mMan_yi_du_zrdw_cb_ll = (LinearLayout) findViewById(R.id.man_yi_du_zrdw_cb_ll);
        mMan_yi_du_zrdw_cb1 = (CheckBox) findViewById(R.id.man_yi_du_zrdw_cb1);
        mMan_yi_du_zrdw_cb2 = (CheckBox) findViewById(R.id.man_yi_du_zrdw_cb2);
        mMan_yi_du_zrdw_cb3 = (CheckBox) findViewById(R.id.man_yi_du_zrdw_cb3);
        mMan_yi_du_zrdw_cb4 = (CheckBox) findViewById(R.id.man_yi_du_zrdw_cb4);
        mMan_yi_du_zrdw_cb5 = (CheckBox) findViewById(R.id.man_yi_du_zrdw_cb5);
        mMan_yi_du_zrdw_content_et = (EditText) findViewById(R.id.man_yi_du_zrdw_content_et);
        zrdwContentNum = (TextView) findViewById(R.id.man_yi_du_zrdw_content_et_num);
        // Counter for the zrdw text box, with the same 500-character display and toast as the xfbm
        // one.
        mMan_yi_du_zrdw_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() >= 500){
                    Toast.makeText(ManYiDuActivity.this, "评价内容字数已达上限",
                            Toast.LENGTH_SHORT).show();
                }
                zrdwContentNum.setText(s.length() + "/500");
            }
        });
        // The submit button shares this activity's onClick; its id selects the submission branch
        // there.
        mMan_yi_du_btn = (Button) findViewById(R.id.man_yi_du_btn);
        mMan_yi_du_btn.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        try {
            // Any key read below with getString throws JSONException when it is missing, which
            // skips the rest of this method, so later visibility changes and toasts are not
            // applied.
            jsonObject = new JSONObject(msg);
            //判断满意度是否已经评价完毕
            if((jsonObject.getString("xfbmpj").equals("2") || jsonObject.getString("xfbmpj").equals("3")) && (jsonObject.getString("zrdwpj").equals("2") || jsonObject.getString("zrdwpj").equals("3"))){
                mMan_yi_du_btn.setVisibility(View.GONE);
            }


            //信访部门评价状态：2不满足评价标准  3评价超期
            switch (jsonObject.getString("xfbmpj")){
                case "0":
                    // Maps the stored level code to its label: "0" gives "满意", "1" gives "基本满意",
                    // "3" gives "不满意". Only "3" also reveals the reason row, filled from
                    // xfbmbmyyy. Any other code leaves the level text unchanged.
                    if(jsonObject.getString("xfbmpjmyz").equals("0")){
                        mMan_yi_du_xfbm_level_tv.setText("满意");
                    }
                    if(jsonObject.getString("xfbmpjmyz").equals("1")){
                        mMan_yi_du_xfbm_level_tv.setText("基本满意");
                    }
                    if (jsonObject.getString("xfbmpjmyz").equals("3")){
                        mMan_yi_du_xfbm_level_tv.setText("不满意");
                        mMan_yi_du_xfbm_reason_ll.setVisibility(View.VISIBLE);
                        mMan_yi_du_xfbm_reason_tv.setText(jsonObject.getString("xfbmbmyyy"));
                    }

                    mMan_yi_du_xfbm_content_tv.setText(jsonObject.getString("xfbmpjnr"));
                    break;
                // With the earlier-evaluation block hidden, only the spinner, checkboxes and text
                // box remain for this section.
                case "1":
                    mMan_yi_du_xfbm_yes_ll.setVisibility(View.GONE);
                    break;
                case "2":
                    mMan_yi_du_xfbm_yes_ll.setVisibility(View.GONE);
                    mMan_yi_du_xfbm_no_ll.setVisibility(View.GONE);
                    Toast.makeText(this, "信访部门不满足评价标准", Toast.LENGTH_SHORT).show();
                    break;
                // The earlier evaluation is shown as in case "0", but the input area is hidden, so
                // this section takes no new entry.
                case "3":
                    if(jsonObject.getString("xfbmpjmyz").equals("0")){
                        mMan_yi_du_xfbm_level_tv.setText("满意");
                    }
                    if(jsonObject.getString("xfbmpjmyz").equals("1")){
                        mMan_yi_du_xfbm_level_tv.setText("基本满意");
                    }
                    if (jsonObject.getString("xfbmpjmyz").equals("3")){
                        mMan_yi_du_xfbm_level_tv.setText("不满意");
                        mMan_yi_du_xfbm_reason_ll.setVisibility(View.VISIBLE);
                        mMan_yi_du_xfbm_reason_tv.setText(jsonObject.getString("xfbmbmyyy"));
                    }

                    mMan_yi_du_xfbm_content_tv.setText(jsonObject.getString("xfbmpjnr"));
                    mMan_yi_du_xfbm_no_ll.setVisibility(View.GONE);
                    Toast.makeText(this, "信访部门评价超期，不可再评", Toast.LENGTH_SHORT).show();
                    break;
            }

            //责任单位评价状态：2不满足评价标准  3评价超期
            switch (jsonObject.getString("zrdwpj")){
                case "0":
                    if(jsonObject.getString("zrdwpjmyz").equals("0")){
                        mMan_yi_du_zrdw_level_tv.setText("满意");
                    }
                    if(jsonObject.getString("zrdwpjmyz").equals("1")){
                        mMan_yi_du_zrdw_level_tv.setText("基本满意");
                    }
                    if (jsonObject.getString("zrdwpjmyz").equals("3")){
                        mMan_yi_du_zrdw_level_tv.setText("不满意");
                        mMan_yi_du_zrdw_reason_ll.setVisibility(View.VISIBLE);
                        mMan_yi_du_zrdw_reason_tv.setText(jsonObject.getString("zrdwpjbmyyy"));
                    }

                    mMan_yi_du_zrdw_content_tv.setText(jsonObject.getString("zrdwpjnr"));
                    break;
                case "1":
                    mMan_yi_du_zrdw_yes_ll.setVisibility(View.GONE);
                    break;
                case "2":
                    mMan_yi_du_zrdw_yes_ll.setVisibility(View.GONE);
                    mMan_yi_du_zrdw_no_ll.setVisibility(View.GONE);
                    Toast.makeText(this, "责任单位不满足评价标准", Toast.LENGTH_SHORT).show();
                    break;
                // Unlike the xfbm branch, the toast text for an overdue zrdw evaluation comes from
                // the server field zrdwbnpjyy rather than a fixed string.
                case "3":
                    if(jsonObject.getString("zrdwpjmyz").equals("0")){
                        mMan_yi_du_zrdw_level_tv.setText("满意");
                    }
                    if(jsonObject.getString("zrdwpjmyz").equals("1")){
                        mMan_yi_du_zrdw_level_tv.setText("基本满意");
                    }
                    if (jsonObject.getString("zrdwpjmyz").equals("3")){
                        mMan_yi_du_zrdw_level_tv.setText("不满意");
                        mMan_yi_du_zrdw_reason_ll.setVisibility(View.VISIBLE);
                        mMan_yi_du_zrdw_reason_tv.setText(jsonObject.getString("zrdwpjbmyyy"));
                    }

                    mMan_yi_du_zrdw_content_tv.setText(jsonObject.getString("zrdwpjnr"));
                    mMan_yi_du_zrdw_no_ll.setVisibility(View.GONE);
                    Toast.makeText(this, jsonObject.getString("zrdwbnpjyy"), Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (JSONException e) {
            // A parse failure is only logged; the screen stays in its default layout with whatever
            // was set before the failure.
            e.printStackTrace();
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.navigation_left_iv:
                // Closes this screen without submitting anything.
                finish();
                break;
            case R.id.man_yi_du_btn:
                //需要判断满意度评价是否已经完成
                try {
                    //信访部门与责任单位均可提交评价
                    if((jsonObject.getString("xfbmpj").equals("1") || jsonObject.getString("xfbmpj").equals("0")) && (jsonObject.getString("zrdwpj").equals("1") || jsonObject.getString("zrdwpj").equals("0"))) {
                        // Turns the spinner label into the level code sent to the server: "满意"
                        // gives "0", "基本满意" gives "1", "不满意" gives "3". These match the codes
                        // initDatas reads back from xfbmpjmyz.
                        switch (mMan_yi_du_xfbm_spinner.getSelectedItem().toString()) {
                            case "满意":
                                xfbmLevel = "0";
                                break;
                            case "基本满意":
                                xfbmLevel = "1";
                                break;
                            case "不满意":
                                xfbmLevel = "3";
                                break;
                        }
                        // For satisfied and basically satisfied levels the comment is optional: an
                        // empty text box sends the level label itself as the content, so a
                        // non-empty content is always sent.
                        if (xfbmLevel.equals("0")) {
                            if(mMan_yi_du_xfbm_content_et.getText().toString().equals("")) {
                                xfbmContent = "满意";
                            }else {
                                xfbmContent = mMan_yi_du_xfbm_content_et.getText().toString().trim();
                            }

                        }
                        if (xfbmLevel.equals("1")) {
                            if(mMan_yi_du_xfbm_content_et.getText().toString().equals("")) {
                                xfbmContent = "基本满意";
                            }else {
                                xfbmContent = mMan_yi_du_xfbm_content_et.getText().toString().trim();
                            }
                        }
                        // A dissatisfied rating requires non-blank text. Returning here happens
                        // before submitTag is set, so the user can correct the text and tap again.
                        if (xfbmLevel.equals("3")) {
                            if (mMan_yi_du_xfbm_content_et.getText().toString().trim().equals("")) {
                                Toast.makeText(this, "信访部门评价内容不能为空", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                xfbmContent = mMan_yi_du_xfbm_content_et.getText().toString().trim();
                            }
                        }

                        // Builds the reason labels and their position codes in the same pass,
                        // prefixing "_" before each checked box after the first. Example: with
                        // only boxes 2 and 4 checked, xfbmReasonDm grows "" to "_2" to "_2_4", and
                        // the label string follows the same pattern.
                        xfbmReason = mMan_yi_du_xfbm_cb1.isChecked() ? mMan_yi_du_xfbm_cb1.getText().toString() : "";
                        xfbmReasonDm = mMan_yi_du_xfbm_cb1.isChecked() ? "1" : "";
                        xfbmReason = mMan_yi_du_xfbm_cb2.isChecked() ? xfbmReason + "_" + mMan_yi_du_xfbm_cb2.getText().toString() : xfbmReason + "";
                        xfbmReasonDm = mMan_yi_du_xfbm_cb2.isChecked() ? xfbmReasonDm + "_2" : xfbmReasonDm + "";
                        xfbmReason = mMan_yi_du_xfbm_cb3.isChecked() ? xfbmReason + "_" + mMan_yi_du_xfbm_cb3.getText().toString() : xfbmReason + "";
                        xfbmReasonDm = mMan_yi_du_xfbm_cb3.isChecked() ? xfbmReasonDm + "_3" : xfbmReasonDm + "";
                        xfbmReason = mMan_yi_du_xfbm_cb4.isChecked() ? xfbmReason + "_" + mMan_yi_du_xfbm_cb4.getText().toString() : xfbmReason + "";
                        xfbmReasonDm = mMan_yi_du_xfbm_cb4.isChecked() ? xfbmReasonDm + "_4" : xfbmReasonDm + "";
                        xfbmReason = mMan_yi_du_xfbm_cb5.isChecked() ? xfbmReason + "_" + mMan_yi_du_xfbm_cb5.getText().toString() : xfbmReason + "";
                        xfbmReasonDm = mMan_yi_du_xfbm_cb5.isChecked() ? xfbmReasonDm + "_5" : xfbmReasonDm + "";

                        // Removes the leading "_" left when box 1 is unchecked, so "_2_4" becomes
                        // "2_4". When box 1 is checked the string starts with "1" and is left as
                        // is. When no box is checked both strings stay empty.
                        if(xfbmReason.startsWith("_")){
                            xfbmReason = xfbmReason.substring(1, xfbmReason.length());
                        }
                        if(xfbmReasonDm.startsWith("_")){
                            xfbmReasonDm = xfbmReasonDm.substring(1, xfbmReasonDm.length());
                        }


                        // Same level mapping and content rules as for xfbm, applied to the zrdw
                        // spinner and text box.
                        switch (mMan_yi_du_zrdw_spinner.getSelectedItem().toString()) {
                            case "满意":
                                zrdwLevel = "0";
                                break;
                            case "基本满意":
                                zrdwLevel = "1";
                                break;
                            case "不满意":
                                zrdwLevel = "3";
                                break;
                        }
                        if (zrdwLevel.equals("0")) {
                            if(mMan_yi_du_zrdw_content_et.getText().toString().equals("")) {
                                zrdwContent = "满意";
                            }else {
                                zrdwContent = mMan_yi_du_zrdw_content_et.getText().toString().trim();
                            }
                        }
                        if (zrdwLevel.equals("1")) {
                            if(mMan_yi_du_zrdw_content_et.getText().toString().equals("")) {
                                zrdwContent = "基本满意";
                            }else {
                                zrdwContent = mMan_yi_du_zrdw_content_et.getText().toString().trim();
                            }
                        }
                        if (zrdwLevel.equals("3")) {
                            if (mMan_yi_du_zrdw_content_et.getText().toString().trim().equals("")) {
                                Toast.makeText(this, "责任单位评价内容不能为空", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                zrdwContent = mMan_yi_du_zrdw_content_et.getText().toString().trim();
                            }
                        }

                        // Same label and code joining as for xfbm. For example, boxes 1 and 5 give
                        // zrdwReasonDm "1_5" with nothing to strip.
                        zrdwReason = mMan_yi_du_zrdw_cb1.isChecked() ? mMan_yi_du_zrdw_cb1.getText().toString() : "";
                        zrdwReasonDm = mMan_yi_du_zrdw_cb1.isChecked() ? "1" : "";
                        zrdwReason = mMan_yi_du_zrdw_cb2.isChecked() ? zrdwReason + "_" + mMan_yi_du_zrdw_cb2.getText().toString() : zrdwReason + "";
                        zrdwReasonDm = mMan_yi_du_zrdw_cb2.isChecked() ? zrdwReasonDm + "_2" : zrdwReasonDm + "";
                        zrdwReason = mMan_yi_du_zrdw_cb3.isChecked() ? zrdwReason + "_" + mMan_yi_du_zrdw_cb3.getText().toString() : zrdwReason + "";
                        zrdwReasonDm = mMan_yi_du_zrdw_cb3.isChecked() ? zrdwReasonDm + "_3" : zrdwReasonDm + "";
                        zrdwReason = mMan_yi_du_zrdw_cb4.isChecked() ? zrdwReason + "_" + mMan_yi_du_zrdw_cb4.getText().toString() : zrdwReason + "";
                        zrdwReasonDm = mMan_yi_du_zrdw_cb4.isChecked() ? zrdwReasonDm + "_4" : zrdwReasonDm + "";
                        zrdwReason = mMan_yi_du_zrdw_cb5.isChecked() ? zrdwReason + "_" + mMan_yi_du_zrdw_cb5.getText().toString() : zrdwReason + "";
                        zrdwReasonDm = mMan_yi_du_zrdw_cb5.isChecked() ? zrdwReasonDm + "_5" : zrdwReasonDm + "";

                        if(zrdwReason.startsWith("_")){
                            zrdwReason = zrdwReason.substring(1, zrdwReason.length());
                        }
                        if(zrdwReasonDm.startsWith("_")){
                            zrdwReasonDm = zrdwReasonDm.substring(1, zrdwReasonDm.length());
                        }

                    }
                    //只提交信访部门评价
                    if((jsonObject.getString("xfbmpj").equals("1") || jsonObject.getString("xfbmpj").equals("0")) && (jsonObject.getString("zrdwpj").equals("2") || jsonObject.getString("zrdwpj").equals("3"))) {
                        zrdwLevel = "";
                        zrdwContent = "";
                        zrdwReason = "";
                        zrdwReasonDm = "";
                        // The rest of this branch repeats the xfbm collection from the both-open
                        // branch, including the required text for "不满意".
                        switch (mMan_yi_du_xfbm_spinner.getSelectedItem().toString()) {
                            case "满意":
                                xfbmLevel = "0";
                                break;
                            case "基本满意":
                                xfbmLevel = "1";
                                break;
                            case "不满意":
                                xfbmLevel = "3";
                                break;
                        }
                        if (xfbmLevel.equals("0")) {
                            if(mMan_yi_du_xfbm_content_et.getText().toString().equals("")) {
                                xfbmContent = "满意";
                            }else {
                                xfbmContent = mMan_yi_du_xfbm_content_et.getText().toString().trim();
                            }
                        }
                        if (xfbmLevel.equals("1")) {
                            if(mMan_yi_du_xfbm_content_et.getText().toString().equals("")) {
                                xfbmContent = "基本满意";
                            }else {
                                xfbmContent = mMan_yi_du_xfbm_content_et.getText().toString().trim();
                            }
                        }
                        if (xfbmLevel.equals("3")) {
                            if (mMan_yi_du_xfbm_content_et.getText().toString().trim().equals("")) {
                                Toast.makeText(this, "信访部门评价内容不能为空", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                xfbmContent = mMan_yi_du_xfbm_content_et.getText().toString().trim();
                            }
                        }

                        xfbmReason = mMan_yi_du_xfbm_cb1.isChecked() ? mMan_yi_du_xfbm_cb1.getText().toString() : "";
                        xfbmReasonDm = mMan_yi_du_xfbm_cb1.isChecked() ? "1" : "";
                        xfbmReason = mMan_yi_du_xfbm_cb2.isChecked() ? xfbmReason + "_" + mMan_yi_du_xfbm_cb2.getText().toString() : xfbmReason + "";
                        xfbmReasonDm = mMan_yi_du_xfbm_cb2.isChecked() ? xfbmReasonDm + "_2" : xfbmReasonDm + "";
                        xfbmReason = mMan_yi_du_xfbm_cb3.isChecked() ? xfbmReason + "_" + mMan_yi_du_xfbm_cb3.getText().toString() : xfbmReason + "";
                        xfbmReasonDm = mMan_yi_du_xfbm_cb3.isChecked() ? xfbmReasonDm + "_3" : xfbmReasonDm + "";
                        xfbmReason = mMan_yi_du_xfbm_cb4.isChecked() ? xfbmReason + "_" + mMan_yi_du_xfbm_cb4.getText().toString() : xfbmReason + "";
                        xfbmReasonDm = mMan_yi_du_xfbm_cb4.isChecked() ? xfbmReasonDm + "_4" : xfbmReasonDm + "";
                        xfbmReason = mMan_yi_du_xfbm_cb5.isChecked() ? xfbmReason + "_" + mMan_yi_du_xfbm_cb5.getText().toString() : xfbmReason + "";
                        xfbmReasonDm = mMan_yi_du_xfbm_cb5.isChecked() ? xfbmReasonDm + "_5" : xfbmReasonDm + "";

                        if(xfbmReason.startsWith("_")){
                            xfbmReason = xfbmReason.substring(1, xfbmReason.length());
                        }
                        if(xfbmReasonDm.startsWith("_")){
                            xfbmReasonDm = xfbmReasonDm.substring(1, xfbmReasonDm.length());
                        }

                    }

                    //只提交责任单位评价
                    if((jsonObject.getString("xfbmpj").equals("2") || jsonObject.getString("xfbmpj").equals("3")) && (jsonObject.getString("zrdwpj").equals("1") || jsonObject.getString("zrdwpj").equals("0"))) {
                        xfbmLevel = "";
                        xfbmContent = "";
                        xfbmReason = "";
                        xfbmReasonDm = "";
                        switch (mMan_yi_du_zrdw_spinner.getSelectedItem().toString()) {
                            case "满意":
                                zrdwLevel = "0";
                                break;
                            case "基本满意":
                                zrdwLevel = "1";
                                break;
                            case "不满意":
                                zrdwLevel = "3";
                                break;
                        }
                        if (zrdwLevel.equals("0")) {
                            if(mMan_yi_du_zrdw_content_et.getText().toString().equals("")) {
                                zrdwContent = "满意";
                            }else {
                                zrdwContent = mMan_yi_du_zrdw_content_et.getText().toString().trim();
                            }
                        }
                        if (zrdwLevel.equals("1")) {
                            if(mMan_yi_du_zrdw_content_et.getText().toString().equals("")) {
                                zrdwContent = "基本满意";
                            }else {
                                zrdwContent = mMan_yi_du_zrdw_content_et.getText().toString().trim();
                            }
                        }
                        if (zrdwLevel.equals("3")) {
                            if (mMan_yi_du_zrdw_content_et.getText().toString().trim().equals("")) {
                                Toast.makeText(this, "责任单位评价内容不能为空", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                zrdwContent = mMan_yi_du_zrdw_content_et.getText().toString().trim();
                            }
                        }

                        zrdwReason = mMan_yi_du_zrdw_cb1.isChecked() ? mMan_yi_du_zrdw_cb1.getText().toString() : "";
                        zrdwReasonDm = mMan_yi_du_zrdw_cb1.isChecked() ? "1" : "";
                        zrdwReason = mMan_yi_du_zrdw_cb2.isChecked() ? zrdwReason + "_" + mMan_yi_du_zrdw_cb2.getText().toString() : zrdwReason + "";
                        zrdwReasonDm = mMan_yi_du_zrdw_cb2.isChecked() ? zrdwReasonDm + "_2" : zrdwReasonDm + "";
                        zrdwReason = mMan_yi_du_zrdw_cb3.isChecked() ? zrdwReason + "_" + mMan_yi_du_zrdw_cb3.getText().toString() : zrdwReason + "";
                        zrdwReasonDm = mMan_yi_du_zrdw_cb3.isChecked() ? zrdwReasonDm + "_3" : zrdwReasonDm + "";
                        zrdwReason = mMan_yi_du_zrdw_cb4.isChecked() ? zrdwReason + "_" + mMan_yi_du_zrdw_cb4.getText().toString() : zrdwReason + "";
                        zrdwReasonDm = mMan_yi_du_zrdw_cb4.isChecked() ? zrdwReasonDm + "_4" : zrdwReasonDm + "";
                        zrdwReason = mMan_yi_du_zrdw_cb5.isChecked() ? zrdwReason + "_" + mMan_yi_du_zrdw_cb5.getText().toString() : zrdwReason + "";
                        zrdwReasonDm = mMan_yi_du_zrdw_cb5.isChecked() ? zrdwReasonDm + "_5" : zrdwReasonDm + "";

                        if(zrdwReason.startsWith("_")){
                            zrdwReason = zrdwReason.substring(1, zrdwReason.length());
                        }
                        if(zrdwReasonDm.startsWith("_")){
                            zrdwReasonDm = zrdwReasonDm.substring(1, zrdwReasonDm.length());
                        }

                    }

                } catch (JSONException e) {
                    // A failed read of a status key is only logged; execution still falls through
                    // to the submission step below with the fields as they were.
                    e.printStackTrace();
                }
                // submitTag is true from the tap that starts a submission until a failure or a
                // non-success reply, which rejects repeated taps during that time.
                if(submitTag){
                    Toast.makeText(this, "数据提交中，请不要重复提交", Toast.LENGTH_SHORT).show();
                }else {
                    // The flag is set before the IP lookup starts, so taps made while the lookup
                    // is still running are rejected as well.
                    submitTag = true;
                    // The IP is fetched asynchronously and submitManYiDu runs from its callback.
                    // The result flag and location values are ignored, and ip is passed on as
                    // given.
                    IpAdressUtils.getNetIp(new IpAdressUtils.CallBack() {
                        @Override
                        public void getResult(Boolean result, String country, String ip, String city) {
                            submitManYiDu(ip);
                        }
                    });

                }
                break;
        }
    }

    /**
     * 网络请求提交数据
     */
    private void submitManYiDu(String ip) {
        // Sends every collected value as one JSON string under the form key "Jsonstring", shows a
        // blocking progress dialog, and resets submitTag unless the server replies with tag
        // "success".
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // Keys pair the fields filled by onClick: the d-prefixed keys carry level and content,
        // bmyyy keys carry reason labels, and bmyyydm keys carry reason position codes.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("xfjbh", bean.getXfjbh());
            jsonObj.put("dxfbmpjmyz", xfbmLevel);
            jsonObj.put("dxfbmpjnr", xfbmContent);
            jsonObj.put("xfbmbmyyy", xfbmReason);
            jsonObj.put("dzrdwpjmyz", zrdwLevel);
            jsonObj.put("dzrdwpjnr", zrdwContent);
            jsonObj.put("zrdwbmyyy", zrdwReason);
            jsonObj.put("xfbmbmyyydm", xfbmReasonDm);
            jsonObj.put("zrdwbmyyydm", zrdwReasonDm);
            jsonObj.put("ip", ip);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server receives the whole object as text in a single parameter rather than one form
        // field per value.
        params.put("Jsonstring", jsonObj.toString());
        Log.e("sdc", "----" + jsonObj.toString());
        // The timeout is given in milliseconds, so 30000 means 30 seconds.
        client.setTimeout(30000);

        // Made non-cancelable so the user cannot close the progress dialog while the request is
        // still pending; each response callback dismisses it.
        dialog = LoadingDialog.getLoadingDialog(this, "正在提交...");
        dialog.show();
        dialog.setCancelable(false);

        client.post(MyConstants.SUBMIT_MAN_YI_DU, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dialog.dismiss();

                Log.e(TAG, "满意度评价提交，与服务器连接成功:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Only a "tag" of "success" counts as accepted. Any other tag shows the
                    // server's "msg" and allows another attempt, as does a reply that cannot be read.
                    if(jsonObject.getString("tag").equals("success")){
                        Toast.makeText(ManYiDuActivity.this, "评价成功", Toast.LENGTH_SHORT).show();

                        // With FLAG_ACTIVITY_CLEAR_TOP, if NavigationActivity is already in the
                        // task, the activities above it are removed, which includes this screen.
                        Intent intent = new Intent(ManYiDuActivity.this, NavigationActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }else {
                        Toast.makeText(ManYiDuActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        submitTag = false;
                    }
                } catch (JSONException e) {
                    submitTag = false;
                    Toast.makeText(ManYiDuActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dialog.dismiss();
                submitTag = false;
                Toast.makeText(ManYiDuActivity.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "满意度评价提交，与服务器连接失败:" + error);
            }
        });
    }
}
