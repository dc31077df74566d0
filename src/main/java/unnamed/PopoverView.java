package unnamed;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.lorlelin.app.ga.GaWrapper;

/**
 * Hybrid popover
 * The popover UI component.
 */
public class PopoverView extends HybridLayoutComponent {

	/** The log tag. */
	private static final String TAG = "11st-HBPopover";

	/** The activity. */
	private Activity activity3;

	/** The container layout. */
	private ViewGroup container;

	/**
	 * Sets the poover container.
	 *
	 * @param container the new container
	 */
	public void setContainer(ViewGroup container) {
		this.container = container;
	}

	/** The anchor view. */
	private View anchor;

	/**
	 * Gets the anchor view.
	 *
	 * @return the anchor view
	 */
	public View getAnchor() {
		return anchor;
	}

	/**
	 * Sets the anchor view.
	 *
	 * @param anchor the new anchor view
	 */
	public void setAnchor(View anchor) {
		this.anchor = anchor;
	}

	/** The menu layout. */
	private LinearLayout menuLayout;

	/**
	 * Gets the menu layout.
	 *
	 * @return the menu layout
	 */
	public LinearLayout getMenuLayout() {
		return menuLayout;
	}

	/**
	 * Sets the menu layout.
	 *
	 * @param menuLayout the new menu layout
	 */
	public void setMenuLayout(LinearLayout menuLayout) {
		this.menuLayout = menuLayout;
	}

	/** The arrow view. */
	private View arrow;

	/**
	 * Sets the arrow view.
	 *
	 * @param arrow the new arrow view
	 */
	public void setArrow(View arrow) {
		this.arrow = arrow;
	}

	/**
	 * Gets the popover container.
	 *
	 * @return the container
	 */
	public ViewGroup getContainerView() {
		return container;
	}

	@Override
	public View getView() {
		return container;
	}

	/** The style. */
	private PopoverStyle style;

	/**
	 * Create an instance of PopoverView.
	 *
	 * @param activity the activity
	 * @param json the popover data
	 */
	public PopoverView(Activity activity, JSONObject json) {
		super(activity, json);

		activity3 = null;
		container = null;
		anchor = null;
		menuLayout = null;
		arrow = null;
		style = null;

		// style is always null at this point, so a fresh PopoverStyle is created before parseJson
		// writes into it.
		if (style == null) {
			style = new PopoverStyle();
		}
		
		// Assigned before parsing so that getActivity works even when json is null.
		this.activity3 = activity;
		
		if (json != null) {
			parseAttributes(activity, json);
		}
	}

	/**
	 * Parse the popover attributes.
	 *
	 * @param activity the activity
	 * @param json the popover data
	 */
	@Override
	public void parseAttributes(Activity activity, JSONObject json) {
		super.parseAttributes(activity, json);
		
		this.activity3 = activity;
		
		parseJson(json);
	}

	/**
	 * Destroy the popover.
	 */
	public void destroy() {
		super.destroy();
	}

	/**
	 * Gets the popover activity.
	 *
	 * @return the activity
	 */
	public Activity getActivity() {
		return activity3;
	}

	/**
	 * Find the popover container.
	 *
	 * @param activity the activity
	 * @return the popover container
	 */
	public ViewGroup findPopoverHost(Activity activity) {
		// the popover host container of the activity layout
		return (ViewGroup) activity.findViewById(R.id.popover_host);
	}

