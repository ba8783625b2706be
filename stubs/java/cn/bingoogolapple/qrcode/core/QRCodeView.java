/*
 * Stand-in for the scanner view of the BGAQRCode library (cn.bingoogolapple.qrcode, not served on Maven Central).
 * A camera device is not rebuilt: the view is a plain frame, and the delegate and camera calls only
 * have to be callable. Codes reach the app through QRCodeDecoder (ZXing).
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
    }

    /** 打开摄像头预览 */
    public void startCamera() {
    }

    /** 显示扫描框并开始识别 */
    public void startSpotAndShowRect() {
    }

    /** 关闭预览并隐藏扫描框 */
    public void stopCamera() {
    }

    public void onDestroy() {
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
