/* Stand-in for XPopup's builder (com.lxj.xpopup is not served on Maven Central): shows a CenterPopupView. */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;

public class XPopup {
    public static class Builder {
        private boolean shadowBg = true;

        public Builder(Context context) {
        }

        public Builder hasShadowBg(boolean shadowBg) {
            this.shadowBg = shadowBg;
            return this;
        }

        public CenterPopupView asCustom(CenterPopupView popupView) {
            popupView.shadowBg = shadowBg;
            return popupView;
        }
    }
}
