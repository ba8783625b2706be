/*
 * Builds, without showing it, a dialog that shows a message beside an image running
 * loadingdialog_anim. Callers call show() and dismiss() on the returned Dialog themselves.
 */
package www.njchh.com.petionpeopleupdate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import www.njchh.com.petionpeopleupdate.R;

public class LoadingDialog {
    /**
     * 得到自定义的progressDialog
     */
    public static Dialog getLoadingDialog(Context context, String msg) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        // 获取整个布局
        LinearLayout layout_dialogView = (LinearLayout) view.findViewById(R.id.dialog_view);
        // 页面中的LoadingView
        ImageView img_View = (ImageView) view.findViewById(R.id.img);
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loadingdialog_anim);
        // 使用ImageView显示动画
        img_View.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // 设置布局
        loadingDialog.setContentView(layout_dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }
}
