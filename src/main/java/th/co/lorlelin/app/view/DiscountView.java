/*
 * LinearLayout that catches a StackOverflowError thrown while drawing itself or its children, logs
 * it and gives up the rest of that frame's drawing instead of crashing.
 */
package th.co.lorlelin.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.DebugLog2;

public class DiscountView extends LinearLayout {

  private String TAG = "DiscountView";

  private Context context;

  private int counter = 0;

  private View placeholderView = null;

  public DiscountView(Context context) {
    super(context);
    this.context = context;
  }

  public DiscountView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  @Override
  public void draw(Canvas canvas) {
    try {
      super.draw(canvas);
    } catch (StackOverflowError error) {

      DebugLog2
          .debug(
              "DiscountView", "UI-StackOverFlow -> ignore further drawing");

    }
  }

}
