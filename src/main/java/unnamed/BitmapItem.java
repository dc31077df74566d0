/*
 * Holds a bitmap, its name and a selection flag, as bound by the bitmap list adapter.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapItem {
	private Bitmap bitmap;
	private String name;
	private boolean selected;
	public BitmapItem() {
		bitmap = null;
		name = "";
		selected = false;
	}
	public BitmapItem(Bitmap bmp, String imgName, boolean select) {
		bitmap = bmp;
		name = imgName;
		selected = select;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public boolean isSelected() {
		return selected;
	}
	/**
	 * Drops only this object's reference to the bitmap; the bitmap itself is not recycled here.
	 */
	public void clearBitmap() {
		if (null != bitmap) {
			bitmap = null;
		}
	}
}
