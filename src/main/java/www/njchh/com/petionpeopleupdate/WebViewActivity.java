/*
 * Hosts a JavaScript-enabled WebView on MyConstants.WEB_VIEW_PAGE and exposes JSInterface to the
 * page as "AndroidWebView". File inputs arrive through MyWebChromeClient, which stores the page's
 * ValueCallback; on Android M and later the camera and storage permissions are requested first,
 * then the image selector opens. The picked image is compressed into the upload directory and its
 * URI is returned to whichever callback is pending. Its original path stays in mSelectPath, which
 * the submit methods read to attach the image. A page call to saomiao starts the scanner, and its
 * result is passed back to the page's saomiaoResult function.
 */
package www.njchh.com.petionpeopleupdate;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.RequestParams;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.utils.MyFile;
import www.njchh.com.petionpeopleupdate.utils.PermissionUtils;
import www.njchh.com.petionpeopleupdate.utils.PictureUtil;

public class WebViewActivity extends AppCompatActivity implements MyWebChromeClient.OpenFileChooserCallBack, ActivityCompat.OnRequestPermissionsResultCallback {
    private static String TAG = "WebViewActivity";
    /**
     * 接收返回结果参数
     */
    public static final int XINFANG_COMPLAIN_REQUEST_IMAGE = 1;  //投诉返回结果码
    /**
     * Must differ from XINFANG_COMPLAIN_REQUEST_IMAGE so onActivityResult can tell a scan from an
     * image pick.
     */
    private static final int SCANNIN_REQUEST_CODE = 2;

    private WebView mWebView;
    /**
     * Pending chooser callbacks; each is answered once and then set to null, either with the image
     * URI or with null on cancel or denial.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageAboveL;
    private Uri imageUri;

    /**
     * Original path of the selected image, at most one entry; read by both submit methods and
     * cleared when the page navigates back.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * One client shared by both submit methods.
     */
    private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    /*  ---------------------------------权限申请------------------*/
    private String[] cameraFilePermission = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Acts only on CODE_MULTI_PERMISSION, opening the picker once the requested permissions are
     * granted.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case PermissionUtils.CODE_MULTI_PERMISSION:
                    choosePicture();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        mWebView = (WebView) findViewById(R.id.webview);

        mWebView.setVerticalScrollbarOverlay(true);// 滚动条在WebView上覆盖显示

        //支持javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        //支持DOMSrorage
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.loadUrl(MyConstants.WEB_VIEW_PAGE);
        // 增加 JS interface
        mWebView.addJavascriptInterface(new JSInterface(this), "AndroidWebView");

        // This activity is passed both as the context and as the OpenFileChooserCallBack that
        // receives file-input requests.
        mWebView.setWebChromeClient(new MyWebChromeClient(this, this));

