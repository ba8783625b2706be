/* Stand-in for tech.gujin.toast.ToastUtil (library not served on Maven Central): a short Toast with the application context. */
package tech.gujin.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void show(CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
