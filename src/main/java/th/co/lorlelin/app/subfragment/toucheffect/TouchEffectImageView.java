/*
 * Feeds the image view's touch events to a TouchEffect and paints that effect over the image.
 * ACTION_DOWN passes the event and current size to the effect, then presses it; ACTION_UP or
 * ACTION_CANCEL releases it; each change invalidates so onDraw runs again.
 */
package th.co.lorlelin.app.subfragment.toucheffect;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.TouchEffect;

/**
 * ImageView that draws the TouchEffect press highlight over itself and applies its TouchEffect
 * attributes.
 */
public class TouchEffectImageView extends ImageView {
    public TouchEffect touchEffect = new TouchEffect();

    public TouchEffectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchEffect.init(this, context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchEffect.setEvent(event, getWidth(), getHeight());
            touchEffect.onPress(this);
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchEffect.onRelease();
            invalidate();
        }
        // The superclass result decides whether the rest of the gesture reaches this view.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after super.onDraw, so it covers the image.
        touchEffect.draw(canvas);
    }
}