	/** The item click listener. */
	View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			// Only menu item views carry a MenuTag. Parsed items get their request from optString,
			// which never returns null, so the request check passes even when the key is missing.
			if (obj != null && obj instanceof MenuTag) {
				final MenuTag menuInfo = (MenuTag) obj;
				if (menuInfo.request != null) {
					// Hide the popover
					PopoverManager.getInstance().dismiss();
					// Clear the anchor highlight
					anchor.setSelected(false);
					
					String req = menuInfo.request;
					HybridSchemeManager.getInstance().openHybridScheme(v, req, getActivity());
					
					// accessCode is "UMA05" plus a two-digit 1-based index. Codes 01 to 05 get a
					// label, and any other code sends only the "More menu>" prefix.
					if(menuInfo.accessCode != null){
						DebugLog2.debug(TAG, "menuInfo.accessCode : "+menuInfo.accessCode);
						String screenName = "More menu>";
						if(menuInfo.accessCode.equals("UMA0505")){
							screenName = screenName + "Browser";
						}else if(menuInfo.accessCode.equals("UMA0504")){
							screenName = screenName + "Setting";
						}else if(menuInfo.accessCode.equals("UMA0503")){
							screenName = screenName + "Share";
						}else if(menuInfo.accessCode.equals("UMA0502")){
							screenName = screenName + "Wish list";
						}else if(menuInfo.accessCode.equals("UMA0501")){
							screenName = screenName + "Recently viewed";
						}
						GaWrapper.getInstance().sendClick("Webview_tab", screenName);
					}
				}
			}
		}
	};

	/**
	 * Show the popover.
	 *
	 * @param activity the activity
	 */
	public void show(Activity activity) {
		// Each call inflates a new container. It starts invisible and is shown by resizePopover
		// once the views have been measured.
		ViewGroup container = (ViewGroup) (activity.getLayoutInflater().inflate(R.layout.menu_popover_view, null));
		container.setVisibility(View.INVISIBLE);
		// A tap on the container outside the items dismisses the popover and clears the anchor
		// highlight.
		container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hide the popover
				PopoverManager.getInstance().dismiss();
				
				// Clear the anchor highlight
				anchor.setSelected(false);
			}
		});

		// These setters must run before layoutPopover, which uses menuLayout and arrow. setAnchor
		// must also have been called, or anchor.setSelected throws.
		setContainer(container);
		setMenuLayout((LinearLayout) container.findViewById(R.id.popover_item_container_layout));
		setArrow(container.findViewById(R.id.popover_arrow_edge));

		layoutPopover();

		// Highlight the anchor
		anchor.setSelected(true);

		ViewGroup popoverHost = findPopoverHost(activity);
		popoverHost.addView(container);
	}

	/**
	 * Layout the popover.
	 */
	private void layoutPopover() {
		if (style == null) {
			return;
		}

		// Hide the popover view
		menuLayout.setVisibility(View.INVISIBLE);

		// Layout the popover items
		if (ScreenUtil.isLandscape(activity3)) { // layout grid menu
			layoutGrid();
		} else { // layout vertical menu
			layoutVertical();
		}
		
		final Activity fActivity = activity3;
		// Resizing is deferred until after layout, because getMeasuredWidth returns 0 before then
		// and the arrow and menu would be placed as if they were zero-width.
		menuLayout.post(new Runnable() {

			@Override
			public void run() {
				resizePopover(fActivity); // resize after bestowing the real size

				// Show the popover view
				menuLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Layout the vertical popover.
	 */
	void layoutVertical() {
		PopoverStyle style = this.style;

		LinearLayout menuLayout = this.menuLayout;
		menuLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		menuLayout.removeAllViews();
		menuLayout.setOrientation(LinearLayout.VERTICAL);

		// Separator height is style.getLineSize(). A separator is added before every item with
		// index greater than 0, never before the first.
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, style.getLineSize());
		int lineColor = parseColor(style.getLineColor());
		
		List<PopoverItem> items = style.getItems();
		int count = items.size();
		for (int i = 0; i < count; ++i) {
			PopoverItem item = items.get(i);
			if (item == null) continue;
			
			if (i > 0) {
				ImageView line = new ImageView(activity3);
				line.setLayoutParams(lineParams);
				line.setBackgroundColor(lineColor);
				menuLayout.addView(line);
			}

			// The code comes from the list index, not from the count of non-null items. Index 0
			// gives "UMA0501" and index 11 gives "UMA0512".
			menuLayout.addView(createMenuItem(item, String.format("UMA05%02d", i+1)));
		}
	}

	/**
	 * Layout the grid popover.
	 */
	void layoutGrid() {
		final int COUNT_IN_ROW = 3;

		PopoverStyle style = this.style;

		List<PopoverItem> items = style.getItems();
		int count = items.size();

		// The grid is used only for more than 5 items (COUNT_IN_ROW + 2). Five or fewer stay
		// vertical even in landscape.
		if (count <= COUNT_IN_ROW+2) { // use vertical layout
			layoutVertical();
			return;
		}

		// Create the grid layout
		LinearLayout menuLayout = this.menuLayout;
		menuLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		menuLayout.removeAllViews();
		menuLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams columnLineParams = new LinearLayout.LayoutParams(style.getLineSize(), ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams rowLineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, style.getLineSize());
		
		int lineColor = parseColor(style.getLineColor());
		
		LinearLayout column = null;

		for (int i = 0; i < count; ++i) {
			PopoverItem item = items.get(i);
			if (item == null) continue;
			
			// Items fill columns of three from top to bottom, with columns running left to right.
			// For example, 7 items give columns {0,1,2}, {3,4,5} and {6}, with a vertical line
			// between columns.
			if (i % COUNT_IN_ROW == 0) { // create a new column
				if (i > 0) { // add a column separator
					ImageView columnLine = new ImageView(activity3);
					columnLine.setLayoutParams(columnLineParams);
					columnLine.setBackgroundColor(lineColor);
					menuLayout.addView(columnLine);
				}

				column = new LinearLayout(activity3);
				column.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				column.setOrientation(LinearLayout.VERTICAL);
				String normalBackground = style.getNormalBackground();
				if (normalBackground != null) {
					// The stored background is expected without a leading '#'.
					column.setBackgroundColor(Color.parseColor("#" + normalBackground));
				}
				menuLayout.addView(column);
			} else { // add a row separator
				ImageView rowLine = new ImageView(activity3);
				rowLine.setLayoutParams(rowLineParams);
				rowLine.setBackgroundColor(lineColor);
				column.addView(rowLine);
			}

			column.addView(createMenuItem(item, String.format("UMA05%02d", i+1)));
		}
	}

	/**
	 * Creates the menu item.
	 *
	 * @param item the popover item
	 * @param accessCode the access code of the item
	 * @return the menu item
	 */
	LinearLayout createMenuItem(PopoverItem item, String accessCode) {
		final PopoverStyle style = this.style;
		
		LinearLayout menuItem = new LinearLayout(activity3);
		menuItem.setLayoutParams(new LinearLayout.LayoutParams(style.getItemWidth(), style.getItemHeight()));
		// The flags do not overlap, so + acts like |. LEFT (3) + CENTER_VERTICAL (16) = 19.
		menuItem.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
		menuItem.setOrientation(LinearLayout.HORIZONTAL);
		
		menuItem.setClickable(true);
		menuItem.setFocusable(true);

		ViewDrawableUtil.setViewBackground(menuItem, ViewDrawableUtil.createStateDrawableFromColors(style.getNormalBackground(), style.getHighlightedBackground(),
			style.getSelectedBackground(), style.getNormalBackground()));

		IconStyle icon = item.getIcon();
		if (icon != null) {
			ImageView iconView = new ImageView(activity3);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(icon.getWidth(), icon.getHeight());
			params.setMargins(icon.getLeftPadding(), 0, icon.getRightPadding(), 0);
			iconView.setLayoutParams(params);
			iconView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			// A non-negative result is taken as a drawable resource id, and anything else is
			// loaded as an image location.
			int imageId = toIntSafe(icon.getNormalImage()); // may be a empty string
			if (imageId >= 0) {
				iconView.setImageResource(imageId);
			} else {
				ImageDownloadManager.getInstance().setImageViewBitmap(activity3, icon.getNormalImage(), iconView);
			}
			
			menuItem.addView(iconView);
		}

		TextView textView = new TextView(activity3);
		textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setGravity(Gravity.LEFT + Gravity.CENTER_VERTICAL);
		textView.setBackgroundColor(Color.TRANSPARENT);
		textView.setText(item.getText());
		textView.setTextSize(style.getFontSize());
		textView.setSingleLine();
		textView.setEllipsize(TextUtils.TruncateAt.END);
		
		// ColorStateList uses the first matching state set, with the empty set last as the
		// fallback. All four colors are the same, so the text color does not change with state.
		int[][] textState = new int[][] {
			new int[] {android.R.attr.state_selected},
			new int[] {android.R.attr.state_focused},
			new int[] {android.R.attr.state_pressed},
			new int[] {},
		};
		
		int[] textColor = new int[] {
			parseColor(style.getTextColor()),
			parseColor(style.getTextColor()),
			parseColor(style.getTextColor()),
			parseColor(style.getTextColor()),
		};
		
		textView.setTextColor(new ColorStateList(textState, textColor));
		textView.setTypeface(null, Typeface.BOLD);
		// The shadow color has an alpha of 0, so the shadow does not show.
		textView.setShadowLayer(2, 0, 2, 0x00FFFFFF);

		menuItem.addView(textView);

		// itemClickListener reads this tag back to open the request and report the access code.
		menuItem.setTag(new MenuTag(item.getRequest(), accessCode));
		menuItem.setOnClickListener(itemClickListener);

		return menuItem;
	}

	/**
	 * Menu tag.
	 * Helper class contains menu's information.
	 */
	public class MenuTag {
		public String request;
		public String accessCode;
		public MenuTag(String request, String accessCode) {
			this.request = request;
			this.accessCode = accessCode;
		}
	}

	/**
	 * Parse the color from string.
	 *
	 * @param s the color string
	 * @return the int
	 */
	public int parseColor(String s) {
		// Null or empty gives white: "#%06X" of 0xFFFFFF is "#FFFFFF". Values work with or without
		// '#', so "FF0000" becomes "#FF0000". Invalid text makes Color.parseColor throw
		// IllegalArgumentException.
		if (s == null || s.length() == 0) {
			return Color.parseColor(String.format("#%06X", 0xFFFFFF));
		}

		if (s.startsWith("#")) {
			return Color.parseColor(s);
		} else {
			return Color.parseColor("#" + s); // the value may come without '#'
		}
	}

	/**
	 * Parse the JSON to style.
	 *
	 * @param json the popover data
	 */
	private void parseJson(JSONObject json) {
		try {
			// optString returns "" for a missing key, never null, so direction becomes "" and is
			// laid out as up.
			String direction = json.optString("direction");
			if (direction != null) {
				style.setDirection(direction);
			}

			// All parsing sits in one try block. A missing style block or key keeps the style
			// values already in place, while any other failure aborts everything after it.
			// Items are parsed last, so any earlier failure leaves the menu empty.
			JSONObject spacing = json.optJSONObject("spacing");
			if (spacing != null) {
				int spacingRight = spacing.optInt("right");
				int spacingTop = spacing.optInt("top");
				int spacingLeft = spacing.optInt("left");
				int spacingBottom = spacing.optInt("bottom");

				style.setSpacing(spacingRight, spacingTop, spacingLeft, spacingBottom);
			}

			JSONObject padding = json.optJSONObject("padding");
			if (padding != null) {
				int paddingRight = padding.optInt("right");
				int paddingTop = padding.optInt("top");
				int paddingLeft = padding.optInt("left");
				int paddingBottom = padding.optInt("bottom");

				style.setPadding(paddingRight, paddingTop, paddingLeft, paddingBottom);
			}

			JSONObject textShadow = json.optJSONObject("textShadow");
			if (textShadow != null) {
				int shadowRadius = textShadow.optInt("radius");
				String shadowColor = textShadow.optString("color");
				int shadowDx = textShadow.optInt("dx");
				int shadowDy = textShadow.optInt("dy");
				long shadowOpacity = textShadow.optLong("opacity");

				style.setTextShadow(shadowRadius, shadowDx, shadowDy, shadowOpacity, shadowColor);
			}

			JSONObject textColorJson = json.optJSONObject("textColor");
			if (textColorJson != null) {
				style.setTextColor(textColorJson.optString("normal"));
			}

			if (json.has("fontSize")) {
				int fontSize = json.getInt("fontSize");
				style.setFontSize(fontSize);
			}

			JSONObject lineSeperator = json.optJSONObject("lineSeperator");
			if (lineSeperator != null) {
				String lineColor = lineSeperator.optString("color", style.getLineColor());
				int lineSize = lineSeperator.optInt("size", style.getLineSize());
				style.setLineSeparator(lineColor, lineSize);
			}

			JSONObject background = json.optJSONObject("background");
			if (background != null) {
				String highlighted = background.optString("highlighted", style.getHighlightedBackground());
				String selected = background.optString("selected", style.getSelectedBackground());
				String normal = background.optString("normal", style.getNormalBackground());

				style.setBackground(highlighted, selected, normal);
			}

			JSONObject itemSize = json.optJSONObject("itemSize");
			if (itemSize != null) {
				int itemWidth = itemSize.optInt("width", style.getItemWidth());
				int itemHeight = itemSize.optInt("height", style.getItemHeight());

				style.setItemSize(itemWidth, itemHeight);
			}

			JSONArray jsonItems = json.getJSONArray("items");

			for (int i = 0; i < jsonItems.length(); i++) {
				PopoverItem item = new PopoverItem();
				JSONObject obj = jsonItems.getJSONObject(i);

				// Missing request or text become "".
				item.setRequest(obj.optString("request"));
				item.setText(obj.optString("text"));

				JSONObject iconJson = obj.optJSONObject("icon");
				if (iconJson != null) {
					IconStyle icon = new IconStyle();

					int iconWidth = iconJson.optInt("width");
					int iconHeight = iconJson.optInt("height");
					int iconRightPadding = iconJson.optInt("rightPadding");
					int iconLeftPadding = iconJson.optInt("leftPadding");
					String iconAlign = iconJson.optString("align");
					String iconNormal = iconJson.optString("normal");

					icon.setWidth(iconWidth);
					icon.setHeight(iconHeight);
					icon.setRightPadding(iconRightPadding);
					icon.setLeftPadding(iconLeftPadding);
					icon.setAlign(iconAlign);
					icon.setNormalImage(iconNormal);

					item.setIcon(icon);
				}

				style.addItem(item);
			}
		} catch (Exception e) {
			DebugLog2.errorWithException(TAG, "Fail to parsePopoverJson.", e);
		}
	}

	/**
	 * Resize the popover.
	 *
	 * @param activity the activity
	 */
	protected void resizePopover(Activity activity) {
		DebugLog2.debug(TAG, "resizePopover");

		try {
			PopoverStyle style = this.style;

			// Only the exact string "down" points the popover down. Every other value, including
			// "", is treated as up.
			final boolean isDirectionDown = PopoverStyle.DIRECTION_DOWN.equals(style.getDirection());
			final int spacingRight = style.getSpacingRight();
			final int spacingLeft = style.getSpacingLeft();
			final int spacingTop = style.getSpacingTop();
			final int spacingBottom = style.getSpacingBottom();

			ViewGroup popoverHost = findPopoverHost(activity);
			int hostWidth = popoverHost.getMeasuredWidth();

			int[] loc = new int[2];
			anchor.getLocationOnScreen(loc);

			// This is the horizontal centre of the anchor in screen coordinates. Left 300 plus
			// half of width 80 gives 340.
			final int anchorX = loc[0] + anchor.getMeasuredWidth()/2;

			Rect hostBounds = new Rect();
			popoverHost.getGlobalVisibleRect(hostBounds);
			Rect bounds = new Rect();
			anchor.getGlobalVisibleRect(bounds);

			// no extra horizontal offset for the arrow
			int offsetX = 0;

			// Align the arrow to anchor
			RelativeLayout.LayoutParams arrowLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			// Centres the arrow on anchorX. An anchorX of 340 with an arrow width of 30 gives a
			// margin of 325.
			final int arrowLeftMargin = Math.abs(anchorX + offsetX) - (arrow.getMeasuredWidth()/2);
			final int arrowTopMargin;
			final int arrowBottomMargin;

			if (isDirectionDown) { // directin to "down"
				arrow.setBackgroundResource(R.drawable.popover_arrow_up);
				arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				// The arrow sits under the anchor's bottom, measured from the host top. Bottom
				// 200, host top 50 and spacingTop 4 give 154.
				arrowTopMargin = bounds.bottom - hostBounds.top + spacingTop;
				arrowBottomMargin = 0;
			} else { // direction to "up"
				arrow.setBackgroundResource(R.drawable.popover_arrow_down);
				arrowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				arrowTopMargin = 0;
				// The arrow sits above the anchor's top, measured as the distance from the host
				// bottom plus spacingBottom.
				arrowBottomMargin = hostBounds.bottom - bounds.top + spacingBottom;
			}

			arrowLayoutParams.setMargins(arrowLeftMargin, arrowTopMargin, 0, arrowBottomMargin);
			arrow.setLayoutParams(arrowLayoutParams);

			// Position the popover menu
			RelativeLayout.LayoutParams menuLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			int popoverWidth = menuLayout.getMeasuredWidth();

			// Order matters here. With host 720, popover 300 and spacings of 10, an anchorX of 680
			// gives 530, and the right clamp then reduces it to 410. An anchorX of 100 is not
			// above 150, so the margin stays 10. The left clamp runs after the right one, so the
			// left side wins when the popover is wider than the host.
			int marginLeft = spacingLeft;
			// align the left side of the menu to anchor (if the space is enough)
			if (anchorX > popoverWidth/2) {
				marginLeft = anchorX - popoverWidth/2;
			}

			// adjust the left side of the menu if the menu is placed outside of the right side
			if (marginLeft + popoverWidth + spacingRight > hostWidth) {
				marginLeft = hostWidth - popoverWidth - spacingRight;
			}

			// adjust the left side of the menu if the menu is placed outside of the left side
			if (marginLeft < spacingLeft) {
				marginLeft = spacingLeft;
			}

			// ensure the left side of the menu is not negative
			if (marginLeft < 0) {
				marginLeft = 0;
			}

			final int marginRight = spacingRight;

			if (isDirectionDown) { // direction is "down"
				// The menu is placed relative to the arrow by id, so the inflated layout must give
				// the arrow that id.
				menuLayoutParams.addRule(RelativeLayout.BELOW, R.id.popover_arrow_edge);
			} else { // direction is "up"
				menuLayoutParams.addRule(RelativeLayout.ABOVE, R.id.popover_arrow_edge);
			}

			menuLayoutParams.setMargins(marginLeft, 0, marginRight, 0);
			menuLayout.setLayoutParams(menuLayoutParams);

			container.setVisibility(View.VISIBLE);
			container.invalidate();
		} catch (Exception e) {
			DebugLog2.errorWithException(TAG, "Fail to resizePopover. " + e.getMessage(), e);
		}
	}

	/**
	 * The global layout listener.
	 */
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

		// The listener removes itself first, so the relayout it causes does not call it again.
		public void onGlobalLayout() {
			// Remove the layout observer
			getAnchor().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);

			layoutPopover();
		}
	};

}
