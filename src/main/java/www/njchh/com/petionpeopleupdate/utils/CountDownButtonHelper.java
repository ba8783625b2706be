/*
 * Drives a Button through a countdown. start disables the button and runs a CountDownTimer that
 * rewrites its label on every tick. When time runs out, or cancle is called, the button is
 * re-enabled, its default label is restored and any registered OnFinishListener is notified. The
 * listener is read only at finish, so it may be set before or after start.
 */
package www.njchh.com.petionpeopleupdate.utils;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Button;

/**
 * 设置按钮倒计时
 */

public class CountDownButtonHelper {
    private CountDownTimer countDownTimer;
    private Button          button;
    private OnFinishListener   listener;

    public CountDownButtonHelper(final Button button, final String defaultString, final String text,
                                 int total, int countDownInterval) {
        this.button = button;
        // Seconds are converted to milliseconds, and the tick interval is shortened by 10 ms, so
        // an interval of 1 ticks every 990 ms.
        countDownTimer = new CountDownTimer(total * 1000, countDownInterval * 1000 - 10) {
            //这里remainTime是剩余的时间
            @Override
            public void onTick(long remainTime) {
                // Adding 15 ms before the integer division makes a remaining time just under a
                // whole second, such as 58995, show 59 rather than 58.
                button.setText(text + "(" + (remainTime + 15) / 1000 + "秒)");
                Log.d("CountDownButtonHelper", "time = " + remainTime + " text = " + (remainTime + 15)/1000);
            }
            //倒计时结束的时候执行的方法
            @Override
            public void onFinish() {
                //button恢复可点击状态
                button.setEnabled(true);
                button.setText(defaultString);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void start() {
        //开始执行前按钮置灰，不可点击
        button.setEnabled(false);
        countDownTimer.start();
    }

    public void cancle() {
        // Stops the timer and runs the finish actions at once: the button is re-enabled, the
        // default text is restored and the listener is told.
        countDownTimer.cancel();
        countDownTimer.onFinish();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public interface OnFinishListener {
        void finish();
    }
}
