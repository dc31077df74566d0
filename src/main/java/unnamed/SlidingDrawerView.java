/*
 * Holds per-drawer state as plain fields: an opening rate, an open flag and a width. It adds no
 * layout of its own to FrameLayout. The manager sets the width only on the product drawer, to its
 * handle width.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public class SlidingDrawerView extends FrameLayout {

	float			openingRate	= 0f;
	boolean			isOpen		= false;
	int				drawerWidth	= 0;

	public SlidingDrawerView(Context context) {
		super(context);
	}

	public float getOpeningRate() {
		return openingRate;
	}

	public void setOpeningRate(float openingRate) {
		this.openingRate = openingRate;
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}


	public void setDrawerWidth(int drawerWidth) {
		this.drawerWidth = drawerWidth;
	}

	public int getDrawerWidth() {
		return drawerWidth;
	}

}
