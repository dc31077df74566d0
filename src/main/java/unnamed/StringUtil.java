/*
 * Null, empty and whitespace-only strings count as blank.
 */
package unnamed;

public class StringUtil {

	public static boolean isNotBlank(String str) {
		return (str == null || str.trim().length() == 0) ? false : true;
	}
}
