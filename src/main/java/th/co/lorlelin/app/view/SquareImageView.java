/*
 * Lets ImageView measure normally, then replaces the height with the measured width, so the height
 * spec is ignored.
 */
package th.co.lorlelin.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView kept square: its height always equals its measured width.
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This must come after super.onMeasure, which sets the width read here.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
