package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.widget.ImageView;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.product.OptionManager;

public class SubToolbarManager {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static SubToolbarManager instance;
	private static final String TAG = "bpy";

	public static SubToolbarManager getInstance() {
		if (instance == null)
			instance = new SubToolbarManager();
		return instance;
	}

	private SubToolbarManager() {
	}

	public View getSubToolbar(Activity activity) {
		return (ViewGroup) activity.findViewById(R.id.subToolbar);
	}

	public void updateNavButtons(Activity activity) {
		try {
			HybridBrowser browser = HBComponentManager.getInstance().getCurrentBrowser();
			ViewGroup subToolbarLayout = (ViewGroup) activity.findViewById(R.id.subToolbar);
			// Forward is enabled only for browser number -1 when entries follow the current one; a
			// list of size 3 at index 1 enables it, and at index 2 disables it. Any other browser,
			// or no browser, disables it.
			if (browser != null && browser.getBrowserNo() == -1) {
				WebBackForwardList wbList = browser.getWebView().copyBackForwardList();
				if (wbList.getCurrentIndex() < wbList.getSize() - 1) {
					((ImageView) subToolbarLayout.findViewById(R.id.hybrid_subtoolbar_forward_button)).setEnabled(true);
				} else {
					((ImageView) subToolbarLayout.findViewById(R.id.hybrid_subtoolbar_forward_button)).setEnabled(false);
				}
			} else {
				((ImageView) subToolbarLayout.findViewById(R.id.hybrid_subtoolbar_forward_button)).setEnabled(false);
			}

		} catch (Exception e) {
			// Errors, such as a missing toolbar view, are printed rather than thrown.
			e.printStackTrace();
		}
	}

	/**
	 * -1 means not yet loaded from preferences; 0 means shown and 1 means hidden.
	 */
	int subToolbarStatus = -1;

	public void setStatus(Activity activity, int status) {
		this.subToolbarStatus = status;
		// Only status 0 changes views here; other values are just stored, and callers hide the
		// toolbar themselves, as the hide button does.
		if (status == 0) {
			ViewGroup subToolbarLayout = (ViewGroup) activity.findViewById(R.id.subToolbar);
			subToolbarLayout.setVisibility(View.VISIBLE);
			setOtherViewsVisible(activity, true);
		}
		AppPreferences.setInt("INT_SUBTOOLBAR_STATUS", status);
	}

	public int getStatus(Activity activity) {
		if (subToolbarStatus == -1) {
			// A missing preference defaults to 0, so the toolbar is shown on first run.
			subToolbarStatus = AppPreferences.getInt("INT_SUBTOOLBAR_STATUS", 0);
		}
		return subToolbarStatus;
	}

	public void initView(final Activity activity) {
		ViewGroup subToolbarLayout = (ViewGroup) activity.findViewById(R.id.subToolbar);
		View.OnClickListener onSubToolbarClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.hybrid_subtoolbar_home:
					HybridSchemeManager.getInstance().openHybridScheme(v, "app://move/homeOnly", activity);
					break;
				case R.id.hybrid_subtoolbar_back_button:
					HybridSchemeManager.getInstance().openHybridScheme(v, "app://history/back", activity);
					// The navigation buttons are refreshed right after the history call, based on
					// the back/forward list at that moment.
					updateNavButtons(activity);
					break;
				case R.id.hybrid_subtoolbar_forward_button:
					HybridSchemeManager.getInstance().openHybridScheme(v, "app://history/forward", activity);
					updateNavButtons(activity);
					break;
				case R.id.hybrid_subtoolbar_refresh: {
					HybridSchemeManager.getInstance().openHybridScheme(v, "app://browser/refresh", activity);
					break;
				}
				case R.id.hybrid_subtoolbar_more: {
					HybridSchemeManager.getInstance().openHybridScheme(v, "app://popover/popoverSub", activity);
					break;
				}
				case R.id.hybrid_subtoolbar_hide: {
					// Saves the hidden status before hiding so the choice persists, then shows the
					// current browser's close button and recalculates the bottom offset.
					setStatus(activity, 1);
					hide(activity);

					if (HBComponentManager.getInstance().getCurrentBrowser() != null) {
						HBComponentManager.getInstance().getCurrentBrowser().setupCloseButton();
						HBComponentManager.getInstance().getCurrentBrowser().showCloseButton();
					}

					OptionManager.getInstance().updateBottomOffset();
					break;
				}
				default:
					break;
				}
			}
		};

		subToolbarLayout.findViewById(R.id.hybrid_subtoolbar_home).setOnClickListener(onSubToolbarClickListener);
		subToolbarLayout.findViewById(R.id.hybrid_subtoolbar_back_button).setOnClickListener(onSubToolbarClickListener);
		subToolbarLayout.findViewById(R.id.hybrid_subtoolbar_forward_button).setOnClickListener(onSubToolbarClickListener);
		subToolbarLayout.findViewById(R.id.hybrid_subtoolbar_refresh).setOnClickListener(onSubToolbarClickListener);
		subToolbarLayout.findViewById(R.id.hybrid_subtoolbar_more).setOnClickListener(onSubToolbarClickListener);
		subToolbarLayout.findViewById(R.id.hybrid_subtoolbar_hide).setOnClickListener(onSubToolbarClickListener);

		// Check startup value from settings
		if (getStatus(activity) == 1) {
			subToolbarLayout.setVisibility(View.GONE);
			setOtherViewsVisible(activity, false);
		} else {
			subToolbarLayout.setVisibility(View.VISIBLE);
			setOtherViewsVisible(activity, true);
		}
		updateNavButtons(activity);
	}

	public void hide(Activity activity) {
		ViewGroup subToolbarLayout = (ViewGroup) activity.findViewById(R.id.subToolbar);
		subToolbarLayout.setVisibility(View.GONE);
		setOtherViewsVisible(activity, false);
	}

	public boolean isVisible(Activity activity) {
		return (activity.findViewById(R.id.subToolbar).getVisibility() == View.VISIBLE);
	}

	/**
	 * The two containers always take the opposite visibility of the toolbar: true hides them and
	 * false shows them.
	 */
	void setOtherViewsVisible(Activity activity, boolean action) {
		setViewVisible(activity, R.id.optionContainer, !action);
		setViewVisible(activity, R.id.fragmentContainer, !action);
	}

	void setViewVisible(Activity activity, int id, boolean visibility) {
		View view = activity.findViewById(id);
		// Views absent from the layout are skipped.
		if (view != null) {
			view.setVisibility(visibility ? View.VISIBLE : View.GONE);
		}
	}
}