        mWebView.setWebViewClient(new MyWebViewClient());
    }

    // 应用程序内WebView按返回键时，操作WebView的返回键逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mWebView.canGoBack())) {

            // Dropping the selection on back navigation keeps an earlier image from being attached
            // to the next form.
            mSelectPath.clear();

            mWebView.goBack();

            return true;
        }

        // When the page has no history, default handling applies.
        return super.onKeyDown(keyCode, keyEvent);
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (mWebView != null) {
            // The WebView is detached from its parent before destroy() is called on it.
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
            // Ends the whole app process, not only this activity.
            System.exit(0);
        }

    }

    // 文件选择回调（单个 Uri）
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMessage = uploadMsg;
        // Below API 23 permissions are granted at install time, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //权限申请
            PermissionUtils.requestMultiPermissions(this, mPermissionGrant, cameraFilePermission);
        } else {
            choosePicture();
        }
    }

    // 文件选择回调（Uri 数组）
    @Override
    public void openFileChooserCallBackAboveL(ValueCallback<Uri[]> filePathCallback) {
        mUploadMessageAboveL = filePathCallback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //权限申请
            PermissionUtils.requestMultiPermissions(this, mPermissionGrant, cameraFilePermission);
        } else {
            choosePicture();
        }
    }

    // 打开本地图片
    public void choosePicture() {
        Intent intent = new Intent(WebViewActivity.this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", "true");
        // 最多选择数量
        intent.putExtra("max_select_count", 1);
        // 选择模式---多选
        intent.putExtra("select_count_mode", 1);

        startActivityForResult(intent, XINFANG_COMPLAIN_REQUEST_IMAGE);
    }

    // 选图后压缩保存并回传给网页；扫码结果交给网页的 saomiaoResult 显示
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case XINFANG_COMPLAIN_REQUEST_IMAGE:
                switch (resultCode) {
                    case RESULT_OK:
                        // Only the first returned path is used.
                        ArrayList<String> path = data.getStringArrayListExtra("select_result");
                        // 网页的选择框每次只接收一张图片，新选的替换原来的
                        mSelectPath.clear();
                        mSelectPath.add(path.get(0));

                        String str = path.get(0);
                        // The file name is the text after the last '/', e.g.
                        // "/sdcard/DCIM/IMG_1.jpg" gives "IMG_1.jpg"; a path without '/' is used
                        // whole.
                        String[] split = str.split("/");
                        String imageName = split[split.length - 1];

                        // The target directory is created before PictureUtil writes the compressed
                        // copy into it.
                        MyFile.createSDDir(MyConstants.UPLOAD_FILE_PATH);
                        File file = PictureUtil.bitmapToFile(path.get(0), MyConstants.UPLOAD_FILE_PATH, imageName);
                        // The page receives the compressed copy, while mSelectPath keeps the
                        // original path.
                        imageUri = Uri.fromFile(file);
                        if (mUploadMessage != null) {
                            mUploadMessage.onReceiveValue(imageUri);
                            mUploadMessage = null;
                        }
                        if (mUploadMessageAboveL != null) {
                            mUploadMessageAboveL.onReceiveValue(new Uri[]{imageUri});
                            mUploadMessageAboveL = null;
                        }
                        break;
                    default:
                        // Any non-OK result, such as backing out of the selector, answers the
                        // pending callback with null.
                        cancelFileChooser();
                        break;
                }
                break;

            case SCANNIN_REQUEST_CODE:
                //处理扫描结果（在界面上显示）
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    //扫码获取到的数据
                    String scanResult = bundle.getString("result");
                    // The scan text is placed inside single quotes in a javascript: URL, e.g.
                    // "ABC" becomes saomiaoResult('ABC').
                    mWebView.loadUrl("javascript:saomiaoResult('" + scanResult + "')");
                }
                break;
        }
    }

    // 没有选到图片时回传空值，网页的文件选择框才能再次打开
    private void cancelFileChooser() {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mUploadMessageAboveL != null) {
            mUploadMessageAboveL.onReceiveValue(null);
            mUploadMessageAboveL = null;
        }
    }

    // 和JS交互
    public class JSInterface {

        private Context mContext;

        public JSInterface(Context context) {
            this.mContext = context;
        }

        // 打开扫描界面
        @JavascriptInterface
        public void saomiao() {
            Intent intent = new Intent();
            intent.setClass(WebViewActivity.this, QRCodeScanActivity.class);
            // Sends the same "tag" value the card list screen uses; the result returns under
            // SCANNIN_REQUEST_CODE.
            intent.putExtra("tag", "RightProtectionActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, SCANNIN_REQUEST_CODE);
        }

        // 信访投诉数据提交
        @JavascriptInterface
        public void complaintSubmit(String arg) {

            // 读取图片，并填充
            JSONArray fileJson = new JSONArray();
            // With no selected image this array is empty and the payload carries "file": [].
            String[] fileName = new String[mSelectPath.size()];// 存放图片名称
            if (mSelectPath.size() > 0) {
                for (int i = 0; i < mSelectPath.size(); i++) {
                    String[] mSplit = mSelectPath.get(i).split("/");
                    fileName[i] = mSplit[mSplit.length - 1];
                    // 图片二进制
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("imgName", fileName[i]);
                        // Each entry pairs the file name with PictureUtil's string form of the
                        // original image.
                        jsonObject.put("imgContent", PictureUtil.bitmapToString(mSelectPath.get(i)));
                        fileJson.put(i, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 文字数据填充
            JSONObject jsonResult = null;

            try {
                // arg must be JSON object text; e.g. {"title":"x"} becomes
                // {"title":"x","file":[{"imgName":"IMG_1.jpg","imgContent":...}]}.
                jsonResult = new JSONObject(arg);
                jsonResult.put("file", fileJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 服务器测试
            RequestParams params = new RequestParams();
            // The whole JSON is sent as one form field named "username" to
            // MyConstants.WEB_VIEW_POST.
            params.put("username", jsonResult.toString());
            asyncHttpClient.post(MyConstants.WEB_VIEW_POST, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    // The server reply is only logged and is not passed back to the page.
                    super.onSuccess(content);
                    Log.e(TAG, "信访投诉数据提交，与服务器连接成功：" + content);
                }

                @Override
                public void onFailure(Throwable error) {
                    // A failed post is not reported to the page.
                    super.onFailure(error);
                }
            });

        }

        // 人民建议数据提交
        @JavascriptInterface
        public void suggestionSubmit(String arg) {
            Log.e("sdc", "11111111");

            // Builds the same payload as complaintSubmit: the page's JSON plus a "file" array of
            // selected images.
            JSONArray jsonFile = new JSONArray();
            String[] fileName = new String[mSelectPath.size()];

            if (mSelectPath.size() > 0) {
                for (int i = 0; i < mSelectPath.size(); i++) {
                    String[] split = mSelectPath.get(i).split("/");
                    fileName[i] = split[split.length - 1];

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("imgName", fileName[i]);
                        jsonObject.put("imgContent", PictureUtil.bitmapToString(mSelectPath.get(i)));
                        jsonFile.put(i, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            JSONObject jsonText = null;
            try {
                jsonText = new JSONObject(arg);
                jsonText.put("file", jsonFile);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // 服务器测试
            RequestParams params = new RequestParams();
            // Posted to the same endpoint and under the same field name as complaints.
            params.put("username", jsonText.toString());
            asyncHttpClient.post(MyConstants.WEB_VIEW_POST, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    // As with complaints, the reply is only logged.
                    super.onSuccess(content);
                    Log.e(TAG, "人民建议数据提交，与服务器连接成功：" + content);
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                }
            });


        }
    }

    /**
     * Results of the permission request made for the file chooser arrive here and are passed to
     * PermissionUtils together with mPermissionGrant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 未授予（或申请被打断、结果为空）时不会选图，文件选择框按取消处理
        if (!PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant)) {
            cancelFileChooser();
        }
    }
}
