/*
 * Text view whose typeface is loaded from an asset font named in its XML attribute, applied in
 * every constructor.
 */
package th.co.lorlelin.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import th.co.lorlelin.app.R;

public class CustomFontTextView extends AppCompatTextView {

  public CustomFontTextView(Context context) {
    super(context);
    applyFont(context, null, 0);
  }

  public CustomFontTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyFont(context, attrs, 0);
  }

  public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    applyFont(context, attrs, defStyle);
  }

  /**
   * Loads "fonts/" plus the file name from the ArialRoundedBoldFont attribute. Without the
   * attribute the default typeface is kept.
   */
  private void applyFont(Context context, AttributeSet attrs, int defStyle) {
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArialRoundedBoldFont, 0, 0);
    try {
      String fontName = a.getString(0);
      if (fontName != null) {
        // createFromAsset throws if no such file exists under assets/fonts.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
        setTypeface(typeface);
      }
    } finally {
      // Recycled in finally, so the array is released even when loading the font throws.
      a.recycle();
    }
  }

}
