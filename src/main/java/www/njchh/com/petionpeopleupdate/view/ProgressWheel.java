/*
 * Custom view that draws a quarter-circle arc and, while spinning, advances it 10 degrees and
 * schedules another frame from each onDraw. stopSpinning halts the loop and puts the arc back at
 * the start angle.
 */
package www.njchh.com.petionpeopleupdate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载更多时转动的圆弧进度
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean spinning;
    private int angle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF1E6FD9);
    }

    public void startSpinning() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        angle = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the line inside the view's bounds.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // Subtracting 90 starts the arc at twelve o'clock, since drawArc measures from three
        // o'clock.
        canvas.drawArc(oval, angle - 90, 90, false, paint);
        if (spinning) {
            // 36 frames make one turn, and the modulo keeps the angle between 0 and 350.
            angle = (angle + 10) % 360;
            postInvalidateOnAnimation();
        }
    }
}
