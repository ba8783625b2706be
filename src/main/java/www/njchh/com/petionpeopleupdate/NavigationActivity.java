/*
 * Drives the home screen. onCreate registers a receiver for the push broadcast action and loads
 * saved push tags, then initViews counts the tags equal to "0" into the unread badge, wires the
 * tiles to onClick and registers a push alias. Once the install and storage permissions are
 * granted and a network is present, UpdateManager runs and myHandler opens MyUpdateDialog on
 * message 3. checkOldPackage asks the system to uninstall one fixed package if it is present. The
 * badge text is shared state: initViews sets it once, and MyReceiver reads and rewrites it on each
 * broadcast.
 */
package www.njchh.com.petionpeopleupdate;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import www.njchh.com.petionpeopleupdate.dialog.MyUpdateDialog;
import www.njchh.com.petionpeopleupdate.utils.ListDataSave;
import www.njchh.com.petionpeopleupdate.utils.MyNetwork;
import www.njchh.com.petionpeopleupdate.utils.PermissionUtils;
import www.njchh.com.petionpeopleupdate.utils.UpdateManager;

/**
 * 导航页
 */
public class NavigationActivity extends BaseActivity implements View.OnClickListener {
    private TextView mNavigation_city;//城市名称
    private TextView mNavigation_change_city;//切换城市
    private ImageView mNavigation_search;//搜索图标
    private ImageView mNavigation_scan;//扫码图标
    private ImageView mNavigation_qie_huan;//切换城市图标
    private LinearLayout mNavigation_near_by;//附近部门
    /**
     * Holds the unread count as plain digits; MyReceiver parses this text back to an int on every
     * broadcast.
     */
    private TextView msgTV;//未读消息个数
    private FrameLayout msgFL;
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private MyReceiver myReceiver;
    private LinearLayout navigationLL;
    private TextView navigationTV;
    /**
     * Store named after the package name; getSaveData reads its "pushListContent" and
     * "pushListTag" lists.
     */
    private ListDataSave dataSave;
    /**
     * One entry per saved push message; an entry equal to "0" counts as unread in initViews.
     */
    private ArrayList<String> listTagString;

