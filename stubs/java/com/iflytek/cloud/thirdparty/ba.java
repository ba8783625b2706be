/*
 * Stand-in for the iFlytek MSC SDK's obfuscated recogniser panel (com.iflytek.cloud.thirdparty.ba),
 * the view that RecognizerDialog keeps in its field "a". Speech is a device + cloud service and is
 * not rebuilt: the panel holds a text box whose typed text stands for what was said, the SDK's
 * link line (tag "textlink") and a confirm button.
 */
package com.iflytek.cloud.thirdparty;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ba extends LinearLayout {
    public final EditText input;
    public final Button confirm;

    public ba(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(32, 32, 32, 32);
        input = new EditText(context);
        input.setHint("请输入要说的话");
        addView(input);
        confirm = new Button(context);
        confirm.setText("说完了");
        addView(confirm);
        TextView link = new TextView(context);
        link.setTag("textlink");
        link.setText("语音识别");
        addView(link);
    }
}
