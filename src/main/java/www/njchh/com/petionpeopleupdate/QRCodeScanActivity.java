/*
 * Scans a QR code with the camera, or decodes one from a single gallery image, and sends the
 * decoded text as the xfjbh parameter to one of two server endpoints. The "tag" extra from the
 * launching screen picks the endpoint. With "NavigationActivity", xinFangQuery posts to
 * XIN_FANG_QUERY, parses the reply into an XFBean, a ProcessBean list and a fujian object, and
 * opens QueryResultDetailActivity with them. With "RightProtectionActivity", rightQuery posts to
 * GET_BASIC_XIN_FANG and hands the code back through setResult. After a successful reply from
 * either query, saveBiaoShi posts the code with the stored alias to SAVE_BIAO_SHI; the dialog
 * field is shared, shown by each query and dismissed by every callback, including saveBiaoShi's.
 */
package www.njchh.com.petionpeopleupdate;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.RequestParams;

import java.io.Serializable;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.njchh.com.petionpeopleupdate.bean.NewXfjBean;
import www.njchh.com.petionpeopleupdate.bean.ProcessBean;
import www.njchh.com.petionpeopleupdate.bean.XFBean;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.dialog.LoadingDialog;
import www.njchh.com.petionpeopleupdate.utils.ShiftUtil;

public class QRCodeScanActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {

