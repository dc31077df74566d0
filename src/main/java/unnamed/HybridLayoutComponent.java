/*
 * Adds layout geometry, alignment, styling, a request string and the owning Activity to the base
 * class. It also adds tree links: createComponent sets the parent, and setChildren supplies the
 * child map. The constructor reads only bgImage from the component's JSON. parseAttributes reads
 * everything else, re-reads bgImage and registers any non-blank image with HBComponentManager.
 * destroy walks the tree depth-first, removing each subclass's View from its ViewGroup and
 * dropping the Activity and child references.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import skt.tmall.mobile.hybrid.components.HBFixed;
import skt.tmall.mobile.hybrid.components.HBSort;

public abstract class HybridLayoutComponent extends ComponentBase {
	private HybridLayoutComponent				parent					= null;
 
	/**
	 * Null until setChildren is called and set back to null by destroy, so callers must handle
	 * null.
	 */
	private LinkedHashMap<String, HybridLayoutComponent>		children				= null;

	private int									left					= 0;
	private int									top						= 0;
	private int									width					= 0;
	private int									height					= 0;
	private HBAlignPair							position				= new HBAlignPair();
	private HBAlignPair							align					= new HBAlignPair();
	private HBFixed								fixed					= HBFixed.none;
	private HBSort								sort					= HBSort.none;
	private boolean								remain					= false;
	private boolean								sizeForChilds			= false;
	private boolean								paging					= false;
	private boolean								enabled					= false;
	private String								canvas					= "";
	private String								bgColor					= "";
	protected String							bgImage					= "";
	private String								request					= "";
	
	private Activity							activity				= null;

	/**
	 * Despite its name, parent is this component's own JSON object. Only bgImage is read here, so
	 * it is set before parseAttributes runs.
	 */
	public HybridLayoutComponent(Activity activity, JSONObject parent) {
		super(activity, parent);

		this.activity = activity;

		if (parent != null) {
			if (parent.has("bgImage"))
				bgImage = parent.optString("bgImage");
		}
	}
	
	public Activity getActivity() {
		return activity;
	}

	/**
	 * Each field is overwritten only when its key is present, so field defaults or values from an
	 * earlier call survive missing keys. The activity is replaced on every call.
	 */
	@Override
	public void parseAttributes(Activity activity, JSONObject view) {
		super.parseAttributes(activity, view);

		this.activity = activity;
		if (view.has("left"))
			this.left = HBAttributeParser.getInt(view, "left");
		if (view.has("top"))
			this.top = HBAttributeParser.getInt(view, "top");
		if (view.has("width"))
			this.width = HBAttributeParser.getSize(view, "width");
		if (view.has("height"))
			this.height = HBAttributeParser.getSize(view, "height");
		if (view.has("position"))
			this.position = HBAttributeParser.getAlign(view, "position");
		if (view.has("align"))
			this.align = HBAttributeParser.getAlign(view, "align");
		if (view.has("fixed"))
			this.fixed = HBAttributeParser.getFixed(view, "fixed");
		if (view.has("sort"))
			this.sort = HBAttributeParser.getSort(view, "sort");
		if (view.has("remain"))
			this.remain = HBAttributeParser.getBoolean(view, "remain");
		if (view.has("sizeForChilds"))
			this.sizeForChilds = HBAttributeParser.getBoolean(view, "sizeForChilds");
		if (view.has("paging"))
			this.paging = HBAttributeParser.getBoolean(view, "paging");
		if (view.has("canvas"))
			this.canvas = HBAttributeParser.getString(view, "canvas");
		if (view.has("bgColor"))
			this.bgColor = HBAttributeParser.getString(view, "bgColor");
		
		// A blank value still replaces bgImage, but only a non-blank image is passed to
		// markPending.
		if (view.has("bgImage")){
			this.bgImage = HBAttributeParser.getString(view, "bgImage");
			if(StringUtil.isNotBlank(bgImage)){
				HBComponentManager.getInstance().markPending(this, bgImage);
			}
		}
			
		if (view.has("request"))
			this.request = HBAttributeParser.getString(view, "request");
	}

	public HybridLayoutComponent getParent() {
		return this.parent;
	}

	public LinkedHashMap<String, HybridLayoutComponent> getChildren() {
		return this.children;
	}
	
	public String getRequest() {
		return request;
	}

	public void setParent(HybridLayoutComponent parent) {
		this.parent = parent;
	}

	public void setChildren(LinkedHashMap<String, HybridLayoutComponent> children) {
		this.children = children;
	}

	public abstract View getView();

	/**
	 * Order matters: the activity is cleared and this view is detached first, then each child
	 * destroys itself and detaches its own view. The map is cleared last. A second call skips the
	 * child loop because the map is already null.
	 */
	public void destroy() {
		this.activity = null;
		this.removeFromParent();
		if (children != null) {
			Iterator<String> itr = children.keySet().iterator();
			while (itr.hasNext()) {
				String id = itr.next();
				HybridLayoutComponent child = children.get(id);
				child.destroy();
			}
			children.clear();
			children = null;
		}
	}

	public void removeFromParent() {
		View view = getView();
		if (view != null) {
			ViewParent parent = view.getParent();
			// Only a ViewGroup parent can remove the view. With any other kind of ViewParent the
			// view stays attached.
			if (parent != null && parent instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) parent;
				vg.removeView(view);
			}
		}
	}

	/**
	 * The same detach step as removeFromParent, usable on any View without a component.
	 */
	public static void detachView(View view) {
		if (view != null) {
			ViewParent parent = view.getParent();
			if (parent != null && parent instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) parent;
				vg.removeView(view);
			}
		}
	}

	/**
	 * Returns -1 for null, non-numeric or out-of-range input: "42" gives 42, while "4.2" gives -1.
	 * A parsed "-1" therefore cannot be told apart from a failure.
	 */
	public int toIntSafe(String arg) {
		try {
			return Integer.parseInt(arg);
		} catch (Exception ex) {
		}
		return -1;
	}
}
