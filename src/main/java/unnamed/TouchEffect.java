/*
 * Draws a press highlight over a view and sets up pressed and selected looks from layout
 * attributes. init reads the attributes once and installs state-based backgrounds, text colors and
 * icons on the view. The host view then passes each touch through setEvent, calls onPress and
 * onRelease, and calls draw from its own drawing. draw paints a dark overlay while the view is
 * pressed and fades it out over 300 ms after release, invalidating the view until the fade ends.
 * setEvent must come before onPress, because the overlay rectangle takes its size from the values
 * stored there unless fillView is set.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TouchEffect {
	/**
	 * pressed is true between onPress and onRelease; fading stays true from onPress until the fade
	 * after release completes.
	 */
	boolean pressed = false;
	public boolean fading = false;
	long pressTime = -1;
	long releaseTime = -1;
	Paint pressPaint = new Paint();
	Paint fadePaint = new Paint();
	Rect rect = new Rect();
	int downX, downY;
	boolean fullRipple = false;
	int radius = 0;
	MotionEvent event;
	int width;
	int height;
	public boolean fillView = false;
	public boolean enabled = true;
	final int[] location = new int[2];
	View view;
	Path path;

	@SuppressLint("NewApi")
	public void init(View view, Context context, AttributeSet attrs) {
	    	// Any exception during setup is swallowed, leaving whatever was already applied in
	    	// place.
	    	try {
			this.view = view;
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.TouchEffect);
			final int n = a.getIndexCount();
			// Integer.MAX_VALUE marks a color attribute that was not given, so each later block
			// runs only for attributes that are present.
			int textPressedColor = Integer.MAX_VALUE;
			int textSelectedColor = Integer.MAX_VALUE;
			Drawable pressed = null;
			Drawable selected = null;
			Drawable pressedIcon = null;
			Drawable selectedIcon = null;
			int bottomLineColor = Integer.MAX_VALUE;
			try {
			for (int i = 0; i < n; ++i) {

				// attribute indices within R.styleable.TouchEffect
				int attr = a.getIndex(i);
				// The case numbers must follow the attribute order in that styleable; reordering
				// the attributes there silently maps values to the wrong fields.
				switch (attr) {
				case 0:
					fillView = a.getBoolean(0, false);
					break;
				case 1:
					enabled = a.getBoolean(1, true);
					break;
				case 2:
					pressed = a.getDrawable(2);
					break;
				case 3:
					pressedIcon = a.getDrawable(3);
					break;
				case 4:
					textPressedColor = a.getColor(4, Color.BLACK);
					break;
				case 5:
					fullRipple = a.getBoolean(attr, false);
					break;
				case 6:
					radius = a.getDimensionPixelSize(6, 0);
					path = new Path();
					break;
				case 7:
					selected = a.getDrawable(7);
					break;
				case 8:
					selectedIcon = a.getDrawable(8);
					break;
				case 9:
					textSelectedColor = a.getColor(9, Color.BLACK);
					break;
				case 10:
					bottomLineColor = a.getColor(10, 0);
					break;
				}
			}
			} finally {
				// Recycling in finally returns the TypedArray even if reading an attribute throws.
				a.recycle();
			}

			
			// A bottom line color takes precedence: the background becomes a transparent shape
			// with a 1 dp stroke of that color, and the pressed and selected drawables are
			// ignored.
			if (bottomLineColor != Integer.MAX_VALUE) {
				GradientDrawable gd = new GradientDrawable(
						GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0,
								0 });
				gd.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()), bottomLineColor);
				// setBackground exists from API 16; older devices use the deprecated
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= 16) {
					view.setBackground(gd);
				} else {
					view.setBackgroundDrawable(gd);
				}
			}
			else {
			
				if (selected != null || pressed != null) {
					StateListDrawable drawable = new StateListDrawable();
					// A StateListDrawable uses the first matching state, so a view that is both
					// selected and pressed shows the selected drawable; the not-pressed entry
					// keeps the view's original background.
					if (selected != null)
						drawable.addState(new int[] { android.R.attr.state_selected }, selected);
					if (pressed != null)
						drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
					drawable.addState(new int[] { -android.R.attr.state_pressed }, view.getBackground());
	
					if (Build.VERSION.SDK_INT >= 16) {
						view.setBackground(drawable);
					} else {
						view.setBackgroundDrawable(drawable);
					}
				}
			}

			if ((textSelectedColor != Integer.MAX_VALUE)
					|| textPressedColor != Integer.MAX_VALUE) {
				if (view instanceof TextView) {
					int solidColor = ((TextView) view).getTextColors()
							.getDefaultColor();
					int[][] states = new int[][] {
							new int[] { android.R.attr.state_selected },
							new int[] { android.R.attr.state_pressed },
							new int[] { -android.R.attr.state_pressed } };
					// Colors follow the states above in order; an unset selected or pressed color
					// falls back to the current default text color.
					int[] colors = new int[] {
							textSelectedColor == Integer.MAX_VALUE ? solidColor : textSelectedColor,
							textPressedColor == Integer.MAX_VALUE ? solidColor : textPressedColor,
							solidColor };
					ColorStateList myList = new ColorStateList(states, colors);
					((TextView) view).setTextColor(myList);
				}
			}

			if (view instanceof TextView) {
				TextView textview = ((TextView) view);
				Drawable[] drawables = textview
						.getCompoundDrawables();
				// Only the first compound drawable found, in left, top, right, bottom order, gets
				// pressed and selected variants.
				int iconIndex = -1;
				for (int i = 0; i < drawables.length; i++) {
					if (drawables[i] != null) {
						iconIndex = i;
						break;
					}
				}

				if (iconIndex >= 0) {
					if (selectedIcon != null || pressedIcon != null) {
						Drawable mainIcon = drawables[iconIndex];
						StateListDrawable drawable = new StateListDrawable();
						if (selectedIcon != null)
							drawable.addState(new int[] { android.R.attr.state_selected }, selectedIcon);
						if (pressedIcon != null)
							drawable.addState(new int[] { android.R.attr.state_pressed }, pressedIcon);
						drawable.addState(new int[] {}, mainIcon);

						// setCompoundDrawablesWithIntrinsicBounds replaces all four slots, so any
						// other compound drawables on the view are removed.
						if (iconIndex == 0) {
							textview.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
						} else if (iconIndex == 1) {
							textview.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
						} else if (iconIndex == 2) {
							textview.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
						} else if (iconIndex == 3) {
							textview.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
						}
					}
				}
			} else if (view instanceof ImageView) {
				if (selectedIcon != null || pressedIcon != null) {
					StateListDrawable drawable = new StateListDrawable();
					if (selectedIcon != null)
						drawable.addState(new int[] { android.R.attr.state_selected }, selectedIcon);
					if (pressedIcon != null)
						drawable.addState(new int[] { android.R.attr.state_pressed }, pressedIcon);
					drawable.addState(new int[] { -android.R.attr.state_pressed }, ((ImageView)view).getDrawable());
					((ImageView)view).setImageDrawable(drawable);
				}
			}
		} catch (Exception e) {
		}
	}

	public void setEvent(MotionEvent event, int width, int height) {
		this.event = event;
		this.width = width;
		this.height = height;
	}

	public void onRelease() {
		if (pressed == true) {
			pressed = false;
			releaseTime = System.currentTimeMillis();
		}
	}

	public void onPress(View view) {
		// When disabled, a press is ignored, so nothing is drawn.
		if (!enabled) {
			return;
		}
		pressed = true;
		pressTime = System.currentTimeMillis();
		pressPaint.setAntiAlias(true);
		pressPaint.setStyle(Paint.Style.FILL);
		fadePaint.setStyle(Paint.Style.FILL);
		// The touch position and window location are recorded only when setEvent has supplied an
		// event.
		if (event != null) {
			downX = (int) event.getX();
			downY = (int) event.getY();
			view.getLocationInWindow(location);
		}
		rect.top = 0;
		rect.left = 0;
		rect.right = width;
		rect.bottom = height;
		fading = true;
	}

	public void draw(Canvas canvas) {
		if (view != null) {
			// With fillView, the rectangle follows the view's current size on every draw instead
			// of the size given to setEvent.
			if (fillView) {
				rect.top = 0;
				rect.left = 0;
				rect.right = view.getWidth();
				rect.bottom = view.getHeight();
			}
		}
		long elapsed = System.currentTimeMillis();
		if (pressed) {
			// The pressed overlay is black at alpha 32 out of 255.
			int alpha = 32;
			int value = 0;
			pressPaint.setColor(Color.argb(alpha, value, value, value));
			canvas.drawRect(rect, pressPaint);
		} else if (fading) {
			long elaps = elapsed - pressTime;
			elaps = System.currentTimeMillis() - releaseTime;
			// Fade example: 150 ms after release, 150 / 300 = 0.5, which inverts to 0.5 and gives
			// alpha 16; at 300 ms or later, fading ends.
			float alpha = ((float) elaps) / 300;
			if (alpha >= 1.0f) {
				fading = false;
			} else {
				alpha = 1f - alpha;
				if (alpha > 0) {
					int showA = (int) (32 * alpha);
					pressPaint.setColor(Color.argb(showA, 0, 0, 0));
					canvas.drawRect(rect, pressPaint);
				}
				// Invalidating schedules another draw, which keeps the fade animating.
				if (view != null)
					view.invalidate();
			}
		}
	}

}
