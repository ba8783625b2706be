/*
 * Provides a ViewPager that can stop swipes in one direction. dispatchTouchEvent remembers the x
 * position of the last touch it let through. On each move it compares the new x with that position
 * and swallows the event if the swipe heads in a blocked direction. Swallowing a blocked swipe
 * also re-opens the opposite direction.
 */
package www.njchh.com.petionpeopleupdate.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    private Context mContext;
    private float beforeX;
    /**
     * Both directions start open; each setter below closes or reopens one side.
     */
    private boolean scrollableLeft = true;
    private boolean scrollableRight = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContext(Context context){
        this.mContext = context;
    }

    /**
     * 设置能否向左滑动
     */
    public void setScrollableLeft(boolean scrollable) {
        this.scrollableLeft = scrollable;
    }

    public void setScrollableRight(boolean scrollable) {
        this.scrollableRight = scrollable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The reference point for the first move of the gesture.
                beforeX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // 向被禁止的方向滑动时拦截事件，并放开相反方向
                float offsetX = ev.getX() - beforeX;                    //偏移值
                // A negative offset means the finger moved left, for example from x=100 to x=90
                // gives -10.
                if(offsetX < 0 && scrollableLeft == false){
                    scrollableRight = true;
                    return true;
                }else if(offsetX > 0 && scrollableRight == false){
                    scrollableLeft = true;
                    return true;
                }
                // Only accepted moves advance the reference point, so after a blocked move the
                // next offset is still measured from the last accepted x.
                beforeX = ev.getX();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
