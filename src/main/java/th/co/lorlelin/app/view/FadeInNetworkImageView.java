/*
 * ImageView that fades each bitmap passed to setImageBitmap in from transparent over one second,
 * using a two-layer TransitionDrawable.
 */
package th.co.lorlelin.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FadeInNetworkImageView extends ImageView {

    public FadeInNetworkImageView(Context context) {
        super(context);
    }

    public FadeInNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeInNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Each call starts a new transition from transparent, not from the previous image;
        // setImageDrawable and other setters skip the fade.
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{
                new ColorDrawable(Color.TRANSPARENT),
                new BitmapDrawable(getContext().getResources(), bm)
        });
        setImageDrawable(td);
        td.startTransition(1000);
    }

}
