/*
 * Base activity that only sets the layout and can dim the window by changing its alpha while a
 * popup is showing.
 */
package www.njchh.com.petionpeopleupdate;

import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 除 WebViewActivity 外所有页面的父类：各页面自带标题栏，这里只装入布局
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * 把布局设为页面内容
     */
    protected void baseSetContentView(int layoutResID) {
        setContentView(layoutResID);
    }

    /**
     * 设置窗口透明度，弹出窗口时调暗背景（1 为不透明）
     */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha is written into a copy of the window attributes and must be set back with
        // setAttributes before it takes effect; 1 is opaque and lower values dim the window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
