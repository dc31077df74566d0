package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Decoding, sizing and shaping of the photo review's bitmaps.
 */
public class ViewUtils {

	public static float dpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * An image file decoded whole and turned upright by its EXIF orientation; null when it cannot
	 * be read.
	 */
	public static Bitmap loadBitmap(Context context, String path) {
		return upright(BitmapFactory.decodeFile(path), path);
	}

	public static Bitmap decodeBitmap(Context context, String path) {
		return loadBitmap(context, path);
	}

	public static Bitmap decodeBitmapFromPath(Context context, String path) {
		return loadBitmap(context, path);
	}

	/**
	 * An image file decoded at the coarsest power-of-two sampling that still covers width x height,
	 * turned upright.
	 */
	public static Bitmap loadScaledBitmap(Context context, String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		return upright(BitmapFactory.decodeFile(path, options), path);
	}

	public static Bitmap decodeSampledBitmap(Context context, String path, int width, int height) {
		return loadScaledBitmap(context, path, width, height);
	}

	/**
	 * Camera JPEG data decoded whole, as the sensor took it.
	 */
	public static Bitmap decodeBitmap(Context context, byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Camera JPEG data sampled to cover width x height and turned as the preview shows it: in
	 * portrait the back camera's picture turns 90 degrees, the front camera's 270 degrees, mirrored.
	 */
	public static Bitmap decodeScaledBitmap(Context context, byte[] data, int width, int height, int camera) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		boolean portrait = context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
		// In portrait the sensor's width runs along the view's height.
		options.inSampleSize = portrait ? sampleSize(options, height, width) : sampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (!portrait || bitmap == null) {
			return bitmap;
		}
		boolean front = camera == Camera.CameraInfo.CAMERA_FACING_FRONT;
		Matrix matrix = new Matrix();
		matrix.postRotate(front ? 270 : 90);
		if (front) {
			matrix.postScale(-1, 1);
		}
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap decodeOrientedBitmap(Context context, byte[] data, int width, int height, int camera) {
		return decodeScaledBitmap(context, data, width, height, camera);
	}

	public static Bitmap createColorBitmap(int color, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/**
	 * A copy with corners rounded to radius pixels, transparent outside them.
	 */
	public static Bitmap roundCorners(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/**
	 * Takes the picture off the view, so its bitmap can be collected.
	 */
	public static void recycleImageView(ImageView view) {
		view.setImageDrawable(null);
	}

	private static int sampleSize(BitmapFactory.Options options, int width, int height) {
		int sample = 1;
		while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		return sample;
	}

	private static Bitmap upright(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return null;
		}
		int degrees;
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			default:
				return bitmap;
			}
		} catch (IOException e) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
