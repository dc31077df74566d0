/*
 * Static helpers that turn string attributes of a JSON object into booleans, layout sizes,
 * alignment pairs and enum values. Each reads through optString or optInt, so a missing key reads
 * as an empty string or 0.
 */
package unnamed;

import java.util.regex.Pattern;

import org.json.JSONObject;

import skt.tmall.mobile.hybrid.components.HBFixed;
import skt.tmall.mobile.hybrid.components.HBHAlign;
import skt.tmall.mobile.hybrid.components.HBSort;
import skt.tmall.mobile.hybrid.components.HBVAlign;

public class HBAttributeParser {
	
	public static String getString(JSONObject jobj, String key) {
		return jobj.optString(key);
	}

	/**
	 * Only the exact lowercase text "true" yields true; "True" or "1" yield false.
	 */
	public static boolean getBoolean(JSONObject jobj, String key) {
		return "true".equals(jobj.optString(key));
	}
	
	/**
	 * Visible unless the value is one of four hide words, so a missing key, which reads as empty,
	 * counts as visible.
	 */
	public static boolean isVisible(JSONObject jobj, String key) {
		String visible = jobj.optString(key);
		
		if("invisible".equals(visible)) return false;
		if("hidden".equals(visible)) return false;
		if("false".equals(visible)) return false;
		if("n".equals(visible)) return false;
		return true;
	}
	
	public static int getSize(JSONObject jobj, String key) {
		String sizeValue = jobj.optString(key);
		// "auto" and "full" both give -1, and any other value gives its integer. 0, a missing key
		// or non-numeric text falls back to -2, so "120" gives 120 and "" gives -2.
		int size = -2;
		if("auto".equals(sizeValue)) {
			size = -1;
		} else if("full".equals(sizeValue)) {
			size = -1;
		} else {
			size = jobj.optInt(key);
			if(size == 0) size = -2;
		}
		return size;
	}
	
	public static int getInt(JSONObject jobj, String key) {
		return jobj.optInt(key);
	}
	
	public static HBAlignPair getAlign(JSONObject jobj, String key) {
		HBAlignPair align = new HBAlignPair();
		String value = jobj.optString(key);
		// Splits on runs of whitespace into at most two tokens, so "left top" sets both fields. An
		// empty value yields one empty token and takes the left/top default, and an unknown name
		// makes valueOf throw IllegalArgumentException.
		String valueToken[] = Pattern.compile("[\\s]+").split(value, 2);
		if(valueToken.length >= 2){
			align.hAlign = HBHAlign.valueOf(valueToken[0]);
			align.vAlign = HBVAlign.valueOf(valueToken[1]);
		} else if(valueToken.length == 1 && valueToken[0].length() > 0) {
			if("left".equals(valueToken[0]) || "right".equals(valueToken[0])) { // hAlign only
				align.hAlign = HBHAlign.valueOf(valueToken[0]);
			} else {
				align.vAlign = HBVAlign.valueOf(valueToken[0]); // any other single token is treated as vAlign
			}
		} else {
			align.hAlign = HBHAlign.left;
			align.vAlign = HBVAlign.top;
		}
		return align;
	}
	
	public static HBFixed getFixed(JSONObject jobj, String key) {
		HBFixed fixed = HBFixed.none;
		return HBFixed.valueOf(jobj.optString(key));
	}
	
	public static HBSort getSort(JSONObject jobj, String key) {
		HBSort sort = HBSort.none;
		return HBSort.valueOf(jobj.optString(key));
	}
}
