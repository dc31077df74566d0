/*
 * Converts loosely typed values to ints, strings, pixels and amounts, returning a default instead
 * of throwing on null or bad input.
 */
package unnamed;

import android.content.Context;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;

public class ValueUtil {
    public static int toInt(Object value) {
        return toInt(value, 0);
    }

    public static int toInt(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }

        try {

            // Boxed numbers narrow through intValue, so 3.9 gives 3; any other type is parsed from
            // toString, where "1.5" fails and the default is returned.
            if (value instanceof BigDecimal) {
                return ((BigDecimal) value).intValue();
            } else if (value instanceof Integer) {
                return (Integer) value;
            } else if (value instanceof Double) {
                return ((Double) value).intValue();
            } else if (value instanceof Long) {
                return ((Long) value).intValue();
            } else if (value instanceof Float) {
                return ((Float) value).intValue();
            } else if (value instanceof Short) {
                return ((Short) value).intValue();
            } else if (value instanceof BigInteger) {
                return ((BigInteger) value).intValue();
            } else if (value instanceof Byte) {
                return ((Byte) value).intValue();
            } else {
                return Integer.parseInt(value.toString());
            }
        } catch (Exception ignored) {

        }

        return defaultValue;
    }

    public static String getString(Map<String, ?> map, String key) {
        return getString(map, key, "");
    }

    public static String getString(Map<String, ?> map, String key, String defValue) {
        if (map == null) {
            return defValue;
        }

        try {
            // A present value is returned trimmed; a null value or missing key gives defValue.
            if (map.get(key) != null) {
                return map.get(key).toString().trim();
            }
        } catch (Exception ignored) {

        }

        return defValue;
    }

    public static String toStringOrEmpty(Object value) {
        return toStringOrDefault(value, "");
    }

    public static String toStringOrDefault(Object object, String defaultValue) {
        try {
            // The literal string "null" counts as missing, as do null and the empty string.
            if (object == null || "".equals(object) || "null".equals(object)) {
                return defaultValue;
            } else {
                return object.toString();
            }
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel: 1.5 dp at density 2.0 gives 3.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static double parseAmount(String value) {
        double amount = 0;

        if(value==null){
            return amount;
        }

        // Strips the baht sign, commas and spaces, so "฿ 1,250.50" parses to 1250.5; unparsable
        // text prints its stack trace and returns 0.
        value = value.replaceAll("฿", "");
        value = value.replaceAll(",", "");
        value = value.replaceAll(" ", "");
        value = value.trim();

        try {
            amount = Double.parseDouble(value);
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return amount;
    }
}
