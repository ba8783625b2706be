/*
 * EditText that keeps scrolling ancestors from taking over its touch gestures, so drags inside the
 * field reach the field itself.
 */
package www.njchh.com.petionpeopleupdate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class MyEditText extends EditText {

    private MyEditText mthis = this;

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Asked on both down and move so no ancestor intercepts mid-gesture. Other actions
            // leave the request as it stands.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        }
        // Normal EditText handling still runs for every event.
        return super.onTouchEvent(event);
    }
}
