/*
 * Stand-in for the scanner view of the BGAQRCode library (com.qrcode, not served on Maven Central).
 * A camera device is not rebuilt: the view is a plain frame, and the camera calls only record
 * whether preview and spotting are on. Codes reach the app through QRCodeDecoder (ZXing).
 */
package com.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    protected Delegate mDelegate;
    protected boolean mPreviewing, mSpotting;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** 打开摄像头预览 */
    public void startCamera() {
        mPreviewing = true;
    }

    /** 显示扫描框并开始识别 */
    public void startSpotAndShowRect() {
        mSpotting = true;
    }

    /** 关闭预览并隐藏扫描框 */
    public void stopCamera() {
        mPreviewing = false;
        mSpotting = false;
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
