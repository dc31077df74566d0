/*
 * Reads four background image keys and a toggle flag from JSON, marks each non-blank image as
 * pending with HBComponentManager, and builds an Android Button whose clicks go through
 * clickListener to onButtonClick. When toggle is off, a click hands this component to
 * HBComponentManager.handleRequest. When it is on, handleToggleClick hides the parent and nudges
 * the current WebView's scroll, then processToggle swaps the parent view for a cached
 * ButtonContainer that holds an HbToggleButton placed at the same coordinates. createButton must
 * run before a toggle click, since processToggle copies the button's layout parameters.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import org.json.JSONObject;

import th.co.lorlelin.app.product.OptionManager;

/**
 * Hybrid button
 * The button component.
 */
public class HbButton extends HybridLayoutComponent {

	/** The log tag. */
	private static final String TAG = "11st-HBButton";

	/** The button. */
	protected Button button;
	/** The image off. */
	protected String imageOff;
	/** The image over. */
	protected String imageOver;
	/** The image on. */
	protected String imageOn;
	/** The image out. */
	protected String imageOut;

	/** The click listener. */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		// Runs the button action first; the tag check afterwards only logs String tags and changes
		// nothing.
		public void onClick(android.view.View view) {
			onButtonClick(view);

			Object vtag = view.getTag();
			if (vtag != null && vtag instanceof String) {
				String tag = (String) vtag;
				DebugLog.errorWithTrace(TAG, "vtag : " + tag);
			}
		}
	};

	/** The true if toggle button. */
	private boolean toggleEnabled;
	/** The toggle view. */
	private HbToggleButton toggleView;

	/**
	 * Create an instance of HbButton.
	 * 
	 * @param activity the activity
	 * @param json the button data
	 */
	public HbButton(Activity activity, JSONObject json) {
		super(activity, json);

		button = null;
		imageOff = "";
		imageOver = "";
		imageOn = "";
		imageOut = "";
		toggleEnabled = false;
		toggleView = null;
		
		// Parsing runs after every field has its default, so keys missing from json leave the
		// images as empty strings and toggle off.
		if (json != null) {
			parseAttributes(activity, json);
		}
	}

	/**
	 * Create an instance of HbButton.
	 * 
	 * @param activity the activity
	 */
	public HbButton(Activity activity) {
		// This form skips parsing, so images stay empty and toggle stays false; HbToggleButton is
		// built this way.
		this(activity, null);
	}

	public void destroy() {
		super.destroy();
		// After destroy, getView returns null until createButton runs again.
		button = null;
	}
	
	@Override
	public void parseAttributes(Activity activity, JSONObject json) {
		super.parseAttributes(activity, json);
		
		// A key that is present but blank still overwrites the default, but is not marked pending.
		if (json.has("bgImageOff")) {
			imageOff = HBAttributeParser.getString(json, "bgImageOff");
			if (StringUtil.isNotBlank(imageOff)) {
				HBComponentManager.getInstance().markPending(this, imageOff);
			}
		}
		if (json.has("bgImageOver")) {
			imageOver = HBAttributeParser.getString(json, "bgImageOver");
			if (StringUtil.isNotBlank(imageOver)) {
				HBComponentManager.getInstance().markPending(this, imageOver);
			}
		}
		if (json.has("bgImageOn")) {
			imageOn = HBAttributeParser.getString(json, "bgImageOn");
			if (StringUtil.isNotBlank(imageOn)) {
				HBComponentManager.getInstance().markPending(this, imageOn);
			}
		}
		if (json.has("bgImageOut")) {
			imageOut = HBAttributeParser.getString(json, "bgImageOut");
			if (StringUtil.isNotBlank(imageOut)) {
				HBComponentManager.getInstance().markPending(this, imageOut);
			}
		}
		// The presence of the "toggle" key turns toggling on unless its value is false.
		if (json.has("toggle")) {
			toggleEnabled = json.optBoolean("toggle", true);
		}
	}
	
	public void onButtonClick(View view) {
		if (toggleEnabled) {
			handleToggleClick(view);
		} else {
			HBComponentManager manager = HBComponentManager.getInstance();
			manager.handleRequest(this);
		}
	}
	
	/** The processing flag. */
	boolean processing = false;

	/**
	 * Handle the button toggle.
	 *
	 * @param view the view
	 */
	public synchronized void handleToggleClick(View view) {
		DebugLog.error(TAG, "handleToggleOnClickEvent");

		DebugLog.error(TAG, "toggle button left: " + view.getLeft() + " top:" + view.getTop() + " right:"
				+ view.getRight() + " bottom:" + view.getBottom() + " width:" + view.getWidth() + " height:"
				+ view.getHeight() + " baseline: " + view.getBaseline());

		// The flag is cleared only in processToggle's finally block, which always runs when
		// control reaches the end of this method.
		if (processing) return;
		processing = true;

		// hide popover
		OptionManager.getInstance().hideOption();

		HybridLayoutComponent parent = getParent();
		if (parent != null) {
			parent.setVisible(false);

			WebView webView = HBComponentManager.getInstance().getCurrentBrowser().getWebView();
			int scrollX = webView.getScrollX(); // save scroll position
			int scrollY = webView.getScrollY();
			// Moves the WebView up one pixel when it is scrolled, e.g. scrollY 120 becomes 119; at
			// scrollY 0 it does not move.
			if (scrollY > 0) {
				webView.scrollTo(scrollX, scrollY - 1);
			}
		}
		processToggle();
	}

	/**
	 * Process the button toggle.
	 */
	public void processToggle() {
		DebugLog.error(TAG, "processToggle");

		try {
			HybridLayoutComponent parent = getParent();
			if (parent != null) {
				// The toggle container is built once and cached in toggleView; later clicks reuse
				// it, detach it first through refreshToggle, then copy fresh layout parameters so
				// it tracks the current position of the parent and the button.
				if (toggleView == null) {
					ButtonContainer container = new ButtonContainer(getActivity());
					container.createContainer(getActivity());
					// The cast requires the parent's layout parameters to be
					// FrameLayout.LayoutParams; a ClassCastException is caught and logged below.
					container.getView().setLayoutParams(copyLayoutParams((FrameLayout.LayoutParams) parent.getView().getLayoutParams()));
					container.getView().setBackgroundDrawable(null);
					
					HbToggleButton toggleComp = new HbToggleButton(getActivity());
					toggleComp.setParent(container);
					toggleComp.setOwner(this);
					toggleComp.createButton(getActivity());
					FrameLayout.LayoutParams params = copyLayoutParams((FrameLayout.LayoutParams) button.getLayoutParams());
					toggleComp.getView().setLayoutParams(params);
					// The toggle button gets a fixed drawable resource rather than downloaded
					// images.
					toggleComp.getView().setBackgroundResource(R.drawable.ico_appoption_normal_on);
					container.getContainer().addView(toggleComp.getView());
					
					toggleView = toggleComp;
				} else {
					toggleView.refreshToggle();

					// Set same coords toggle view
					FrameLayout.LayoutParams params = copyLayoutParams((FrameLayout.LayoutParams) parent.getView().getLayoutParams());
					toggleView.getParent().getView().setLayoutParams(params);
					
					params = copyLayoutParams((FrameLayout.LayoutParams) button.getLayoutParams());
					toggleView.button.setLayoutParams(params);
				}

				((ViewGroup) parent.getView().getParent()).addView(toggleView.getParent().getView());
	
				OptionManager.getInstance().hideOption();
				
				// Hide the base view
				parent.getView().setVisibility(View.INVISIBLE);
				
				// Invalidate toggle view 
				toggleView.getView().invalidate();
			}
		} catch (Exception e) {
			// Any failure here is only logged, and the base view may already be hidden, depending
			// on where it failed.
			DebugLog.error(TAG, "Fail to toggle. " + e.getMessage(), e);
		} finally {
			processing = false;
		}
	}

	/**
	 * Copy the layout parameters
	 * 
	 * @param params the layout parameters
	 * @return the layout parameters
	 */
	public FrameLayout.LayoutParams copyLayoutParams(FrameLayout.LayoutParams params) {
		// Copies only width, height, gravity and the four margins into a new object, so changes to
		// the copy leave the source view's parameters untouched.
		FrameLayout.LayoutParams copy = new FrameLayout.LayoutParams(params.width, params.height, params.gravity);
    	copy.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
		return copy;
	}

	@Override
	public View getView() {
		return button;
	}

	/**
	 * Create the button.
	 * 
	 * @param activity the activity
	 */
	public void createButton(Activity activity) {
		button = new Button(activity);
		button.setOnClickListener(clickListener);
		// Only the off, over and out images are passed, so imageOn is parsed and marked pending
		// but not used here.
		ImageDownloadManager.getInstance().setButtonBackground(activity, imageOff, imageOver, imageOut, getView());
	}

}
