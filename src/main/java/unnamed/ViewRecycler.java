package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Teardown of a finished screen's views.
 */
public class ViewRecycler {

	/**
	 * Takes the backgrounds and pictures off every view of the tree, so their bitmaps can be
	 * collected once the screen is gone.
	 */
	public static void recycleViews(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
			view.setBackground(null);
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				recycleViews(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
