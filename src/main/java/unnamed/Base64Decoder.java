/*
 * Turns a Base64 string into text and never throws to the caller.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class Base64Decoder {

    public static String decodeBase64(String strBase64Text) {
        String s = "";

        try {
            // Uses default Base64 flags and the platform's default charset; on any failure the
            // input and exception go to Crashlytics and "" is returned.
            s = new String(Base64.decode(strBase64Text, Base64.DEFAULT));
        } catch (Exception e) {
            Crashlytics.log(Log.ERROR, "sdr", String.format("msg: %s", strBase64Text));
            Crashlytics.logException(e);
        }

        return s;
    }
}
