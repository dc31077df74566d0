package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Hybrid button container
 * Button container layout component.
 */
public class ButtonContainer extends HybridLayoutComponent {

	/** The container. */
	protected ViewGroup container;

	/**
	 * Create an instance of ButtonContainer.
	 * 
	 * @param activity the activity
	 * @param json the container data
	 */
	public ButtonContainer(Activity activity, JSONObject json) {
		super(activity, json);
		
		// container stays null until createContainer runs, so getView and getContainer return null
		// before then.
		container = null;
		
		if (json != null) {
			parseAttributes(activity, json);
		}
	}

	/**
	 * Create an instance of ButtonContainer.
	 * 
	 * @param activity the activity
	 */
	public ButtonContainer(Activity activity) {
		this(activity, null);
	}

	public void destroy() {
		super.destroy();
	}
	
	@Override
	public void parseAttributes(Activity activity, JSONObject json) {
		super.parseAttributes(activity, json);
		loadChildren(activity, json);
	}
	
	/**
	 * Load children.
	 * 
	 * @param activity the activity
	 * @param json the container data
	 */
	public void loadChildren(Activity activity, JSONObject json) {
		// The map is created once and reused. putAll for each view type lets a later entry with
		// the same key replace an earlier one, while the key keeps its first insertion position.
		if (getChildren() == null) {
			setChildren(new LinkedHashMap<String, HybridLayoutComponent>());
		}
		
		for (String viewType : getViewTypes().keySet()) {
			LinkedHashMap<String, HybridLayoutComponent> children = parseChildren(activity, json, viewType, this);
			if (children != null) {
				getChildren().putAll(children);
			}
		}
	}

	@Override
	public View getView() {
		return container;
	}

	/**
	 * Get the container.
	 * 
	 * @return the container
	 */
	public ViewGroup getContainer() {
		return container;
	}

	/**
	 * Create the container.
	 * 
	 * @param activity the activity
	 */
	public void createContainer(Activity activity) {
		container = new FrameLayout(activity);
		// The background image is applied right after the FrameLayout is created, using bgImage
		// from the parsed attributes.
		ImageDownloadManager.getInstance().setViewBackground(activity, bgImage, getView());
	}

}
