/*
 * A RectF with helpers that change its edges in place. The width and height setters move only
 * right and bottom. translate and offsetEdges shift edges, scale grows the rect about its centre
 * or about the origin, and two helpers round the edges outward or to one decimal. The sticker
 * classes use it for their bounds and icon rects.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class EditableRect extends RectF {
	/**
	 * The ROOT locale symbols keep '.' as the decimal separator, so Float.parseFloat can read the
	 * formatted text back.
	 */
	private DecimalFormat formatter = new DecimalFormat("#.#",new DecimalFormatSymbols(Locale.ROOT));
	
	public float rectWidth() {
		return this.right-this.left;
	}
	
	public void setWidth(float width) {
		this.right = this.left+width;
	}
	
	public void translate(float dx,float dy) {
		this.left += dx;
		this.top += dy;
		this.right += dx;
		this.bottom += dy;
	}
	
	/**
	 * Moves left and top by dx1 and dy1, and moves right and bottom inward by dx2 and dy2.
	 */
	public void adjust(float dx1,float dy1,float dx2,float dy2) {
		this.offsetEdges(dx1,dy1,-dx2, -dy2);
	}
	
	/**
	 * When centred, each edge moves by half the size change: width 10 at scale 2 grows by 5 on
	 * each side. Otherwise every edge is multiplied by scaleValue, so the rect scales about the
	 * origin: left 2 and right 4 at scale 2 become 4 and 8.
	 */
	public void scale(float scaleValue,boolean centered) {
		
		if(centered) {
			float wsx = this.rectWidth()*(scaleValue-1f)/2f;
			float wsy = this.rectHeight()*(scaleValue-1f)/2f;
			this.left -= wsx;
			this.top -= wsy;
			this.right += wsx;
			this.bottom += wsy;
		} else {
			this.left += (scaleValue-1f)*this.left;
			this.top += (scaleValue-1f)*this.top;
			this.right += (scaleValue-1f)*this.right;
			this.bottom += (scaleValue-1f)*this.bottom;			
		}

	}
	
	public float rectHeight() {
		return this.bottom-this.top;
	}
	
	public void setHeight(float height) {
		this.bottom = this.top+height;
	}
	
	public void offsetEdges(float lx,float ty,float rx,float by) {
		this.left += lx;
		this.top += ty;
		this.right += rx;
		this.bottom += by;
	}
	
	/**
	 * Floors left and top and ceils right and bottom, so the result contains the original:
	 * 0.3..9.2 becomes 0..10.
	 */
	public void roundOutward() {
		this.left = (float) Math.floor(this.left);
		this.top = (float) Math.floor(this.top);
		this.right = (float) Math.ceil(this.right);
		this.bottom = (float) Math.ceil(this.bottom);
	}

	/**
	 * A positive delta shrinks the rect on every side: 0..10 with delta 2 becomes 2..8.
	 */
	public void expand(float delta) {
		this.adjust(delta,delta,delta,delta);
	}
	
	/**
	 * Each edge goes through the one-decimal pattern, which uses DecimalFormat's default half-even
	 * rounding: 1.26 gives 1.3 and 1.25 gives 1.2.
	 */
	public void roundValues() {
		String buf = String.valueOf(this.left).replace(',', '.');
		float flt = Float.parseFloat(buf);
		buf = formatter.format(flt);
		this.left = Float.parseFloat(buf);
		
		buf = String.valueOf(this.top).replace(',', '.');
		flt = Float.parseFloat(buf);
		buf = formatter.format(flt);
		this.top = Float.parseFloat(buf);
		
		buf = String.valueOf(this.right).replace(',', '.');
		flt = Float.parseFloat(buf);
		buf = formatter.format(flt);
		this.right = Float.parseFloat(buf);
		
		buf = String.valueOf(this.bottom).replace(',', '.');
		flt = Float.parseFloat(buf);
		buf = formatter.format(flt);
		this.bottom = Float.parseFloat(buf);
	}
	
	/**
	 * Same outward rounding as roundOutward, returned as an integer Rect.
	 */
	public Rect toRect() {
		return new Rect((int)Math.floor(this.left),(int)Math.floor(this.top),(int)Math.ceil(this.right),(int)Math.ceil(this.bottom));
	}
}
