/*
 * Loads bitmaps for lists of URLs on a background thread and hands them to views on the UI thread.
 * Each DownloadTask walks its URL array in order, trying the in-memory map, then the
 * soft-reference map, then loadBitmapFromDisk, then the network, and keeps any new result in
 * memory. The memory map holds at most 10 entries in access order, and when an eleventh arrives
 * the eldest moves into the shared soft map, where the garbage collector may reclaim it. The three
 * public setters each build a task whose callback turns the result array into a button state
 * drawable, a view background or an ImageView bitmap. Result indexes match URL indexes, and null
 * marks a blank or failed URL.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageDownloadManager {

	/**
	 * One batch load holding the URLs, the callback and a weak context; execute starts its single
	 * worker thread.
	 */
	public class DownloadTask {

		/**
		 * Kept weak so a pending download does not hold the screen alive; the worker casts it to
		 * Activity to post back, so the context given must be an Activity.
		 */
		private final WeakReference<Context> contextRef;
		Thread thread;
		private String[] urls;
		private BitmapsCallback callback;		
		private Bitmap[] bitmaps;

		public DownloadTask(Context context, String[] urls, BitmapsCallback callback) {
			if (context != null) {
				contextRef = new WeakReference<Context>(context);
			} else {
				contextRef = null;
			}

			this.urls = urls;
			this.callback = callback;

			// Loads off the UI thread, then posts notifyCallback with runOnUiThread so the
			// callback may touch views; any exception is printed and the callback is then not
			// called.
			thread = new Thread(new Runnable() {
				public void run() {
					try {
						final Bitmap[] bitmaps = loadBitmaps();
						Activity a = (Activity) contextRef.get();
						a.runOnUiThread(new Runnable() {
							public void run() {
								notifyCallback(bitmaps);
							}
						});
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			thread.setName("SImageDownloadThread");
		}

		/**
		 * Example: urls {"a", " ", null} with "a" already in memory gives {bitmapA, null, null};
		 * whitespace-only and null URLs are never looked up.
		 */
		protected Bitmap[] loadBitmaps() {
			bitmaps = new Bitmap[urls.length];
			for (int i = 0; i < urls.length; i++) {
				if (urls[i] != null && !"".equals(urls[i].trim())) {
					// Check Cache
					Bitmap bitmap = getCachedBitmap(urls[i]);
					if (bitmap != null) {
						bitmaps[i] = bitmap;
					} else {
						bitmap = loadBitmapFromDisk(contextRef.get(), urls[i]);
						if (bitmap != null) {
							bitmaps[i] = bitmap;
							// Promotes a disk hit to memory so the next lookup of this URL stops
							// at the map.
							putCachedBitmap(urls[i], bitmaps[i]);
						} else {
							// Download Bitmap
							bitmaps[i] = downloadBitmap(urls[i]);
							// putCachedBitmap ignores null, so a failed download is not cached and
							// is tried again on the next request.
							putCachedBitmap(urls[i], bitmaps[i]);
							saveBitmapToDisk(contextRef.get(), urls[i],
									bitmaps[i]);
						}
					}
				} else {
					bitmaps[i] = null;
				}
			}
			return bitmaps;
		}

		protected void notifyCallback(Bitmap[] bitmaps) {
			if (this.callback != null) {
				callback.onBitmapsLoaded(bitmaps);
			}
		}

		/**
		 * Can be called only once per task, because a Java Thread cannot be started twice.
		 */
		public void execute() {
			thread.start();
		}
	}

	interface BitmapsCallback {
		void onBitmapsLoaded(Bitmap[] bitmaps);
	}
	
	private static ImageDownloadManager instance;

	private static String logTag = "SImageDownloadManager";

	/**
	 * Holds entries evicted from memoryCache; SoftReference lets the GC free them under memory
	 * pressure, and 5 is only the initial capacity hint.
	 */
	private static final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(5);

	public static ConcurrentHashMap getSoftCache() {
		return softCache;
	}

	/**
	 * The third argument true puts the map in access order, and removeEldestEntry runs after each
	 * put: the 11th distinct put makes size 11 > 10, so the least recently used entry moves to
	 * softCache and is dropped, leaving 10.
	 */
	private final HashMap<String, Bitmap> memoryCache = new LinkedHashMap<String, Bitmap>(
			5, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> entry) {
			if (size() > 10) {
				getSoftCache().put(entry.getKey(),
						new SoftReference<Bitmap>(entry.getValue()));
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * new Handler() binds to the Looper of the thread that builds the singleton, so that thread
	 * needs a Looper.
	 */
	private final Handler handler = new Handler();

	private final Runnable clearCacheTask = new Runnable() {
		public void run() {
			clearCache();
		}
	};

	private ImageDownloadManager() {
	}

	/**
	 * Lazily creates the single instance on the first call.
	 */
	public static ImageDownloadManager getInstance() {
		if (instance == null) {
			instance = new ImageDownloadManager();
		}
		return instance;

	}

	/**
	 * pressedUrl must be non-blank; the other two may be null, which yields null bitmaps and skips
	 * their states.
	 */
	public void setButtonBackground(final Context context, String pressedUrl,
			String selectedUrl, String defaultUrl, final View view) {
		if (context == null) {
			return;
		} else if (pressedUrl == null || "".equals(pressedUrl.trim())) {
			return;
		}

		DebugLog.infoWithTrace(logTag, "setButtonImage = " + pressedUrl);

		DownloadTask downloadTask = new DownloadTask(context, new String[] {
				pressedUrl, selectedUrl, defaultUrl }, new BitmapsCallback() {
			public void onBitmapsLoaded(Bitmap[] bitmaps) {
				try {
					// Views that are not Buttons are left unchanged.
					if (view instanceof Button) {
						Button button = (Button) view;
						StateListDrawable drawable = new StateListDrawable();

						// StateListDrawable uses the first state set that matches, so order
						// matters: the third URL shows when disabled, the second when pressed and
						// the first otherwise.
						if (bitmaps[2] != null) {
							drawable.addState(
									new int[] { -android.R.attr.state_enabled },
									new BitmapDrawable(context.getResources(),
											bitmaps[2]));
						}
						if (bitmaps[1] != null) {
							drawable.addState(
									new int[] { android.R.attr.state_pressed },
									new BitmapDrawable(context.getResources(),
											bitmaps[1]));
						}
						if (bitmaps[0] != null) {
							drawable.addState(
									new int[] { -android.R.attr.state_pressed },
									new BitmapDrawable(context.getResources(),
											bitmaps[0]));
						}

						// setBackground exists from API 16; older versions fall back to
						// setBackgroundDrawable.
						if (Build.VERSION.SDK_INT >= 16) {
							button.setBackground(drawable);
						} else {
							button.setBackgroundDrawable(drawable);
						}
					}
				} catch (Exception ex) {
				}
			}
		});
		// Returns at once; the background is applied later on the UI thread.
		downloadTask.execute();
	}

	public void setViewBackground(final Context context, String url,
			final View view) {
		if (context == null) {
			return;
		} else if (url == null || "".equals(url.trim())) {
			return;
		}

		new DownloadTask(context, new String[] { url }, new BitmapsCallback() {
			public void onBitmapsLoaded(Bitmap[] bitmaps) {
				try {
					if (Build.VERSION.SDK_INT >= 16) {
						view.setBackground(new BitmapDrawable(context
								.getResources(), bitmaps[0]));
					} else {
						view.setBackgroundDrawable(new BitmapDrawable(context
								.getResources(), bitmaps[0]));
					}
				} catch (Exception ex) {
				}
			}
		}).execute();
	}

	/**
	 * Unlike the other setters, only null is rejected; a blank URL reaches loadBitmaps, which
	 * yields null, so setImageBitmap(null) clears the image.
	 */
	public void setImageViewBitmap(final Context context, String url,
			final ImageView imageView) {
		if (context == null) {
			return;
		} else if (url == null) {
			return;
		}

		DownloadTask downloadTask = new DownloadTask(context,
				new String[] { url }, new BitmapsCallback() {
					public void onBitmapsLoaded(Bitmap[] bitmaps) {
						try {
							imageView.setImageBitmap(bitmaps[0]);
						} catch (Exception ex) {
						}
					}
				});
		downloadTask.execute();
	}

	/**
	 * Uses 4 s connect and read timeouts, buffers 8 KB, decodes through SkipFullyInputStream, and
	 * returns null after printing any failure; the stream is closed in finally either way.
	 */
	private Bitmap downloadBitmap(String url) {
		InputStream in = null;
		try {
			URL serverURL = new URL(url);
			URLConnection conn = serverURL.openConnection();
			conn.setConnectTimeout(4000);
			conn.setReadTimeout(4000);
			conn.connect();
			conn.getContentLength();

			in = new BufferedInputStream(conn.getInputStream(), 8192);
			Bitmap bitmap = BitmapFactory.decodeStream(new SkipFullyInputStream(
					in));
			return bitmap;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Locks because worker threads from several tasks share this map.
	 */
	public void putCachedBitmap(String url, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		synchronized (this.memoryCache) {
			this.memoryCache.put(url, bitmap);
		}
	}

	/**
	 * The remove and put move a hit to the most recent end, so it is evicted last.
	 */
	public Bitmap getCachedBitmap(String url) {
		synchronized (this.memoryCache) {
			Bitmap bitmap = this.memoryCache.get(url);
			if (bitmap != null) {
				this.memoryCache.remove(url);
				this.memoryCache.put(url, bitmap);
				return bitmap;
			}
		}

		SoftReference<Bitmap> bitmapReference = this.softCache
				.get(url);
		if (bitmapReference != null) {
			Bitmap bitmap = bitmapReference.get();
			if (bitmap != null) {
				return bitmap;
			} else {
				// Drops an entry whose bitmap was collected, so later lookups skip it.
				this.softCache.remove(url);
			}
		}
		return null;
	}

	public void clearCache() {
		synchronized (this.memoryCache) {
			this.memoryCache.clear();
		}
		this.softCache.clear();
	}

	public Bitmap loadBitmapFromDisk(Context context, String url) {
		return null;
	}

	public void saveBitmapToDisk(Context contet, String url, Bitmap bitmap) {
	}

	/**
	 * skip loops until the requested count is reached or the stream ends; when the wrapped skip
	 * returns 0 it reads one byte to tell a stall from the end. Example: skip(10) with skips of 6
	 * then 0, one byte read, then a skip of 3 returns 10; if that read returns -1, it returns 6.
	 */
	static class SkipFullyInputStream extends FilterInputStream {
		public SkipFullyInputStream(InputStream in) {
			super(in);
		}

		@Override
		public long skip(long bytesToSkip) throws IOException {
			long totalBytesSkipped = 0L;
			long bytesSkipped = 0L;
			while (totalBytesSkipped < bytesToSkip) {
				bytesSkipped = this.in.skip(bytesToSkip - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					int nextByte = read();
					if (nextByte < 0) {
						break;
					}
					bytesSkipped = 1L;
				}
				totalBytesSkipped += bytesSkipped;
			}

			return totalBytesSkipped;
		}
	}
}
