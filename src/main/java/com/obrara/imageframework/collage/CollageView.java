package com.obrara.imageframework.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.graphics.PathParser;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

import unnamed.BitmapLoadThread;
import unnamed.CollageFrame;
import unnamed.CollageHandler;
import unnamed.CollageLayer;
import unnamed.RedrawTask;
import unnamed.TemplateInfo;
import unnamed.TemplateManager;

/**
 * Draws a collage template stretched over the whole view: its background colour and image, and
 * each frame's photo, centre-cropped and clipped to the frame's SVG outline. A tap selects a
 * frame and a second tap on it (or a tap outside every frame) deselects it. With drag and drop on,
 * dragging a photo onto another frame swaps the two. Pinching zooms the photo of a frame.
 */
public class CollageView extends View {

	/**
	 * Told when a tap selects (true) or deselects (false) a frame.
	 */
	public interface FrameStatusChangedListener {
		void onFrameStatusChanged(boolean selected);
	}

	private final CollageHandler handler = new CollageHandler(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ScaleGestureDetector scaleDetector;
	private final ArrayList<Path> framePaths = new ArrayList<Path>();
	private final ArrayList<Rect> frameRects = new ArrayList<Rect>();
	private final SparseArray<Float> zooms = new SparseArray<Float>();
	private SparseArray<Bitmap> frameImages = new SparseArray<Bitmap>();
	private FrameStatusChangedListener listener;
	private CollageTemplate template;
	private Bitmap background;
	private CollageLayer layer;
	private Timer timer;
	/** Loading of the background image, 0..100; a bar along the bottom shows it until 100. */
	private int progress = 100;
	private int selectedFrame = -1;
	private int touchFrame = -1;
	private int dropFrame = -1;
	private boolean scaling;
	private float minZoom = 1f;
	private float maxZoom = 1f;
	private int templateBackgroundColor = Color.WHITE;
	private int frameBackgroundColor = Color.LTGRAY;
	private int selectionColor = Color.BLUE;
	private int dragColor = Color.MAGENTA;
	private boolean dragEnabled = true;

	public CollageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				int frame = frameAt(detector.getFocusX(), detector.getFocusY());
				if (frame < 0 || frameImages.get(frame) == null) {
					return false;
				}
				zooms.put(frame, Math.max(minZoom, Math.min(maxZoom, zoomOf(frame) * detector.getScaleFactor())));
				scaling = true;
				invalidate();
				return true;
			}
		});
	}

	public void setFrameStatusChangedListener(FrameStatusChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * The range a pinch may zoom a frame's photo in, 1 being the photo just covering the frame.
	 */
	public void setZoomRange(float minZoom, float maxZoom) {
		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
	}

	public void setTemplateBackgroundColor(int color) {
		templateBackgroundColor = color;
		invalidate();
	}

	public void setFrameSelectionColor(int color) {
		selectionColor = color;
		invalidate();
	}

	public void setFrameDragNDropColor(int color) {
		dragColor = color;
	}

	public void setFrameBackgroundColor(int color) {
		frameBackgroundColor = color;
		invalidate();
	}

	public void setFrameDragNDropEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	/**
	 * Shows the template of that id from the TemplateManager; its background image loads on its own
	 * thread. The frames keep their photos.
	 */
	public void setTemplateInfo(TemplateInfo info) throws IOException {
		CollageTemplate found = TemplateManager.getInstance(getContext().getApplicationContext()).findTemplate(info.getId());
		if (found == null) {
			throw new IOException("No template " + info.getId());
		}
		template = found;
		background = null;
		selectedFrame = -1;
		zooms.clear();
		layoutFrames();
		if (!TextUtils.isEmpty(template.backgroundImage)) {
			progress = 0;
			new BitmapLoadThread(this).start();
		}
		invalidate();
	}

	/**
	 * The bounds of a frame in view coordinates, or null when there is no such frame (or no layout
	 * yet).
	 */
	public Rect getFrameRect(int index) {
		return index >= 0 && index < frameRects.size() ? new Rect(frameRects.get(index)) : null;
	}

	/**
	 * Selects the frame, or takes the selection off it.
	 */
	public void setFrameSelected(int index, boolean selected) {
		if (selected) {
			selectedFrame = index;
		} else if (selectedFrame == index) {
			selectedFrame = -1;
		}
		invalidate();
	}

	/**
	 * Puts a photo into a frame (null empties it); a new photo fades in.
	 */
	public void setFrameImage(int index, Bitmap bitmap) {
		frameImages.put(index, bitmap);
		zooms.remove(index);
		if (bitmap != null) {
			fadeIn(index);
		}
		invalidate();
	}

	/**
	 * Replaces all photos, the i-th going into frame i.
	 */
	public void setFrameImages(ArrayList<Bitmap> bitmaps) {
		SparseArray<Bitmap> images = new SparseArray<Bitmap>();
		for (int i = 0; i < bitmaps.size(); i++) {
			images.put(i, bitmaps.get(i));
		}
		frameImages = images;
		invalidate();
	}

	/**
	 * Takes the selection off, for editing.
	 */
	public void clearSelection() {
		selectedFrame = -1;
		invalidate();
	}

	public void reset() {
		clear();
	}

	/**
	 * Empties every frame and drops the selection.
	 */
	public void clear() {
		frameImages = new SparseArray<Bitmap>();
		zooms.clear();
		selectedFrame = -1;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		layer = null;
		invalidate();
	}

	/**
	 * The collage as a bitmap size pixels high, without the selection marks.
	 */
	public Bitmap getCollageBitmap(int size) {
		float scale = size / (float) Math.max(1, getHeight());
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(getWidth() * scale)), size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(scale, scale);
		draw(canvas, false);
		return bitmap;
	}

	public SparseArray<Bitmap> getFrameImages() {
		return frameImages;
	}

	public void setFrameImages(SparseArray<Bitmap> images) {
		frameImages = images;
		invalidate();
	}

	/**
	 * Puts the photo into the selected frame.
	 */
	public void setFrameImage(Bitmap bitmap) {
		if (selectedFrame >= 0) {
			setFrameImage(selectedFrame, bitmap);
		}
	}

	public int getSelectedFrameIndex() {
		return selectedFrame;
	}

	public static Handler getHandler(CollageView view) {
		return view.handler;
	}

	public static void setProgress(CollageView view, int progress) {
		view.progress = progress;
		view.invalidate();
	}

	public static CollageTemplate getTemplate(CollageView view) {
		return view.template;
	}

	/**
	 * The loaded background image, from the loading thread.
	 */
	public static void setBitmap(CollageView view, Bitmap bitmap) {
		view.background = bitmap;
		view.handler.obtainMessage(1, 100, 0).sendToTarget();
	}

	public static CollageLayer getLayer(CollageView view) {
		return view.layer;
	}

	public static Timer getTimer(CollageView view) {
		return view.timer;
	}

	public static void clearTimer(CollageView view) {
		view.timer = null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutFrames();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		draw(canvas, true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		scaleDetector.onTouchEvent(event);
		int frame = frameAt(event.getX(), event.getY());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchFrame = frame;
			scaling = false;
			dropFrame = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragEnabled && !scaling && touchFrame >= 0 && frameImages.get(touchFrame) != null) {
				dropFrame = frame != touchFrame ? frame : -1;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dropFrame >= 0) {
				Bitmap dragged = frameImages.get(touchFrame);
				frameImages.put(touchFrame, frameImages.get(dropFrame));
				frameImages.put(dropFrame, dragged);
				zooms.remove(touchFrame);
				zooms.remove(dropFrame);
			} else if (!scaling && frame == touchFrame) {
				boolean selected = frame >= 0 && frame != selectedFrame;
				if (selected || selectedFrame >= 0) {
					selectedFrame = selected ? frame : -1;
					if (listener != null) {
						listener.onFrameStatusChanged(selected);
					}
				}
			}
			dropFrame = -1;
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			dropFrame = -1;
			invalidate();
			break;
		}
		return true;
	}

	private void layoutFrames() {
		framePaths.clear();
		frameRects.clear();
		if (template == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.setScale(getWidth() / (float) template.width, getHeight() / (float) template.height);
		for (CollageFrame frame : template.frames) {
			Path path = PathParser.createPathFromPathData(frame.svg);
			path.transform(matrix);
			RectF bounds = new RectF();
			path.computeBounds(bounds, true);
			Rect rect = new Rect();
			bounds.round(rect);
			framePaths.add(path);
			frameRects.add(rect);
		}
	}

	private int frameAt(float x, float y) {
		for (int i = frameRects.size() - 1; i >= 0; i--) {
			if (frameRects.get(i).contains((int) x, (int) y)) {
				return i;
			}
		}
		return -1;
	}

	private float zoomOf(int frame) {
		Float zoom = zooms.get(frame);
		return zoom == null ? 1f : zoom;
	}

	private void fadeIn(int index) {
		Rect bounds = getFrameRect(index);
		if (bounds == null) {
			return;
		}
		if (timer != null) {
			timer.cancel();
		}
		layer = new CollageLayer(index, bounds);
		timer = new Timer();
		timer.schedule(new RedrawTask(this), 0, 40);
	}

	private void draw(Canvas canvas, boolean marks) {
		canvas.drawColor(templateBackgroundColor);
		if (background != null) {
			canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), paint);
		}
		CollageLayer fading = layer;
		for (int i = 0; i < framePaths.size(); i++) {
			Path path = framePaths.get(i);
			Rect rect = frameRects.get(i);
			Bitmap image = frameImages.get(i);
			canvas.save();
			canvas.clipPath(path);
			if (image == null) {
				canvas.drawColor(frameBackgroundColor);
			} else {
				float scale = Math.max(rect.width() / (float) image.getWidth(), rect.height() / (float) image.getHeight()) * zoomOf(i);
				float halfWidth = image.getWidth() * scale / 2f;
				float halfHeight = image.getHeight() * scale / 2f;
				paint.setAlpha(marks && fading != null && fading.frame == i ? fading.alpha : 255);
				canvas.drawBitmap(image, null, new RectF(rect.exactCenterX() - halfWidth, rect.exactCenterY() - halfHeight,
						rect.exactCenterX() + halfWidth, rect.exactCenterY() + halfHeight), paint);
				paint.setAlpha(255);
			}
			canvas.restore();
			if (marks && (i == selectedFrame || i == dropFrame)) {
				linePaint.setColor(i == dropFrame ? dragColor : selectionColor);
				canvas.drawPath(path, linePaint);
			}
		}
		if (marks && progress < 100) {
			linePaint.setColor(selectionColor);
			float y = getHeight() - linePaint.getStrokeWidth() / 2f;
			canvas.drawLine(0, y, getWidth() * progress / 100f, y, linePaint);
		}
	}
}
