package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Scaling and layering of bitmaps for the filter binder.
 */
public class BitmapUtils {

	/**
	 * Draws overlay stretched over the whole of target, which must be mutable.
	 */
	public static void overlay(Bitmap target, Bitmap overlay, Paint paint) {
		new Canvas(target).drawBitmap(overlay, null, new Rect(0, 0, target.getWidth(), target.getHeight()), paint);
	}

	public static Bitmap resize(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The width after scaling the longer side to maxLength: 4000x3000 at 1024 gives 1024.
	 */
	public static int scaledWidth(Bitmap bitmap, int maxLength) {
		return bitmap.getWidth() >= bitmap.getHeight() ? maxLength : bitmap.getWidth() * maxLength / bitmap.getHeight();
	}

	/**
	 * The height after scaling the longer side to maxLength: 4000x3000 at 1024 gives 768.
	 */
	public static int scaledHeight(Bitmap bitmap, int maxLength) {
		return bitmap.getHeight() >= bitmap.getWidth() ? maxLength : bitmap.getHeight() * maxLength / bitmap.getWidth();
	}
}
