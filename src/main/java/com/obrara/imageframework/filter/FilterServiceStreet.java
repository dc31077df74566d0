package com.obrara.imageframework.filter;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.IBinder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import unnamed.ArtFilterProcessor;
import unnamed.DebugLog2;
import unnamed.FilterBinder;

/**
 * The bound filter service: FilterBinder does the filtering, with this service's per-thread art
 * filter engine and its working buffers.
 */
public class FilterServiceStreet extends Service {
	private static final String TAG = "FilterServiceStreet";

	/** The longest side a filtered image may have. */
	public static int maxLength = 2048;
	/** The longest side when an art filter runs. */
	public static int artFilterMaxLength = 1024;

	private FilterBinder binder;
	private ArtFilterProcessor engine;
	/** Names of the threads the engine was set up for. */
	private final ArrayList<String> threads = new ArrayList<String>();
	private ByteBuffer buffer;
	private ByteBuffer overlayBuffer;

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new FilterBinder(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public static String getLogTag() {
		return TAG;
	}

	/**
	 * Notes a released width x height ARGB image.
	 */
	public static void logReleased(int width, int height) {
		DebugLog2.debug(TAG, "released " + width + "x" + height + " (" + (width * height * 4) + " bytes)");
	}

	public static ArtFilterProcessor getEngine(FilterServiceStreet service) {
		return service.engine;
	}

	public static void setEngine(FilterServiceStreet service, ArtFilterProcessor engine) {
		service.engine = engine;
	}

	public static ArrayList<String> getThreads(FilterServiceStreet service) {
		return service.threads;
	}

	public static void setBuffer(FilterServiceStreet service, ByteBuffer buffer) {
		service.buffer = buffer;
	}

	public static ByteBuffer getBuffer(FilterServiceStreet service) {
		return service.buffer;
	}

	public static void setOverlayBuffer(FilterServiceStreet service, ByteBuffer buffer) {
		service.overlayBuffer = buffer;
	}

	public static ByteBuffer getOverlayBuffer(FilterServiceStreet service) {
		return service.overlayBuffer;
	}

	/**
	 * Releases the image buffer after a filtering pass.
	 */
	public static void freeBuffer(FilterServiceStreet service) {
		NativeImageFilter.freeByteBuffer(service.buffer);
		service.buffer = null;
	}

	/**
	 * The 256-entry table of one tone curve of the filter ("ALL", "RED", "GREEN" or "BLUE"): linear
	 * between the points, flat beyond the first and the last.
	 */
	public static short[] getCurveTable(Filter filter, String channel) {
		CurvesPoint[] curve = "RED".equals(channel) ? filter.redCurve : "GREEN".equals(channel) ? filter.greenCurve : "BLUE".equals(channel) ? filter.blueCurve : filter.allCurve;
		short[] table = new short[256];
		if (curve != null && curve.length > 0) {
			curve = curve.clone();
			Arrays.sort(curve, new Comparator<CurvesPoint>() {
				@Override
				public int compare(CurvesPoint p1, CurvesPoint p2) {
					return p1.x - p2.x;
				}
			});
		}
		for (int value = 0; value < 256; value++) {
			int out = value;
			if (curve != null && curve.length > 0) {
				int next = 0;
				while (next < curve.length && curve[next].x < value) next++;
				if (next == 0) {
					out = curve[0].y;
				} else if (next == curve.length) {
					out = curve[curve.length - 1].y;
				} else {
					CurvesPoint p0 = curve[next - 1], p1 = curve[next];
					out = p0.y + (p1.y - p0.y) * (value - p0.x) / (p1.x - p0.x);
				}
			}
			table[value] = (short) Math.max(0, Math.min(255, out));
		}
		return table;
	}

	/**
	 * Draws overlay stretched over target with the given alpha, blended by mode when one is given,
	 * and recycles overlay.
	 */
	public static void drawOverlay(FilterServiceStreet service, Bitmap target, Bitmap overlay, int alpha, PorterDuff.Mode mode) {
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setAlpha(alpha);
		if (mode != null) {
			paint.setXfermode(new PorterDuffXfermode(mode));
		}
		new Canvas(target).drawBitmap(overlay, null, new Rect(0, 0, target.getWidth(), target.getHeight()), paint);
		overlay.recycle();
	}
}
