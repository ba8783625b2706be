/*
 * Subclasses RecognizerDialog only to expose its inherited field a to callers through getA;
 * construction passes straight to the parent.
 */
package www.njchh.com.petionpeopleupdate.dialog;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.thirdparty.ba;
import com.iflytek.cloud.ui.RecognizerDialog;

public class MyRecognizerDialog extends RecognizerDialog {
    public MyRecognizerDialog(Context context, InitListener initListener) {
        super(context, initListener);
    }
    /**
     * @return the a
     */
    public ba getA() {
        return a;
    }
}
