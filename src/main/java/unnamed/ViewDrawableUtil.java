/*
 * Builds state-list backgrounds from drawables or hex color strings, sets backgrounds across API
 * levels, and composes or scales bitmaps. createStateDrawableFromColors turns the colors into
 * drawables and hands them to createStateDrawable, and setViewBackground can apply the result.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;

public class ViewDrawableUtil {

	public static final boolean isJellyBeanOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	private static String cachedString = null;

	/**
	 * StateListDrawable uses the first added entry whose states match, so the order of adding sets
	 * precedence. Normal needs not selected, not pressed, not focused and enabled. Selected then
	 * beats pressed and focused, and disabled is reached only when no earlier entry matched.
	 */
	public static StateListDrawable createStateDrawable(Drawable normalImage, Drawable pressedImage, Drawable selectImage, Drawable disabledImage) {
		StateListDrawable states = new StateListDrawable();
		if (normalImage != null){
			states.addState(new int[] {-android.R.attr.state_selected, -android.R.attr.state_pressed, -android.R.attr.state_focused, android.R.attr.state_enabled}, normalImage);
		}
		if (selectImage != null) {
			states.addState(new int[] {android.R.attr.state_selected}, selectImage);
			if (pressedImage != null) {
				states.addState(new int[] {android.R.attr.state_pressed}, pressedImage);
				states.addState(new int[] {android.R.attr.state_focused}, pressedImage);
			} else {
				states.addState(new int[] {android.R.attr.state_pressed}, selectImage);
				states.addState(new int[] {android.R.attr.state_focused}, selectImage);
			}
		} else if (pressedImage != null) {
			states.addState(new int[] {android.R.attr.state_pressed}, pressedImage);
			states.addState(new int[] {android.R.attr.state_focused}, pressedImage);
		}
		if (disabledImage != null){
			states.addState(new int[] {-android.R.attr.state_enabled}, disabledImage);
		}
		return states;
	}
	
	public static StateListDrawable createStateDrawableFromColors(String normalColor, String pressedColor, String selectColor, String disabledColor) {
		// Each color is hex digits without '#', so "FF0000" becomes #FF0000. A malformed value
		// makes parseColor throw IllegalArgumentException, and a null color leaves that state out.
		Drawable normalImage = normalColor != null ? new ColorDrawable(Color.parseColor("#"+normalColor)) : null;
	    Drawable pressedImage = pressedColor != null ? new ColorDrawable(Color.parseColor("#"+pressedColor)) : null;
	    Drawable selectImage = selectColor != null ? new ColorDrawable(Color.parseColor("#"+selectColor)) : null;
	    Drawable disabledImage = disabledColor != null ? new ColorDrawable(Color.parseColor("#"+disabledColor)) : null;
		return createStateDrawable(normalImage, pressedImage, selectImage, disabledImage);
	}
	
	@SuppressLint("NewApi")
	public static void setViewBackground(View view, Drawable drawable) {
		// setBackground exists only from API 16, so older devices use setBackgroundDrawable.
		if (isJellyBeanOrLater) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}
	
	
	public static Bitmap overlayBitmap(Bitmap bmp1, Bitmap bmp2) {
		if(bmp1 == null) return null;
	    // The output takes bmp1's size and config, and bmp2 is stretched to fill it exactly: a
	    // 100x50 bmp2 over a 200x200 bmp1 scales by 2 and 4.
	    Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
	    Canvas canvas = new Canvas(bmOverlay);
	    
	    Matrix matrix = new Matrix();
	    canvas.drawBitmap(bmp1, matrix, null);
	    
	    float xScale = (float)bmp1.getWidth() / (float)bmp2.getWidth();
	    float yScale = (float)bmp1.getHeight() / (float)bmp2.getHeight();
	    matrix.postScale(xScale, yScale);
	    
	    canvas.drawBitmap(bmp2, matrix, null);
	    
	    return bmOverlay;
	}
	
	public static Bitmap scaleBitmap(Bitmap bitmapToScale, int size) {
		float scaleSize;
		// The factor makes the shorter side equal size and keeps the aspect ratio. For example,
		// 200x400 with size 100 gives 0.5 and a 100x200 ARGB_8888 result.
		if(bitmapToScale.getWidth() < bitmapToScale.getHeight()) {
		    scaleSize = (float)size / bitmapToScale.getWidth();
		} else{
		    scaleSize = (float)size / bitmapToScale.getHeight();
		}
		
		Bitmap scaledBitmap = Bitmap.createBitmap((int)(bitmapToScale.getWidth() * scaleSize), (int)(bitmapToScale.getHeight() * scaleSize), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaledBitmap);   
		Matrix matrix = new Matrix();
		matrix.setScale(scaleSize, scaleSize);
		canvas.drawBitmap(bitmapToScale, matrix, new Paint());
		
		return scaledBitmap;
	}

}
