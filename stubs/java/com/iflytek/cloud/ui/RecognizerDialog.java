/*
 * Stand-in for the iFlytek MSC SDK's RecognizerDialog (speech cloud service, not rebuilt). A plain
 * dialog showing the panel "a" (thirdparty.ba): the text typed there stands for speech. On confirm
 * it hands the text to the listener in the recogniser's JSON form as one segment, then the closing
 * segment with isLast = true and no words, as the SDK ends a dictation.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.thirdparty.ba;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog extends Dialog {
    protected ba a;
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        a = new ba(context);
        setContentView(a);
        a.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (initListener != null) {
            initListener.onInit(0);
        }
    }

    /** Dictation parameters (language, accent, vad_bos, vad_eos): there is no engine to tune. */
    public void setParameter(String key, String value) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    private void finish() {
        String text = a.input.getText().toString();
        a.input.setText("");
        dismiss();
        if (listener == null) {
            return;
        }
        try {
            JSONArray ws = new JSONArray();
            if (text.length() > 0) {
                ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", text))));
                listener.onResult(new RecognizerResult(segment(1, false, ws)), false);
            }
            listener.onResult(new RecognizerResult(segment(2, true, new JSONArray())), true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String segment(int sn, boolean last, JSONArray ws) throws JSONException {
        return new JSONObject().put("sn", sn).put("ls", last).put("ws", ws).toString();
    }
}
