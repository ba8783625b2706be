/*
 * Stand-in for the ZXing-backed scanner view of the BGAQRCode library (com.qrcode, not served on
 * Maven Central). The camera is not rebuilt; see QRCodeView.
 */
package com.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
