/*
 * Stands in for an owning HbButton: the owner's processToggle creates it, gives it a container
 * parent and the owner, and adds that container beside the owner's parent view. A click reverses
 * the swap, showing the owner's parent again, hiding and detaching this container, and showing the
 * app option. refreshToggle detaches the container so the owner can add it again.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import th.co.lorlelin.app.product.OptionManager;

/**
 * HB's toggle button.
 */
public class HbToggleButton extends HbButton {

	/** The log tag. */
	private static final String TAG = "11st-HBButtonToggle";

	/** The owner. */
	private HbButton owner;

	/**
	 * Create an instance.
	 *
	 * @param activity the activity
	 */
	public HbToggleButton(Activity activity) {
		super(activity);
		owner = null;
	}
	
	public void destroy() {
		super.destroy();
	}

	public View getView() {
		return super.getView();
	}

	public void createButton(Activity activity) {
		super.createButton(activity);
	}
	
	/**
	 * Sets the owner.
	 *
	 * @param owner the new owner
	 */
	public void setOwner(HbButton owner) {
		this.owner = owner;
	}
	
	/**
	 * Refresh the toggle.
	 */
	public void refreshToggle() {
		if (getParent() != null) {
			detachView(getParent().getView());
		}
	}
	
	@Override
	public void onButtonClick(View view) {
		
		DebugLog.error(TAG, "toggle button handleOnClickEvent");
		
		try {
			HbButton ownerButton = owner;
			// If setOwner was never called, owner is null, and the NullPointerException is caught
			// and logged below.
			ownerButton.getParent().setVisible(true);

			HybridLayoutComponent currentView = getParent();
			currentView.setVisible(false);
			detachView(currentView.getView());
			
			View baseView = ownerButton.getParent().getView();
			baseView.setVisibility(View.VISIBLE);
			baseView.invalidate();
			OptionManager.getInstance().showAppOption();
		} catch (Exception e) {
			DebugLog.error(TAG, "Fail to handleOnClickEvent." + e.getMessage(), e);
		}
	}
}
