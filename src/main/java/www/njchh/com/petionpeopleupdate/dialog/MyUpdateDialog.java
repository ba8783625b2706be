/*
 * Runs the in-app update flow: showNoticeDialog asks the user to update, and its confirm button
 * opens showDownloadDialog. That dialog starts DownloadAPKThread to fetch apkURL under newApkName.
 * The thread reports through progressHandler, which moves the progress bar and, on the finish
 * message, closes the download dialog and calls installApk. apkExistDialog skips the download and
 * offers to install a file already on disk. None of the three dialogs can be closed by an outside
 * touch or the back key.
 */
package www.njchh.com.petionpeopleupdate.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import www.njchh.com.fileproviderlibrary.FileProvider7;
import www.njchh.com.petionpeopleupdate.R;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.utils.HttpDownload;

@SuppressLint("HandlerLeak")
public class MyUpdateDialog {
    private Context mContext;
    private String apkURL;
    private String newApkName;
    private Dialog downloadDialog; // 下载对话框
    private ProgressBar mprogressBar;
    /**
     * newApkName is passed to the download and is also the file name installApk opens.
     */
    public MyUpdateDialog(Context context, String _newApkName, String _apkURL) {
        mContext = context;
        newApkName = _newApkName;
        apkURL = _apkURL;
    }

    public void showNoticeDialog() {
        View view = View.inflate(mContext, R.layout.update_dialog, null);
        final Dialog noticeDialog = new AlertDialog.Builder(mContext).create();
        // setContentView comes after show() because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        noticeDialog.show();
        noticeDialog.setContentView(view);
        Display d = noticeDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = noticeDialog.getWindow().getAttributes();
        // The window is sized from the display: on a 1080 by 1920 screen this gives 864 wide and
        // 576 high.
        p.height = (int) (d.getHeight() * 0.3);
        p.width = (int) (d.getWidth() * 0.8);
        noticeDialog.getWindow().setAttributes(p);
        TextView update_title = (TextView) view.findViewById(R.id.update_title);
        update_title.setText("软件更新");
        TextView update_content = (TextView) view.findViewById(R.id.update_content);
        update_content.setText("发现新版本，请更新");
        Button btn_comfirm = (Button) view.findViewById(R.id.btn_comfirm);
        btn_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                // The notice is dismissed before the download dialog opens, so only one of them is
                // on screen at a time.
                showDownloadDialog(); // 显示下载对话框
            }
        });
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.setOnKeyListener(keylistener);
    }

    @SuppressLint("InflateParams")
    public void showDownloadDialog() {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.softupdate_progress, null);// 得到加载view
        mprogressBar = (ProgressBar) v.findViewById(R.id.download_progress);// 得到进度条
        downloadDialog = new AlertDialog.Builder(mContext).create();
        downloadDialog.show();
        downloadDialog.setContentView(v);
        Display d = downloadDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = downloadDialog.getWindow().getAttributes();
        // Uses 20 percent of the display height, smaller than the notice. It stays up until the
        // finish message dismisses it.
        p.height = (int) (d.getHeight() * 0.2);
        p.width = (int) (d.getWidth() * 0.8);
        downloadDialog.getWindow().setAttributes(p);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setOnKeyListener(keylistener);
        // The download runs off the main thread, and its results come back only as progressHandler
        // messages.
        new DownloadAPKThread().start();
    }

    public void apkExistDialog() {
        View view = View.inflate(mContext, R.layout.update_dialog, null);
        final Dialog noticeDialog = new AlertDialog.Builder(mContext).create();
        noticeDialog.show();
        noticeDialog.setContentView(view);
        Display d = noticeDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = noticeDialog.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 0.3);
        // Narrower than the update notice, at half the display width instead of 80 percent.
        p.width = (int) (d.getWidth() * 0.5);
        noticeDialog.getWindow().setAttributes(p);
        TextView update_title = (TextView) view.findViewById(R.id.update_title);
        update_title.setText("提示");
        TextView update_content = (TextView) view.findViewById(R.id.update_content);
        update_content.setText("新版本已存在");
        Button btn_comfirm = (Button) view.findViewById(R.id.btn_comfirm);
        btn_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
                installApk();
            }
        });
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.setOnKeyListener(keylistener);
    }

    /**
     * 安装应用
     */
    private void installApk() {
        // Looks in FILE_PATH plus DOWNLOAD_DIR_NAME; if no file is there, the method returns
        // without any message.
        File apkFile = new File(MyConstants.FILE_PATH + MyConstants.DOWNLOAD_DIR_NAME, this.newApkName);
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start even when mContext is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // A content Uri from FileProvider7, together with the read grant, lets the package
        // installer open the file.
        Uri data = FileProvider7.getUriForFile(mContext,apkFile);
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    // 屏蔽返回键
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes the back key whenever the repeat count is 0, which holds for both the press
            // and the release of a single tap, so back never reaches the dialog. Other keys pass
            // through.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };
    /**
     * 自定义处理跟新操作类
     */
    class DownloadAPKThread extends Thread {
        @Override
        public void run() {
            // Runs on the worker thread; downloadFile is handed progressHandler so it can report
            // to the thread that built this object.
            HttpDownload mHttpDownload = new HttpDownload(apkURL);
            mHttpDownload.downloadFile(newApkName, progressHandler);
        }
    }
    /**
     * 控制升级进度条
     */
    @SuppressLint("ShowToast")
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the Looper of the thread that constructs
            // MyUpdateDialog, so that must be the main thread for these view updates. Message
            // codes other than the two below are ignored.
            super.handleMessage(msg);
            switch (msg.what) {
                case MyConstants.DOWNLOADING:
                    // arg1 is used as the progress value, and ProgressBar clamps it to the range 0
                    // to its max.
                    mprogressBar.setProgress(msg.arg1);
                    break;
                case MyConstants.FILE_DOWNLOAD_FINISH:
                    Toast.makeText(mContext, "下载完成", Toast.LENGTH_SHORT).show();
                    downloadDialog.dismiss(); // 关闭下载对话框
                    installApk();
                    break;
            }
        }
    };
}