    private LinearLayout mNavigation_complaint;//信访投诉
    private LinearLayout mNavigation_query;//信访查询
    private LinearLayout mNavigation_history;//信访历史
    private LinearLayout mNavigation_law;//信访法规
    private LinearLayout mNavigation_suggestion;//精准纳谏
    private LinearLayout mNavigation_help;//帮助
    private LinearLayout mNavigation_right;//依法维权
    private LinearLayout mNavigation_pzts;
    private LinearLayout mNavigation_yyts;
    private TextView rightTV;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Shared by every launch in onClick and onRequestPermissionsResult; each case assigns a new
     * Intent before starting it.
     */
    private Intent intent;
    /**
     * Created only after the update permissions are granted and a network is available; myHandler
     * calls isUpdate on it when message 3 arrives.
     */
    private UpdateManager mUpdateManager;
    /**
     * Also sent to the scan screen as the "tag" extra.
     */
    private String TAG="NavigationActivity";
    /**
     * Counted once in initViews; later badge changes go through the badge text, not this field.
     */
    private int msgNum=0;
    private String[] permissionsList={
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,//文件读取
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//文件写入
            Manifest.permission.RECORD_AUDIO,//录音
            Manifest.permission.REQUEST_INSTALL_PACKAGES
    };
    /**
     * Consumes the first Back press (repeat count 0), so a dialog using this listener is not
     * closed by Back; other keys and repeats get default handling.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
                return true ;
            }else{
                return false ;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_navigation);
        // MyReceiver checks for this same action string, so both must change together.
        IntentFilter intentFilter=new IntentFilter("com.nanchang.push.broadcastReceiver");//初始化意图过滤器对象
        myReceiver = new MyReceiver();//初始化广播
        this.registerReceiver(myReceiver, intentFilter);//动态注册广播接收者

        dataSave = new ListDataSave(getApplicationContext(),getPackageName());
        listTagString=new ArrayList<>();
        // Must run before initViews, which counts unread entries from listTagString.
        getSaveData();
        initViews();

        XXPermissions xxPermissions=XXPermissions.with(this);xxPermissions.constantRequest();
        xxPermissions.permission(Permission.ACCESS_COARSE_LOCATION,
                Permission.ACCESS_FINE_LOCATION,
                Permission.CAMERA,
                Permission.READ_EXTERNAL_STORAGE,Permission.WRITE_EXTERNAL_STORAGE,
                Permission.REQUEST_INSTALL_PACKAGES).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                // hasPermission can report a partial grant, so each of the three update
                // permissions is checked by name; location and camera results do not affect the
                // update.
                if(granted.contains(Permission.REQUEST_INSTALL_PACKAGES)&&
                        granted.contains(Permission.READ_EXTERNAL_STORAGE)&&granted.contains(Permission.WRITE_EXTERNAL_STORAGE)){
                    // Without a network the update check is skipped for this launch and only a
                    // toast is shown.
                    if(MyNetwork.getAvailableNetWorkInfo(NavigationActivity.this)){
                        // UpdateManager is given myHandler, so its results reach this activity
                        // through handleMessage.
                        mUpdateManager=new UpdateManager(myHandler,NavigationActivity.this);
                        mUpdateManager.start();
                    }else{
                        Toast.makeText(NavigationActivity.this, "请检查当前网络的连接情况", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                // The toast shows when any of the three update permissions is denied; other
                // denials skip it.
                if(!denied.contains(Permission.REQUEST_INSTALL_PACKAGES)&&
                        !denied.contains(Permission.READ_EXTERNAL_STORAGE)&&!denied.contains(Permission.WRITE_EXTERNAL_STORAGE)){return;}
                Toast.makeText(NavigationActivity.this, "版本更新需要开启相关权限", Toast.LENGTH_LONG).show();
            }
        });

        // Runs without waiting for the permission callbacks above.
        checkOldPackage();
    }

    /**
     * Binds views, sets the unread badge from listTagString, and registers the device's push
     * alias; the nearby, rights and navigation_tv/ll views are bound but start hidden.
     */
    private void initViews(){
        mNavigation_city=(TextView)findViewById(R.id.navigation_city);
        mNavigation_change_city=(TextView)findViewById(R.id.navigation_change_city);
        mNavigation_change_city.setOnClickListener(this);
        mNavigation_scan=(ImageView) findViewById(R.id.navigation_scan);
        mNavigation_scan.setOnClickListener(this);
        mNavigation_search=(ImageView) findViewById(R.id.navigation_search);
        mNavigation_search.setOnClickListener(this);
        mNavigation_qie_huan=(ImageView) findViewById(R.id.navigation_qie_huan);
        mNavigation_qie_huan.setOnClickListener(this);
        mNavigation_complaint=(LinearLayout)findViewById(R.id.navigation_complaint);
        mNavigation_complaint.setOnClickListener(this);
        mNavigation_query=(LinearLayout)findViewById(R.id.navigation_query);
        mNavigation_query.setOnClickListener(this);
        mNavigation_history=(LinearLayout)findViewById(R.id.navigation_history);
        mNavigation_history.setOnClickListener(this);
        mNavigation_law=(LinearLayout)findViewById(R.id.navigation_law);
        mNavigation_law.setOnClickListener(this);
        mNavigation_suggestion=(LinearLayout)findViewById(R.id.navigation_suggestion);
        mNavigation_suggestion.setOnClickListener(this);
        mNavigation_help=(LinearLayout)findViewById(R.id.navigation_help);
        mNavigation_help.setOnClickListener(this);
        mNavigation_pzts=(LinearLayout)findViewById(R.id.navigation_pzts);
        mNavigation_pzts.setOnClickListener(this);
        mNavigation_yyts=(LinearLayout)findViewById(R.id.navigation_yyts);
        mNavigation_yyts.setOnClickListener(this);
        navigationTV=(TextView)findViewById(R.id.navigation_tv);
        navigationLL=(LinearLayout)findViewById(R.id.navigation_ll);
        mNavigation_right=(LinearLayout)findViewById(R.id.navigation_right);
        mNavigation_right.setOnClickListener(this);
        rightTV=(TextView)findViewById(R.id.navigation_right_tv);
        mNavigation_near_by=(LinearLayout)findViewById(R.id.navigation_near_by);
        mNavigation_near_by.setOnClickListener(this);
        // Hidden views keep their click listeners, so showing them again brings back the nearby
        // and rights actions.
        navigationTV.setVisibility(View.GONE);
        navigationLL.setVisibility(View.GONE);
        mNavigation_right.setVisibility(View.GONE);
        rightTV.setVisibility(View.GONE);
        mNavigation_near_by.setVisibility(View.GONE);
        rightTV.setVisibility(View.GONE);
        msgFL=(FrameLayout)findViewById(R.id.navigation_unread_msg_fl);
        msgFL.setOnClickListener(this);
        msgTV=(TextView)findViewById(R.id.navigation_unread_msg);
        // Example: saved tags ["0","1","0"] give msgNum 2 and the badge shows "2"; with no saved
        // tags the badge is hidden.
        for(int i=0;i<listTagString.size();i++){
            if(listTagString.get(i).equals("0"))msgNum++;
        }
        if(msgNum>0)msgTV.setText(msgNum+"");
        if(msgNum==0)msgTV.setVisibility(View.GONE);

        preferences=getSharedPreferences(getPackageName(),MODE_PRIVATE);
        // The alias is the last dot-separated segment of the package name followed by ANDROID_ID;
        // for package a.b.app and ID 1234 it is "app1234".
        String[] packageStrings=getPackageName().split("\\.");
        String androidID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        String aliss=packageStrings[packageStrings.length-1]+androidID;
        // An alias longer than 40 characters is cut to its first 39; one of exactly 40 is kept
        // whole.
        if(aliss.length()>40)aliss= aliss.substring(0,39);
        Log.e("sdc","----"+aliss);
        // Tags are passed as null; the outcome is only logged by mAliasCallback.
        JPushInterface.setAliasAndTags(getApplicationContext(),aliss,null, mAliasCallback);
        editor=preferences.edit();
        // Saved under the key "pishAlias" in the package-named preferences; commit writes
        // synchronously.
        editor.putString("pishAlias", aliss);
        editor.commit();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.navigation_scan:
                intent=new Intent(NavigationActivity.this,QRCodeScanActivity.class);
                intent.putExtra("tag",TAG);
                startActivity(intent);
                break;
            case R.id.navigation_search:
                intent=new Intent(NavigationActivity.this,XinFangQueryActivity.class);
                startActivity(intent);
                break;
            case R.id.navigation_qie_huan:
                break;
            case R.id.navigation_complaint:
                intent=new Intent(NavigationActivity.this,XinFangComplainActivity.class);
                startActivity(intent);
                break;
            case R.id.navigation_query:
                intent=new Intent(NavigationActivity.this,XinFangQueryActivity.class);
                startActivity(intent);
                break;
            case R.id.navigation_near_by:
                // Below Android 6.0 permissions are granted at install, so the screen opens
                // directly; from 6.0 on, a missing coarse or fine location grant sends request
                // code 100, and the screen then opens from onRequestPermissionsResult instead.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    if(ContextCompat.checkSelfPermission(NavigationActivity.this,Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(NavigationActivity.this,Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION},100);
                    }else{
                        intent=new Intent(NavigationActivity.this,NearByDepActivity.class);
                        startActivity(intent);
                    }
                }else{
                    intent=new Intent(NavigationActivity.this,NearByDepActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.navigation_law:
                intent=new Intent(NavigationActivity.this,LawListActivity.class);
                startActivity(intent);
                break;
            case R.id.navigation_help:
                intent=new Intent(NavigationActivity.this,MainXfznActivity.class);
                startActivity(intent);
                break;
            case R.id.navigation_suggestion:
                intent=new Intent(NavigationActivity.this,SuggestionActivity.class);
                startActivity(intent);
                break;
            case R.id.navigation_history:
                intent=new Intent(NavigationActivity.this,HistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.navigation_right:
                intent=new Intent(NavigationActivity.this,RightProtectionActivity.class);
                startActivity(intent);
                break;
            case R.id.navigation_pzts:
                intent=new Intent(NavigationActivity.this,PztsActivity.class);
                startActivity(intent);
                break;
            case R.id.navigation_yyts:
                intent=new Intent(NavigationActivity.this,YytsActivity.class);
                startActivity(intent);
                break;
            case R.id.navigation_unread_msg_fl:
                intent=new Intent(NavigationActivity.this,PushListActivity.class);
                startActivity(intent);
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted permission request returns empty arrays; returning here avoids reading
        // grantResults[0].
        if(grantResults.length==0)return;
        if (requestCode == 100) {
            // Only the first result decides, which is coarse location in the request sent from
            // onClick; fine location may still be denied when the nearby screen opens.
            if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
                intent=new Intent(NavigationActivity.this,NearByDepActivity.class);
                startActivity(intent);
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; without it the destroyed activity would keep
        // its receiver registered.
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }
    /**
     * Receives the push library's result for setAliasAndTags: code 0 is success, 6002 a timeout,
     * and any other code is logged as a failure; no retry is made here.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    Log.e(TAG, "Set tag and alias success");
                    break;
                case 6002:
                    Log.e(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                    break;
                default:
                    Log.e(TAG, "Failed with errorCode = " + code);
            }
        }
    };
    /**
     * Moves the unread badge by one per broadcast, keyed by the "tag" extra: "MyReceiver" adds one
     * and shows the badge, while "PushDetailActivity" and "PushListActivity" subtract one and hide
     * the badge when it reaches 0.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.nanchang.push.broadcastReceiver")){
                // The running count lives only in the badge text, e.g. "3" becomes 3 and a
                // decrement writes "2"; any other tag leaves it unchanged.
                int num=Integer.parseInt(msgTV.getText().toString());
                switch (intent.getStringExtra("tag")){
                    case "PushDetailActivity"://减一
                        msgTV.setText((num-1)+"");
                        if(num-1==0)msgTV.setVisibility(View.GONE);
                        break;
                    case "MyReceiver"://加一
                        msgTV.setVisibility(View.VISIBLE);
                        msgTV.setText((num+1)+"");
                        break;
                    case "PushListActivity"://减一
                        msgTV.setText((num-1)+"");
                        if(num-1==0)msgTV.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
        }
    };
    /**
     * Copies the saved tags into listTagString only when the saved content list is non-empty; each
     * tag is turned into a string with toString.
     */
    private void getSaveData(){
        if(dataSave.getDataList("pushListContent").size()>0){
            for(int i=0;i<dataSave.getDataList("pushListTag").size();i++){
                listTagString.add(dataSave.getDataList("pushListTag").get(i).toString());
            }
        }
    }
    /**
     * Message 3 opens MyUpdateDialog with the bundle's "name" and "url" values, but only when
     * mUpdateManager reports an update; other message codes are ignored.
     */
    Handler myHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 3://更新apk
                    if(mUpdateManager.isUpdate()){
                        Bundle bundle=msg.getData();
                        new MyUpdateDialog(NavigationActivity.this,bundle.get("name").toString(),bundle.get("url").toString()).showNoticeDialog();
                    }
                    break;
            }
        }
    };
    /**
     * A package counts as installed when getApplicationInfo finds it, including packages matched
     * through GET_UNINSTALLED_PACKAGES; NameNotFoundException yields false.
     */
    private boolean isInstallApp(Context context, String targetPackage){
        PackageManager pm = getPackageManager();
        try {
            pm.getApplicationInfo(targetPackage, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    //检查是否安装有旧的包，如有则请求卸载
    private void checkOldPackage(){
        String package_name="com.njchh.www.yangguangxinfang.jiangxi";
        // ACTION_DELETE with a "package:" URI opens the system uninstall prompt, where the user
        // still confirms or cancels.
        if(isAvilible(this,package_name)){
            Intent intent_uninstall = new Intent();
            intent_uninstall.setAction(Intent.ACTION_DELETE);
            intent_uninstall.setData(Uri.parse("package:" + package_name));
            startActivity(intent_uninstall);
        }
    }
    /**
     * Scans every installed package and compares names ignoring case; returns false when none
     * match, including when the list is empty.
     */
    private boolean isAvilible(Context context, String packageName){
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        for ( int i = 0; i < packageInfos.size(); i++ ) {
            if (packageInfos.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }

}
