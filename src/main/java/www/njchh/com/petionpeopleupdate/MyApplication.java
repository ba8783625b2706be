/*
 * Initializes the toast helper and the JPush SDK once at app start, before any activity uses them.
 */
package www.njchh.com.petionpeopleupdate;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;
import tech.gujin.toast.ToastUtil;

/**
 * 应用入口：初始化应用调用的第三方库
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtil.initialize(this);
        JPushInterface.init(this);
    }
}
