/*
 * RelativeLayout with only the two standard constructors and no behavior of its own, usable from
 * code or from XML layouts.
 */
package th.co.lorlelin.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BillBoardView extends RelativeLayout {

    private static final String TAG = "BillBoardView";

    public BillBoardView(Context context) {
        super(context);
    }

    public BillBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
