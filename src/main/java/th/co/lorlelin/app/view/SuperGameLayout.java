package th.co.lorlelin.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the super-shoot game board in activity_super.
 */
public class SuperGameLayout extends FrameLayout {

    public SuperGameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
