/*
 * Builds the JSON settings for three popover menus: item size, text colour, an item array of icon,
 * label and request, text shadow, background colours, spacing, font size, padding and separator.
 * Sizes are given in dp and stored as pixel strings from toPxString for the current screen, and
 * colours are hex strings with no '#'. Each builder makes a fresh object on every call, and items
 * appear in the array in the order their blocks run. Redirect requests append a URL taken from
 * PreloadData at build time, so a later change there needs a rebuild.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.lorlelin.app.data.PreloadData;

public class PopoverData {

	/**
	 * applyDimension multiplies dp by the screen density and the cast truncates: 45 dp at density
	 * 1.5 gives 67.5, returned as "67"; 0 gives "0" at any density.
	 */
	public static String toPxString(Activity activity, int value) {
		Resources resource = activity.getResources();
		DisplayMetrics metrics = resource.getDisplayMetrics();
		return String.valueOf((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics));
	}

	/**
	 * Main menu: three items (recently viewed, wish list, settings) of 126 x 45 dp with 25 dp
	 * icons; it is declared to throw Exception, so callers must catch it.
	 */
	public static JSONObject getMainPopoverJson(Activity activity) throws Exception{
		JSONObject popover = new JSONObject();
		
		JSONObject item = new JSONObject();
		// Stored as strings, not numbers, so whoever reads the JSON must parse them.
		item.put("height", toPxString(activity, 45));
		item.put("width", toPxString(activity, 126));
		popover.put("itemSize", item);

		JSONObject textColor = new JSONObject();
		textColor.put("normal", "484E59");
		popover.put("textColor", textColor);
		
		JSONArray items = new JSONArray();
		
		{
			JSONObject itemObject = new JSONObject();
			JSONObject itemObjectIcon = new JSONObject();
			itemObjectIcon.put("leftPadding", toPxString(activity, 5));
			itemObjectIcon.put("height", toPxString(activity, 25));
			itemObjectIcon.put("rightPadding", toPxString(activity, 10));
			// An integer drawable resource id, not a string, to be resolved against the app's
			// resources.
			itemObjectIcon.put("normal", R.drawable.popover_ic_recent);
			itemObjectIcon.put("align", "left");
			itemObjectIcon.put("width", toPxString(activity, 25));
			itemObject.put("icon", itemObjectIcon);
			itemObject.put("text", activity.getResources().getString(R.string.popover_recently_viewed));
			itemObject.put("request", "app://redirect/"+PreloadData.getInstance().getUrl("recentlyViewUrl"));
			items.put(itemObject);
		}

		{
			JSONObject itemObject = new JSONObject();
			JSONObject itemObjectIcon = new JSONObject();
			itemObjectIcon.put("leftPadding", toPxString(activity, 5));
			itemObjectIcon.put("height", toPxString(activity, 25));
			itemObjectIcon.put("rightPadding", toPxString(activity, 10));
			itemObjectIcon.put("normal", R.drawable.popover_ic_wishlist);
			itemObjectIcon.put("align", "left");
			itemObjectIcon.put("width", toPxString(activity, 25));
			itemObject.put("icon", itemObjectIcon);
			itemObject.put("text", activity.getResources().getString(R.string.popover_wish_list));
			itemObject.put("request", "app://redirect/"+PreloadData.getInstance().getUrl("wishListUrl"));
			items.put(itemObject);
		}
		{
			JSONObject itemObject = new JSONObject();
			JSONObject itemObjectIcon = new JSONObject();
			itemObjectIcon.put("leftPadding", toPxString(activity, 5));
			itemObjectIcon.put("height", toPxString(activity, 25));
			itemObjectIcon.put("rightPadding", toPxString(activity, 10));
			itemObjectIcon.put("normal", R.drawable.popover_ic_setting);
			itemObjectIcon.put("align", "left");
			itemObjectIcon.put("width", toPxString(activity, 25));
			itemObject.put("icon", itemObjectIcon);
			itemObject.put("text", activity.getResources().getString(R.string.popover_settings));
			// Settings uses a fixed request and needs no preloaded URL.
			itemObject.put("request", "app://user/preference");
			items.put(itemObject);
		}
		
		popover.put("items", items);

		JSONObject textShadow = new JSONObject();
		// 0 dp converts to "0" at every density, so this shadow has no horizontal offset.
		textShadow.put("dx", toPxString(activity, 0));
		textShadow.put("dy", toPxString(activity, 1));
		textShadow.put("color", "FFFFFF");
		// Opacity is a fraction, not a size, so it skips toPxString.
		textShadow.put("opacity", "0.5");
		textShadow.put("radius", toPxString(activity, 1));
		popover.put("textShadow", textShadow);
		
		JSONObject background = new JSONObject();
		background.put("selected", "E5E5E5");
		background.put("normal", "FFFFFF");
		background.put("highlighted", "E5E5E5");
		popover.put("background", background);
		
		JSONObject spacing = new JSONObject();
		spacing.put("bottom", toPxString(activity, 1));
		spacing.put("left", toPxString(activity, 10));
		spacing.put("right", toPxString(activity, 10));
		spacing.put("top", toPxString(activity, 0));
		popover.put("spacing", spacing);
		
		// Font size is a plain string and is not passed through toPxString.
		popover.put("fontSize", "12");
		
		JSONObject padding = new JSONObject();
		padding.put("bottom", toPxString(activity, 3));
		padding.put("left", toPxString(activity, 3));
		padding.put("right", toPxString(activity, 3));
		padding.put("top", toPxString(activity, 3));
		popover.put("padding", padding);		
		
		// Key names, including this spelling, form the output read by the consumer, so they must
		// stay as written.
		JSONObject seperator = new JSONObject();
		seperator.put("color", "DADCDE");
		seperator.put("size", toPxString(activity, 1));
		popover.put("lineSeperator", seperator);
		
		return popover;
	}
	
	/**
	 * Sub menu: five items of 130 x 35 dp with 20 dp icons and 5 dp padding on both sides, an
	 * F9F9F9 background, font 13 and no side spacing.
	 */
	public static JSONObject getSubPopoverJson(Activity activity) throws Exception{
		JSONObject popover = new JSONObject();
		
		JSONObject item = new JSONObject();
		item.put("height", toPxString(activity, 35));
		item.put("width", toPxString(activity, 130));
		popover.put("itemSize", item);
		
		JSONObject textColor = new JSONObject();
		textColor.put("normal", "484E59");
		popover.put("textColor", textColor);
		
		JSONArray items = new JSONArray();

		{
			JSONObject itemObject = new JSONObject();
			JSONObject itemObjectIcon = new JSONObject();
			itemObjectIcon.put("leftPadding", toPxString(activity, 5));
			itemObjectIcon.put("rightPadding", toPxString(activity, 5));
			itemObjectIcon.put("normal", R.drawable.popover_ic_recent);
			itemObjectIcon.put("align", "left");
			itemObjectIcon.put("height", toPxString(activity, 20));
			itemObjectIcon.put("width", toPxString(activity, 20));
			itemObject.put("icon", itemObjectIcon);
			itemObject.put("text", activity.getResources().getString(R.string.popover_recently_viewed));
			itemObject.put("request", "app://redirect/"+PreloadData.getInstance().getUrl("recentlyViewUrl"));
			items.put(itemObject);
		}
		
		{
			// Numbered names are used here, but each block builds the same shape as the first.
			JSONObject itemObject2 = new JSONObject();
			JSONObject itemObjectIcon2 = new JSONObject();
			itemObjectIcon2.put("leftPadding", toPxString(activity, 5));
			itemObjectIcon2.put("rightPadding", toPxString(activity, 5));
			itemObjectIcon2.put("normal", R.drawable.popover_ic_wishlist);
			itemObjectIcon2.put("align", "left");
			itemObjectIcon2.put("height", toPxString(activity, 20));
			itemObjectIcon2.put("width", toPxString(activity, 20));
			itemObject2.put("icon", itemObjectIcon2);
			itemObject2.put("text", activity.getResources().getString(R.string.popover_wish_list));
			itemObject2.put("request", "app://redirect/"+PreloadData.getInstance().getUrl("wishListUrl"));
			items.put(itemObject2);
		}

		{
			JSONObject itemObject3 = new JSONObject();
			JSONObject itemObjectIcon3 = new JSONObject();
			itemObjectIcon3.put("leftPadding", toPxString(activity, 5));
			itemObjectIcon3.put("rightPadding", toPxString(activity, 5));
	    	itemObjectIcon3.put("normal", R.drawable.popover_ic_share);
			itemObjectIcon3.put("align", "left");
			itemObjectIcon3.put("height", toPxString(activity, 20));
			itemObjectIcon3.put("width", toPxString(activity, 20));
			itemObject3.put("icon", itemObjectIcon3);
			itemObject3.put("text", activity.getResources().getString(R.string.popover_share));
			// Share and open-in-browser send fixed requests with no preloaded URL.
			itemObject3.put("request", "app://share/page");
			items.put(itemObject3);
		}

		{
			JSONObject itemObject4 = new JSONObject();
			JSONObject itemObjectIcon4 = new JSONObject();
			itemObjectIcon4.put("leftPadding", toPxString(activity, 5));
			itemObjectIcon4.put("rightPadding", toPxString(activity, 5));
			itemObjectIcon4.put("normal", R.drawable.popover_ic_setting);
			itemObjectIcon4.put("align", "left");
			itemObjectIcon4.put("height", toPxString(activity, 20));
			itemObjectIcon4.put("width", toPxString(activity, 20));
			itemObject4.put("icon", itemObjectIcon4);
			itemObject4.put("text", activity.getResources().getString(R.string.popover_settings));
			itemObject4.put("request", "app://user/preference");
			items.put(itemObject4);
		}
		
		{		
			JSONObject itemObjectOutlink = new JSONObject();
			JSONObject itemObjectIconOutlink = new JSONObject();
			itemObjectIconOutlink.put("leftPadding", toPxString(activity, 5));
			itemObjectIconOutlink.put("rightPadding", toPxString(activity, 5));
			itemObjectIconOutlink.put("normal", R.drawable.popover_ic_browser);
			itemObjectIconOutlink.put("align", "left");
			itemObjectIconOutlink.put("width", toPxString(activity, 20));
			itemObjectIconOutlink.put("height", toPxString(activity, 20));
			itemObjectOutlink.put("icon", itemObjectIconOutlink);
			itemObjectOutlink.put("text", activity.getResources().getString(R.string.popover_open_in_browser));
			itemObjectOutlink.put("request", "app://browser/external");
			items.put(itemObjectOutlink);
		}
		
		popover.put("items", items);
		
		JSONObject textShadow = new JSONObject();
		textShadow.put("dx", toPxString(activity, 0));
		textShadow.put("dy", toPxString(activity, 1));
		textShadow.put("color", "FFFFFF");
		textShadow.put("opacity", "0.5");
		textShadow.put("radius", toPxString(activity, 1));
		popover.put("textShadow", textShadow);
		
		JSONObject background = new JSONObject();
		background.put("selected", "E5E5E5");
		background.put("normal", "F9F9F9");
		background.put("highlighted", "E5E5E5");
		popover.put("background", background);
		
		JSONObject spacing = new JSONObject();
		// Bottom spacing 6 dp here against 1 dp in the main menu; left and right are 0.
		spacing.put("bottom", toPxString(activity, 6));
		spacing.put("left", toPxString(activity, 0));
		spacing.put("right", toPxString(activity, 0));
		spacing.put("top", toPxString(activity, 0));
		popover.put("spacing", spacing);
		
		popover.put("fontSize", "13");
		
		JSONObject padding = new JSONObject();
		padding.put("bottom", toPxString(activity, 3));
		padding.put("left", toPxString(activity, 3));
		padding.put("right", toPxString(activity, 3));
		padding.put("top", toPxString(activity, 3));
		popover.put("padding", padding);
		
		JSONObject seperator = new JSONObject();
		seperator.put("color", "DDDDDD");
		seperator.put("size", toPxString(activity, 1));
		popover.put("lineSeperator", seperator);
		
		return popover;
		
	}

	/**
	 * Capture menu: two 126 x 35 dp items whose labels are literals in the code, not string
	 * resources, so they do not follow the device language.
	 */
	public static JSONObject getCapturePopoverJson(Activity activity) throws Exception{
		JSONObject popover = new JSONObject();
		
		JSONObject item = new JSONObject();
		item.put("height", toPxString(activity, 35));
		item.put("width", toPxString(activity, 126));
		popover.put("itemSize", item);

		JSONObject textColor = new JSONObject();
		textColor.put("normal", "484E59");
		popover.put("textColor", textColor);
		
		JSONArray items = new JSONArray();
		

		{
			JSONObject itemObject = new JSONObject();
			JSONObject itemObjectIcon = new JSONObject();
			itemObjectIcon.put("leftPadding", toPxString(activity, 5));
			itemObjectIcon.put("height", toPxString(activity, 25));
			itemObjectIcon.put("rightPadding", toPxString(activity, 10));
	    	itemObjectIcon.put("normal", R.drawable.popover_ic_bookmark);
			itemObjectIcon.put("align", "left");
			itemObjectIcon.put("width", toPxString(activity, 25));
			itemObject.put("icon", itemObjectIcon);
			itemObject.put("text", "즐겨찾기");
			itemObject.put("request", "app://capture/edit");
			items.put(itemObject);
		}
		
		{
			JSONObject itemObject2 = new JSONObject();
			JSONObject itemObjectIcon2 = new JSONObject();
			itemObjectIcon2.put("leftPadding", toPxString(activity, 5));
			itemObjectIcon2.put("height", toPxString(activity, 25));
			itemObjectIcon2.put("rightPadding", toPxString(activity, 10));
			itemObjectIcon2.put("normal", R.drawable.popover_ic_bookmark_list);
			itemObjectIcon2.put("align", "left");
			itemObjectIcon2.put("width", toPxString(activity, 25));
			// The second item alone also supplies a "disable" icon resource id next to "normal".
			itemObjectIcon2.put("disable", R.drawable.popover_ic_bookmark_list_disabled);
			itemObject2.put("icon", itemObjectIcon2);
			itemObject2.put("text", "즐겨찾기 목록");
			itemObject2.put("request", "app://capture/list");
			items.put(itemObject2);
		}

		// Only two items, so the array holds indexes 0 and 1.
		popover.put("items", items);

		JSONObject textShadow = new JSONObject();
		textShadow.put("dx", toPxString(activity, 0));
		textShadow.put("dy", toPxString(activity, 1));
		textShadow.put("color", "FFFFFF");
		textShadow.put("opacity", "0.5");
		textShadow.put("radius", toPxString(activity, 1));
		popover.put("textShadow", textShadow);
		
		JSONObject background = new JSONObject();
		background.put("selected", "E5E5E5");
		background.put("normal", "FFFFFF");
		background.put("highlighted", "E5E5E5");
		popover.put("background", background);
		
		JSONObject spacing = new JSONObject();
		spacing.put("bottom", toPxString(activity, 6));
		spacing.put("left", toPxString(activity, 0));
		spacing.put("right", toPxString(activity, 0));
		spacing.put("top", toPxString(activity, 0));
		popover.put("spacing", spacing);

		popover.put("fontSize", "12");

		JSONObject padding = new JSONObject();
		padding.put("bottom", toPxString(activity, 3));
		padding.put("left", toPxString(activity, 3));
		padding.put("right", toPxString(activity, 3));
		padding.put("top", toPxString(activity, 3));
		popover.put("padding", padding);		
		
		JSONObject seperator = new JSONObject();
		seperator.put("color", "DADCDE");
		seperator.put("size", toPxString(activity, 1));
		popover.put("lineSeperator", seperator);
		
		return popover;
	}
 
}
