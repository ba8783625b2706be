/*
 * Compound view that inflates five switches and a confirm button into a vertical layout and
 * reports their state to one SureBack listener. On each confirm tap it hands over the five checked
 * values and then a text summary built from the switch labels.
 */
package www.njchh.com.petionpeopleupdate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import www.njchh.com.petionpeopleupdate.R;

/**
 * 补充信息：五个是/否开关和一个确定按钮
 * 1 复核意见书 2 法院受理 3 行政复议 4 仲裁机构受理 5 愿意公开
 */
public class CheckView extends LinearLayout {
    /**
     * Public, so the host screen can preset or read the switches directly.
     */
    public Switch switchButton_1, switchButton_2, switchButton_3, switchButton_4, switchButton_5;
    public Button sureButton;
    private SureBack sureBack;

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.check_view, this);
        switchButton_1 = (Switch) findViewById(R.id.check_view_switch_1);
        switchButton_2 = (Switch) findViewById(R.id.check_view_switch_2);
        switchButton_3 = (Switch) findViewById(R.id.check_view_switch_3);
        switchButton_4 = (Switch) findViewById(R.id.check_view_switch_4);
        switchButton_5 = (Switch) findViewById(R.id.check_view_switch_5);
        sureButton = (Button) findViewById(R.id.check_view_sure);
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing.
                if (sureBack == null) {
                    return;
                }
                Switch[] all = {switchButton_1, switchButton_2, switchButton_3, switchButton_4, switchButton_5};
                StringBuilder sb = new StringBuilder();
                for (Switch s : all) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    // Each line is the switch's own label, a full-width colon and 是 or 否; the five
                    // lines are joined by newlines with no trailing one.
                    sb.append(s.getText()).append("：").append(s.isChecked() ? "是" : "否");
                }
                // sureEvent fires before sureStrEvent within one tap.
                sureBack.sureEvent(switchButton_1.isChecked(), switchButton_2.isChecked(), switchButton_3.isChecked(),
                        switchButton_4.isChecked(), switchButton_5.isChecked());
                sureBack.sureStrEvent(sb.toString());
            }
        });
    }

    /**
     * A later call replaces the earlier listener; passing null makes taps do nothing.
     */
    public void setShowSureBack(SureBack sureBack) {
        this.sureBack = sureBack;
    }

    public interface SureBack {
        // 开关汇总文字
        void sureStrEvent(String str);

        // 五个开关的值，依次为 1-5
        void sureEvent(Boolean b1, Boolean b2, Boolean b3, Boolean b4, Boolean b5);
    }
}
