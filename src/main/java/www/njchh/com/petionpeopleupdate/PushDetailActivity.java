/*
 * Shows one received push notification, using its title as the petition case number and its
 * message as the body, both read from the intent extras. When the launching intent's "tag" extra
 * is "PendingIntent", it broadcasts a refresh and marks the matching locally stored push as "1".
 * The query button posts the case number to the server, parses the basic info, the process steps
 * and the attachments, opens QueryResultDetailActivity and closes this screen. The right button
 * opens RightProtectionDetailActivity with the same case number.
 */
package www.njchh.com.petionpeopleupdate;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.njchh.com.petionpeopleupdate.bean.NewXfjBean;
import www.njchh.com.petionpeopleupdate.bean.ProcessBean;
import www.njchh.com.petionpeopleupdate.bean.XFBean;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.dialog.LoadingDialog;
import www.njchh.com.petionpeopleupdate.utils.ListDataSave;
import www.njchh.com.petionpeopleupdate.utils.ShiftUtil;

public class PushDetailActivity extends BaseActivity implements View.OnClickListener {
    private Button mButton;
    private TextView titleTV;
    private TextView contentTV;
    private View pushDetailNav;
    private ImageView pushDetailLeftIV;
    private TextView pushDetailTitleTV;
    private Bundle bundle;
    private String TAG = "PushDetailActivity";
    private Dialog dialog;
    private ListDataSave dataSave;
    /**
     * Four parallel lists in which index i across content, ID, tag and time describes the same
     * stored push. The tag list is written back as a whole after a change.
     */
    private ArrayList<String> listContentString;
    private ArrayList<String> listIDString;
    private ArrayList<String> listTagString;
    private ArrayList<String> listTimeString;
    private Button rightBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_push_detail);
        // Storage is keyed by the package name; getSaveData must run before the matching loop
        // below, which reads these lists.
        dataSave = new ListDataSave(getApplicationContext(),getPackageName());
        listContentString = new ArrayList<>();
        listIDString = new ArrayList<>();
        listTagString = new ArrayList<>();
        listTimeString = new ArrayList<>();
        getSaveData();
        pushDetailNav = findViewById(R.id.push_detail_navigation);
        pushDetailLeftIV = (ImageView) pushDetailNav.findViewById(R.id.navigation_left_iv);
        pushDetailLeftIV.setVisibility(View.VISIBLE);
        pushDetailLeftIV.setOnClickListener(this);
        pushDetailTitleTV = (TextView) pushDetailNav.findViewById(R.id.navigation_tv);
        pushDetailTitleTV.setText("推送详情");
        titleTV = (TextView) findViewById(R.id.push_detail_title);
        contentTV = (TextView) findViewById(R.id.push_detail_content);
        bundle = getIntent().getExtras();
        // Assumes the launching intent has extras holding the JPush title and message. The title
        // is used as the case number throughout.
        titleTV.setText("信访件编号："+bundle.getString(JPushInterface.EXTRA_TITLE));
        contentTV.setText(bundle.getString(JPushInterface.EXTRA_MESSAGE));
        mButton = (Button) findViewById(R.id.push_detail_btn);
        mButton.setOnClickListener(this);
        rightBtn = (Button) findViewById(R.id.push_detail_btn_right);
        rightBtn.setOnClickListener(this);
        // 判断状态
        if(getIntent().getStringExtra("tag").equals("PendingIntent")){
            // 发送广播，通知更新数据
            Intent intent = new Intent("com.nanchang.push.broadcastReceiver");
            // Reached only when the launching intent carries a "tag" extra equal to
            // "PendingIntent"; that extra must be present, because equals is called on it.
            intent.putExtra("tag","PushDetailActivity");
            sendBroadcast(intent);
            // A stored entry matches only when both its content and its ID equal the incoming
            // message and title. Only the first match is marked, and the loop assumes the ID list
            // is at least as long as the content list.
            for(int i=0;i<listContentString.size();i++){
                if(listContentString.get(i).equals(bundle.getString(JPushInterface.EXTRA_MESSAGE)) && listIDString.get(i).equals(bundle.getString(JPushInterface.EXTRA_TITLE))){
                    listTagString.set(i,"1");
                    // 保存数据
                    dataSave.setDataList("pushListTag",listTagString);
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the back arrow, the query button and the button that opens the rights-protection
        // detail.
        switch (v.getId()){
            case R.id.navigation_left_iv:
                finish();
                break;
            case R.id.push_detail_btn:
                xinFangQuery();
                break;
            case R.id.push_detail_btn_right:
                Intent intent = new Intent(PushDetailActivity.this,RightProtectionDetailActivity.class);
                // Passes the case number under the "id" key.
                intent.putExtra("id",bundle.getString(JPushInterface.EXTRA_TITLE));
                startActivity(intent);
                break;
        }
    }



    // 信访查询
    private void xinFangQuery() {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("name", "");
        // Only the case number identifies the case; name is sent as an empty string.
        params.put("xfjbh",bundle.getString(JPushInterface.EXTRA_TITLE));
        httpClient.setTimeout(30000);
        // The dialog is dismissed in both onSuccess and onFailure, so every finished request
        // closes it.
        dialog = LoadingDialog.getLoadingDialog(PushDetailActivity.this, "正在查询...");
        dialog.show();
        httpClient.post(MyConstants.XIN_FANG_QUERY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(final String s) {
                super.onSuccess(s);
                dialog.dismiss();
                Log.e(TAG, "信访查询，与服务器连接成功:" + s);
                // The whole response is also parsed into NewXfjBean, which supplies only the
                // attachment part used below.
                final NewXfjBean bean = ShiftUtil.fromJson(s,NewXfjBean.class);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing "tag" key throws JSONException, which shows the generic data error
                    // toast.
                    String tag = jsonObject.getString("tag");
                    if (tag.equals("success")) {
                        String msg = jsonObject.getString("msg");
                        // msg holds the payload: "jibenxinxi" becomes an XFBean, and the "data"
                        // array inside "banliliucheng" becomes the process list.
                        JSONObject msgObj = new JSONObject(msg);
                        Gson gson = new Gson();
                        XFBean xfBean = gson.fromJson(msgObj.getJSONObject("jibenxinxi").toString(),XFBean.class);
                        JSONObject liuchengObj = msgObj.getJSONObject("banliliucheng");
                        JSONArray dataArr = liuchengObj.getJSONArray("data");
                        List<ProcessBean> processList = gson.fromJson(dataArr.toString(),new TypeToken<List<ProcessBean>>(){}.getType());
                        // The attachments are re-serialised to a JSON string, so the next screen
                        // receives them as text.
                        NewXfjBean.MsgBean.FujianBean fujianBean = bean.getMsg().getFujian();
                        Intent intent = new Intent(PushDetailActivity.this, QueryResultDetailActivity.class);
                        intent.putExtra("xfjBean",xfBean);
                        intent.putExtra("processList", (Serializable) processList);
                        intent.putExtra("fjList", ShiftUtil.toJson(fujianBean));
                        startActivity(intent);
                        // This screen closes after handing over, so going back returns to the
                        // screen before it.
                        PushDetailActivity.this.finish();
                    } else {
                        // On any tag other than "success", msg is shown directly as the error
                        // text.
                        Toast.makeText(PushDetailActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PushDetailActivity.this, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                // Any failure, not only a timeout, shows the same timeout message.
                dialog.dismiss();
                Toast.makeText(PushDetailActivity.this, "信访查询，服务器连接超时", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "信访查询，与服务器连接失败:" + throwable);
            }
        });

    }


    /**
     * 读取本地保存数据
     */
    private void getSaveData(){
        // All four lists load only when saved content exists. getDataList is called again on each
        // pass, and each element is copied as a string.
        if(dataSave.getDataList("pushListContent").size()>0){
            for(int i=0;i<dataSave.getDataList("pushListContent").size();i++){
                listContentString.add(dataSave.getDataList("pushListContent").get(i).toString());
            }
            // The ID, tag and time lists are read to their own lengths, which the parallel
            // indexing assumes equal the content list's length.
            for(int i=0;i<dataSave.getDataList("pushListID").size();i++){
                listIDString.add(dataSave.getDataList("pushListID").get(i).toString());
            }
            for(int i=0;i<dataSave.getDataList("pushListTag").size();i++){
                listTagString.add(dataSave.getDataList("pushListTag").get(i).toString());
            }
            for(int i=0;i<dataSave.getDataList("pushListTime").size();i++){
                listTimeString.add(dataSave.getDataList("pushListTime").get(i).toString());
            }
        }
    }
}
