/*
 * Base for components built from a JSON layout description. parseAttributes reads the visibility
 * and name keys from a view object. parseChildren takes the value stored under parentKey, which
 * may be one object or an array of objects. It turns each one into a component through
 * createComponent and gathers the results in a name-keyed map that keeps insertion order. The
 * static viewTypes map links the same two keys that createComponent recognises to class names.
 */
package unnamed;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ComponentBase {
	/**
	 * Static, so it is shared by every instance. It is filled once by the static block below, and
	 * getViewTypes hands out this same map rather than a copy.
	 */
	static Map<String, String> viewTypes = new HashMap<String, String>();
	
	private int		order		= 0;
	private boolean visible 	= true;
	private String	name		= "";

	static {
		viewTypes.put("view", ButtonContainer.class.getName());
		viewTypes.put("button", HbButton.class.getName());
	}
	
	public ComponentBase(Activity activity, JSONObject parent) {
		
	}

	public void parseAttributes(Activity activity, JSONObject view) {

		if (view.has("visibility"))
			this.visible = HBAttributeParser.isVisible(view, "visibility");

		if (view.has("name"))
			name = HBAttributeParser.getString(view, "name");

	}

	/**
	 * Returns null when activity, view or parentKey is null, or when the key is missing. It
	 * returns an empty map when the value is neither an array nor an object. Components with the
	 * same name overwrite one another: an array of three items, two of them named "a", gives a map
	 * of size 2, and "a" keeps its first position.
	 */
	public LinkedHashMap<String, HybridLayoutComponent> parseChildren(Activity activity, JSONObject view, String parentKey,
			HybridLayoutComponent parent) {

		if (activity == null || view == null || parentKey == null) {
			return null;
		}

		Object obj = view.opt(parentKey);
		if (obj == null) {
			return null;
		}

		LinkedHashMap<String, HybridLayoutComponent> result = new LinkedHashMap<String, HybridLayoutComponent>();

		if (obj instanceof JSONArray) { // array
			JSONArray arr = (JSONArray) obj;

			for (int i = 0; i < arr.length(); i++) {
				// optJSONObject yields null for entries that are not objects, and that null is
				// passed on to createComponent as is.
				JSONObject item = arr.optJSONObject(i);
				HybridLayoutComponent component = createComponent(activity, item, parentKey, parent);
				if (component != null) {
					result.put(component.getName(), component);
				}
			}
		} else if (obj instanceof JSONObject) { // object
			try {
				JSONObject item = (JSONObject) obj;
				HybridLayoutComponent component = createComponent(activity, item, parentKey, parent);
				if (component != null) {
					result.put(component.getName(), component);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}

	
	/**
	 * The component type is chosen by parentKey alone, not by the item's contents. Any key other
	 * than "view" or "button" returns null, which parseChildren skips.
	 */
	public HybridLayoutComponent createComponent(Activity activity, JSONObject item, String parentKey, HybridLayoutComponent parent) {
		
		HybridLayoutComponent	component	= null;

		if ("view".equals(parentKey))
			component = new ButtonContainer(activity, item);
		else if ("button".equals(parentKey))
			component = new HbButton(activity, item);

		if (component != null)
			component.setParent(parent);

		return component;
	}

	public String getName() {
		return name;
	}

	public static Map<String, String> getViewTypes() {
		return viewTypes;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	

}
