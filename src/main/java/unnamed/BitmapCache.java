/*
 * Keeps one shared in-memory map from int keys to bitmaps, and separately reads and writes bitmap
 * files in a folder inside the app cache directory. Both static file methods call ensureCacheDir
 * first. That method works out the folder path once and creates the folder when it is missing, so
 * the path comes from whichever Context arrives first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.io.IOException;

public class BitmapCache {
	private static String cacheDir;
	private static BitmapCache instance;

	/**
	 * In memory, by key: the filter thumbnails of ImageGridAdapter, keyed by album id.
	 */
	private final SparseArray<Bitmap> bitmaps = new SparseArray<Bitmap>();

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static BitmapCache getInstance() {
		if(instance == null) instance = new BitmapCache();
		return instance;
	}

	public Bitmap get(int key) {
		return bitmaps.get(key);
	}

	public void put(int key, Bitmap bitmap) {
		bitmaps.put(key, bitmap);
	}

	public void clear() {
		bitmaps.clear();
	}
	
	public static Bitmap loadBitmap(Context context, String filename) {
		ensureCacheDir(context);
		// Decodes the file at cacheDir plus the given file name.
		return BitmapFactory.decodeFile(new StringBuffer()
				.append(cacheDir)
				.append(File.separator)
				.append(filename)
				.toString());				
	}
	
	/**
	 * The path is built only while the static field is empty; the existence check and mkdirs run
	 * on every call.
	 */
	private static void ensureCacheDir(Context context) {
		if(TextUtils.isEmpty(cacheDir)) {
			cacheDir = context.getCacheDir().getAbsolutePath()
					+File.separator
					+context.getPackageName()
					+File.separator;
		}
		if(!BitmapSaver.exists(cacheDir)) {
			new File(cacheDir).mkdirs();
		}
	}
	
	/**
	 * Declares IOException so that a failed write reaches the caller instead of being swallowed
	 * here.
	 */
	public static void saveBitmap(Context context, Bitmap bmp, String filename, Bitmap.CompressFormat format) throws IOException {
		ensureCacheDir(context);
		BitmapSaver.save(bmp, new StringBuffer()
			.append(cacheDir)
			.append(File.separator)
			.append(filename)
			.toString(), format);
	}
}
