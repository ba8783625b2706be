/*
 * Forwards web page file-picker requests to a host callback and shows JavaScript alerts as native
 * dialogs. Each file-chooser entry point passes its value callback to the OpenFileChooserCallBack
 * given at construction. The single-Uri overloads pass an accept type, empty when none is
 * supplied, while onShowFileChooser passes the Uri-array callback. Alerts are built with the
 * Context given at construction.
 */
package www.njchh.com.petionpeopleupdate;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class MyWebChromeClient extends WebChromeClient {

    /**
     * The host implements both methods: one receives a single-Uri callback plus accept type, the
     * other a Uri-array callback.
     */
    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        void openFileChooserCallBackAboveL(ValueCallback<Uri[]> valueCallback);
    }

    private OpenFileChooserCallBack mOpenFileChooserCallBack;
    private Context mContext;

    public MyWebChromeClient(OpenFileChooserCallBack openFileChooserCallBack, Context context) {
        this.mOpenFileChooserCallBack = openFileChooserCallBack;
        this.mContext = context;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // No accept type is supplied here, so an empty string is passed to the host.
        mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, "");
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                String capture) {
        // The capture hint is dropped; only the callback and accept type reach the host.
        mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mOpenFileChooserCallBack.openFileChooserCallBackAboveL(filePathCallback);
        // Returning true tells the web view the request is handled, so the host is expected to
        // answer through filePathCallback.
        return true;
    }


    //处理javascript中的alert
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        //构建一个Builder来显示网页中的对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });

        // The dialog cannot be dismissed by back or outside taps, so the OK button is the only way
        // result.confirm is called.
        builder.setCancelable(false);
        builder.create().show();
        // Returning true means the app shows the alert itself instead of the web view's default
        // dialog.
        return true;
    }
}
