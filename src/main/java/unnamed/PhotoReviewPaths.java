package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;

import th.co.lorlelin.app.Mobile11stApplication;

/**
 * Where downloaded photo review resources live, and the device-dependent choices of the screens.
 */
public class PhotoReviewPaths {

	/**
	 * The digits of a file name: "sticker12.png" gives "12".
	 */
	public static String getNumberPart(String fileName) {
		return fileName.replaceAll("\\D+", "");
	}

	public static String getStickerDir() {
		return getResourceDir() + "sticker" + File.separator;
	}

	public static String getTemplateDir() {
		return getResourceDir() + "template" + File.separator;
	}

	private static String getResourceDir() {
		return Mobile11stApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator + "photoreview" + File.separator;
	}

	/**
	 * Tablets (smallest width 600dp and up) read their own bundled template file.
	 */
	public static String getTemplateSuffix(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "_tablet" : "";
	}

	/**
	 * Low-memory devices keep the fixed small front preview instead of searching for a size.
	 */
	public static boolean useLowResFrontPreview(Context context) {
		return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
	}
}
