/*
 * Keeps one process-wide stack of SubWebPage popups inside the container given to init, which must
 * run before show or setOptionsVisible. show parses the popup's config and hides the activity's
 * popup option views once it is visible. close pops the top popup, and one more for a url-type
 * navigator with pAction, reports the outcome once to the registered listener, then shows the
 * option views again. The other methods act on the top popup and do nothing when the stack is
 * empty.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import th.co.lorlelin.app.intro.MainActivity;

public class BrowserPopupManager {
	private static BrowserPopupManager instance = new BrowserPopupManager();
	/**
	 * Stack order: the last element is the top popup that every other method acts on.
	 */
	private List<SubWebPage> popups = new ArrayList<SubWebPage>();
	private Activity activity;
	private ViewGroup container;

	public interface PopupListener {
		void onNormalClose();

		void onLoginRequiredClose();
	}

	/**
	 * One-shot: close sets it back to null after calling it, so setListener must be called again
	 * for each popup.
	 */
	PopupListener listener = null;

	public static BrowserPopupManager getInstance() {
		return instance;
	}

	private BrowserPopupManager() {

	}

	public void init(Activity activity, ViewGroup container) {
		this.activity = activity;
		this.container = container;
	}

	public void removeAll() {
		for (SubWebPage sub : popups) {
			if (sub.getParent() != null)
				((ViewGroup) sub.getParent()).removeView(sub);
		}
		popups.clear();
	}

	public void updateTopPopup(String jsonData) {
		if (getTopPopup() != null)
			getTopPopup().loadUrl(jsonData);
	}

	public SubWebPage getTopPopup() {
		if (popups.size() > 0) {
			return popups.get(popups.size() - 1);
		} else
			return null;
	}

	public void show(final Context activity, String url) {
		// A second show while a popup is open is ignored, so this method never adds more than one
		// entry to the stack.
		if (popups.size() == 0) {
			SubWebPage sub = new SubWebPage((Activity) activity, container);
			container.addView(sub);
			popups.add(sub);
			getTopPopup().parseConfig(url);
			container.bringToFront();
			container.invalidate();

			getTopPopup().show(activity,new SubWebPage.VisibilityCallback() {
				@Override
				public void onVisibilityChanged(boolean isSomethingLoaded) {
					setOptionsVisible(false);
				}
			});
		}
	}

	void setOptionsVisible(boolean visible) {
		View btn = activity.findViewById(R.id.btn_lay_popup_choose_btn);

		if (btn != null)
			btn.setVisibility(visible ? View.VISIBLE : View.GONE);

		btn = activity.findViewById(R.id.lay_popup_option);

		if (btn != null)
			btn.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void close(final String navigator, int closeType) {
		if (popups.size() > 0) {
			// Read before parseConfig(navigator), so the navigator config cannot change the flag
			// used below.
			boolean checkLogin = getTopPopup().getCheckLogin();
			if (navigator != null) {
				getTopPopup().parseConfig(navigator);
			}

			int size = popups.size() - 1;
			popups.get(size).hide(new SubWebPage.VisibilityCallback() {
				@Override
				public void onVisibilityChanged(boolean isSomethingLoaded) {
				}

			});

			popups.remove(size);

			// A navigator JSON with pType "url" and a pAction also pops the popup beneath; null or
			// unparsable navigator text is caught and skips this step.
			try {
				JSONObject jo = new JSONObject(navigator);
				if ("url".equals(jo.optString("pType"))) {
					if (jo.has("pAction")) {
						if (popups.size() > 0) {
							size = popups.size() - 1;
							popups.get(size).hide(new SubWebPage.VisibilityCallback() {
								@Override
								public void onVisibilityChanged(boolean isSomethingLoaded) {
								}
							});
							popups.remove(size);
						}
					}
				}
			} catch (Exception ignored) {
			}

			if (listener != null) {
				// closeType 0 follows the popup's login flag; any other value reports a
				// login-required close.
				if (closeType == 0) {
					if (checkLogin) {
						listener.onLoginRequiredClose();
					} else
						listener.onNormalClose();
				} else {
					listener.onLoginRequiredClose();
				}
				listener = null;
			}
			setOptionsVisible(true);
		}
	}

	public boolean isPopupShowing() {
		return getTopPopup() != null && getTopPopup().isPopupShown();
	}

	public boolean canGoBack() {
		if (getTopPopup() == null)
			return false;
		else
			return getTopPopup().canGoBack();
	}

	public void refreshTopPopup() {
		if (getTopPopup() != null)
			getTopPopup().reload();
	}

	public void hideProductOption() {
		DebugLog.errorWithTrace("SPopupBrowserManager", "hideProductOption");
		MainActivity.instance.findViewById(R.id.product_option_view).bringToFront();
	}

	public void setListener(PopupListener listener) {
		this.listener = listener;
	}
}
