/*
 * Draws a white, round-capped 270-degree arc that spins once a second inside the padded square.
 * Nothing is drawn until startProgress records a start time; after that, each frame asks for the
 * next one.
 */
package th.co.lorlelin.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinning arc drawn inside the view's padding, one turn per second once startProgress has run.
 */
public class ProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * -1 means not started; uptimeMillis is never negative, so any recorded start time marks the
     * view as running.
     */
    private long startTime = -1;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    public void startProgress() {
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startTime < 0) {
            return;
        }
        // The stroke is a tenth of the padded square, and the arc sits inside it.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float stroke = size / 10;
        paint.setStrokeWidth(stroke);
        oval.set(getPaddingLeft() + stroke / 2, getPaddingTop() + stroke / 2, getPaddingLeft() + size - stroke / 2, getPaddingTop() + size - stroke / 2);
        // The start angle comes from the elapsed time modulo one second: 2500 ms elapsed leaves
        // 500, and 500 × 360 / 1000 = 180 degrees.
        float angle = (SystemClock.uptimeMillis() - startTime) % 1000 * 360f / 1000;
        canvas.drawArc(oval, angle, 270, false, paint);
        // Asks for the next frame, which keeps the arc turning while the view is drawn.
        postInvalidateOnAnimation();
    }
}