    private ZXingView mZXingView;
    private SharedPreferences preferences;
    /**
     * Read from the app's private preferences under "pishAlias"; it is null when nothing was
     * stored there, and saveBiaoShi sends it unchanged.
     */
    private String alias;
    /**
     * Name of the launching screen, taken from the "tag" intent extra; it routes a decoded code to
     * a query, and any other non-null value leaves a scan with nothing more than the vibration.
     */
    private String tag;
    private String TAG = QRCodeScanActivity.class.getSimpleName();
    private View scanView;
    private TextView scanTitleTV;
    private ImageView scanNavigationIV;
    private Button scanRightBtn;
    /**
     * Request code for the gallery picker, matched again in onActivityResult.
     */
    private static final int TAKE_PICTURE = 1;
    /**
     * Loading dialog shared by the queries and saveBiaoShi; each query replaces it before showing
     * it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_qrcode_scan);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_theme), true);

        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
        // Preferences are opened under the package name, so the alias must have been written to
        // this same file elsewhere.
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        alias = preferences.getString("pishAlias", null);
        tag = getIntent().getStringExtra("tag");

        scanView = findViewById(R.id.scan_navigation);
        scanNavigationIV = scanView.findViewById(R.id.navigation_left_iv);
        scanNavigationIV.setVisibility(View.VISIBLE);
        scanNavigationIV.setOnClickListener(this);

        scanTitleTV = findViewById(R.id.navigation_tv);
        scanTitleTV.setText("二维码扫描");

        scanRightBtn = findViewById(R.id.navigation_right_tv);
        scanRightBtn.setVisibility(View.VISIBLE);
        scanRightBtn.setText("相册");
        scanRightBtn.setOnClickListener(this);
    }

    /**
     * Pairing the camera start with onStart and the stop with onStop restarts preview and
     * recognition each time the screen becomes visible again, for example after returning from the
     * gallery picker.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mZXingView.startCamera(); // 打开摄像头开始预览，但是并未开始识别
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    /**
     * ZXingView delivers the decoded text here; the phone vibrates before the check, so an empty
     * result still vibrates and then only shows a toast.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        if (result.equals("")) {
            Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {
            switch (tag) {
                case "NavigationActivity":
                    xinFangQuery(result);
                    break;
                case "RightProtectionActivity":
                    rightQuery(result);
                    break;
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    /**
     * Vibrates for 200 ms, the same feedback used for camera and gallery decodes.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Posts the code with an empty name and a 30 s timeout. The reply is parsed twice: once whole
     * into NewXfjBean through ShiftUtil, used only for the fujian part, and once with JSONObject,
     * where msg is itself a JSON string holding jibenxinxi and banliliucheng.data.
     */
    private void xinFangQuery(String xfjbh) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("name", "");
        params.put("xfjbh", xfjbh);
        client.setTimeout(30000);
        dialog = LoadingDialog.getLoadingDialog(this, "正在查询...");
        dialog.show();
        client.post(MyConstants.XIN_FANG_QUERY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                dialog.dismiss();
                // The scanner is finished on every reply, before parsing, so a server error or a
                // parse failure ends on a toast rather than on a live scanner.
                finish();
                Log.e(TAG,"信访查询，与服务器连接成功:" + response);
                NewXfjBean newXfjBean = ShiftUtil.fromJson(response, NewXfjBean.class);
                try {
                    JSONObject res = new JSONObject(response);
                    // This local tag shadows the field of the same name; it holds the server's
                    // status string, not the launching screen.
                    String tag = res.getString("tag");
                    if (tag.equals("success")) {
                        String msg = res.getString("msg");
                        // msg arrives as a string containing JSON, so it is parsed a second time
                        // to reach its nested objects.
                        JSONObject object = new JSONObject(msg);
                        Gson gson = new Gson();
                        JSONObject jbObj = object.getJSONObject("jibenxinxi");
                        XFBean xfjBean = gson.fromJson(jbObj.toString(), XFBean.class);
                        JSONObject plObj = object.getJSONObject("banliliucheng");
                        JSONArray dataArr = plObj.getJSONArray("data");
                        // A TypeToken is needed because a plain List.class would lose the element
                        // type and leave Gson without ProcessBean to build.
                        List<ProcessBean> processList = gson.fromJson(dataArr.toString(), new TypeToken<List<ProcessBean>>() {
                        }.getType());
                        NewXfjBean.MsgBean.FujianBean fujianBean = newXfjBean.getMsg().getFujian();
                        Intent queryResultIntent = new Intent(QRCodeScanActivity.this, QueryResultDetailActivity.class);
                        queryResultIntent.putExtra("xfjBean", xfjBean);
                        // Gson builds an ArrayList for a List type, which is Serializable, so the
                        // cast holds; each ProcessBean must also be serializable for the extra to
                        // be written.
                        queryResultIntent.putExtra("processList", (Serializable) processList);
                        // The fujian part travels as a JSON string and is rebuilt by
                        // QueryResultDetailActivity with ShiftUtil.fromJson.
                        queryResultIntent.putExtra("fjList", ShiftUtil.toJson(fujianBean));
                        startActivity(queryResultIntent);
                        // The code saved here is the one in the returned bean, not the raw scanned
                        // text.
                        saveBiaoShi(xfjBean.getXfjbh(), alias);
                    } else {
                        String msg = res.getString("msg");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dialog.dismiss();
                finish();
                Toast.makeText(QRCodeScanActivity.this, "信访查询，服务器连接超时", Toast.LENGTH_SHORT).show();
                Log.e(TAG,"信访查询，与服务器连接失败:" + error);
            }
        });
    }

    /**
     * Only the boolean "success" decides the outcome. On success the scanned text itself is
     * returned under the "result" key, which reaches a caller that started this screen with
     * startActivityForResult.
     */
    private void rightQuery(String xfjbh) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("xfjbh", xfjbh);

        client.setTimeout(30000);
        dialog = LoadingDialog.getLoadingDialog(this, "正在查询...");
        dialog.show();
        // Set after show so the back key cannot dismiss the dialog while the request is running.
        dialog.setCancelable(false);

        client.post(MyConstants.GET_BASIC_XIN_FANG, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Log.e(TAG, "信访基本信息查询，与服务器连接成功：" + response);
                dialog.dismiss();
                try {
                    JSONObject res = new JSONObject(response);
                    // msg is read before success is checked, so a reply without msg falls into the
                    // catch block even when success is true.
                    String msg = res.getString("msg");
                    Boolean success = res.getBoolean("success");
                    if (success) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("result", xfjbh);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        // The scanner finishes before saveBiaoShi is called; that request still
                        // runs and its callbacks still dismiss the dialog and show toasts.
                        finish();
                        saveBiaoShi(xfjbh, alias);
                    } else {
                        Toast.makeText(QRCodeScanActivity.this, msg, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(QRCodeScanActivity.this, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure dismisses the dialog but leaves the scanner open.
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dialog.dismiss();
                Toast.makeText(QRCodeScanActivity.this, "查询连接超时", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "查询连接超时:" + error);
            }
        });
    }

    /**
     * Reports the code and alias to SAVE_BIAO_SHI. It shows no dialog of its own, yet both
     * callbacks dismiss the shared dialog, which the calling query has already dismissed. A "tag"
     * of success gives the bound toast; anything else gives the failure toast and logs msg.
     */
    private void saveBiaoShi(String xfjbh, String alias) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("xfjbh", xfjbh);
        params.put("alias", alias);
        Log.e(TAG, "xfjbh===" + xfjbh);
        Log.e(TAG, "alias===" + alias);
        client.setTimeout(30000);
        client.post(MyConstants.SAVE_BIAO_SHI, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Log.e(TAG, "标识存放，与服务器连接成功:" + response);
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    String tag = object.getString("tag");
                    if (tag.equals("success")) {
                        Toast.makeText(QRCodeScanActivity.this, "查询绑定成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(QRCodeScanActivity.this, "查询绑定失败", Toast.LENGTH_SHORT).show();
                        String msg = object.getString("msg");
                        Log.e(TAG, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dialog.dismiss();
                Toast.makeText(QRCodeScanActivity.this, "数据提交失败", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "数据提交，与服务器连接失败:" + error);
            }
        });
    }

    /**
     * The left icon closes the scanner; the right button opens the image picker for a single image
     * without a camera entry.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigation_left_iv:
                finish();
                break;
            case R.id.navigation_right_tv:
                Intent intent_picture = new Intent(this, MultiImageSelectorActivity.class);
                // 不显示拍照入口
                intent_picture.putExtra("show_camera", false);
                // 最多选择一张图片
                intent_picture.putExtra("max_select_count", 1);
                // 选择模式
                intent_picture.putExtra("select_count_mode", 1);
                // The chosen path comes back in onActivityResult under request code TAKE_PICTURE.
                startActivityForResult(intent_picture, TAKE_PICTURE);
                break;
        }
    }

    /**
     * The picker returns a list under "select_result"; with max_select_count at 1, only entry 0 is
     * used. Decoding runs in doInBackground because syncDecodeQRCode blocks, and onPostExecute, on
     * the main thread, routes the text by tag as a camera scan does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PICTURE) {
            if (resultCode == RESULT_OK) {
                String picturePath = data.getStringArrayListExtra("select_result").get(0);
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        return QRCodeDecoder.syncDecodeQRCode(picturePath);
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // TextUtils.isEmpty treats null and "" alike, so an image with no readable
                        // code shows a toast without vibrating.
                        if (TextUtils.isEmpty(result)) {
                            Toast.makeText(QRCodeScanActivity.this, "未发现有效二维码", Toast.LENGTH_SHORT).show();
                        } else {
                            vibrate();
                            switch (tag) {
                                case "NavigationActivity":
                                    xinFangQuery(result);
                                    break;
                                case "RightProtectionActivity":
                                    rightQuery(result);
                                    break;
                            }
                        }
                    }
                }.execute();
            }
        }
    }
}
