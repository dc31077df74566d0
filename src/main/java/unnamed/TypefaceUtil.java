/*
 * Applies one of three typefaces, looked up by key in TypefaceCache for the view's context, to a
 * TextView, once in bold, and then adds subpixel and anti-alias paint flags through
 * applyStrikeThrough. Each setter returns the same view so calls can be chained.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

public class TypefaceUtil {

    public static TextView setRobotoRegular(TextView textview) {
        textview.setTypeface(TypefaceCache.getInstance(textview.getContext()).getTypeface("robotoregular"));
        applyStrikeThrough(textview);
        return textview;
    }

    public static TextView setRobotoRegularBold(TextView textview) {
        textview.setTypeface(TypefaceCache.getInstance(textview.getContext()).getTypeface("robotoregular"), Typeface.BOLD);
        applyStrikeThrough(textview);
        return textview;
    }

    public static TextView setRobotoMedium(TextView textview) {
        textview.setTypeface(TypefaceCache.getInstance(textview.getContext()).getTypeface("robotomedium"));
        applyStrikeThrough(textview);
        return textview;
    }

    public static TextView setRobotoLight(TextView textview) {
        textview.setTypeface(TypefaceCache.getInstance(textview.getContext()).getTypeface("robotolight"));
        applyStrikeThrough(textview);
        return textview;
    }

    // adds subpixel and anti-alias rendering flags to the text paint
    public static TextView applyStrikeThrough(TextView textview) {
        // The bitwise OR keeps every flag already set on the paint and only adds the two new ones,
        // so calling this twice changes nothing further.
        textview.setPaintFlags(textview.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return textview;
    }

}
