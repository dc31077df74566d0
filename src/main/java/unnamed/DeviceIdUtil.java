package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * A utility class for obtain device id
 *
 */
public final class DeviceIdUtil {
    private static final String TAG = "bqu";

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Retrieves the device identifier, caching it in shared preferences
     *
     * @param context Android context object
     * @return Device id
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;

        if (context == null) {
            return deviceId;
        }

        // The first id produced is cached under "deviceId", and later calls return it unchanged.
        SharedPreferences sharedPref = context.getSharedPreferences("deviceId", Context.MODE_PRIVATE);
        deviceId = sharedPref.getString("deviceId", null);

        if (deviceId != null) {
            return deviceId;
        }

        // On API 23 (M) and above, a UUID is built from ANDROID_ID and Build fields. Below that,
        // the telephony device id is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String androidId = getAndroidId(context);

            if (TextUtils.isEmpty(androidId)) {
                // Without an ANDROID_ID a random UUID is used, so the result varies until it has
                // been cached.
                androidId = UUID.randomUUID().toString();
            }

            // Obtain most significant bits
            final long mostSignBits = ByteBuffer.wrap((androidId + "examplemart").getBytes()).getLong();

            // Collect other metadata
            String temp = "";

            // temp may stay empty. The suffix appended below still gives getLong at least 8 bytes,
            // so it never underflows. Only the first 8 bytes of each string affect its half of the
            // UUID.
            if (Build.SERIAL != null) {
                temp += Build.SERIAL;
            }

            if (Build.MODEL != null) {
                temp += Build.MODEL;
            }

            if (Build.MANUFACTURER != null) {
                temp += Build.MANUFACTURER;
            }

            // Obtain least significant bits
            final long leastSignBits = ByteBuffer.wrap((temp + "examplemart").getBytes()).getLong();

            // Generate UUID
            deviceId = new UUID(mostSignBits, leastSignBits).toString();
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }

            // A missing id, or one made only of zeros once trimmed (e.g. "000000000000000"), is
            // treated as unusable.
            if (deviceId == null || deviceId.trim().replace("0", "").length() < 1) {
                deviceId = generateFallbackDeviceId(context);
            }
        }

        DebugLog.logVerbose("DEVICEID", deviceId);

        // apply writes asynchronously, but the value is returned at once.
        sharedPref.edit().putString("deviceId", deviceId).apply();
        return deviceId;
    }


    /**
     * Fall back scheme for generating device id in case unable to retrieve from TELEPHONY_SERVICE (DEVICE ID)
     *
     * @param context Android context object
     * @return Generated device id, or a random id if a runtime error occurs
     */
    public static String generateFallbackDeviceId(Context context) {
        // Replaced by a random id when a RuntimeException escapes, such as from a missing system
        // service or a null Build field.
        String mDeviceId = "";
        try {
            String mIMEI = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
            // "35" followed by one digit per Build field, each being the field's length mod 10.
            // With 13 fields this gives 15 characters, e.g. a BOARD of length 12 contributes 2.
            String fakeImeiChecksum = "35" +
                    Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                    Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                    Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                    Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                    Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                    Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                    Build.USER.length() % 10;

            String mIMEI2 = mIMEI + fakeImeiChecksum;
            String mAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String mWLANMAC = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
            String mLongId = mIMEI2 + mAndroidId + mWLANMAC;
            try {
                MessageDigest mda = MessageDigest.getInstance("MD5");
                mda.update(mLongId.getBytes(), 0, mLongId.length());

                byte[] hash = mda.digest();

                // Builds 32 hex characters from the 16-byte MD5, padding single digits, e.g. 0x0A
                // becomes "0a" and then "0A".
                String hex = "";
                for (int i = 0; i < hash.length; i++) {
                    int value = hash[i] & 0xff; // byte AND-ed to get 0-255
                    if (value <= 0x0F)
                        hex += "0"; // pad with leading zero if needed
                    hex += Integer.toHexString(value);
                }

                mDeviceId = hex.toUpperCase();
            } catch (NoSuchAlgorithmException e) {
                DebugLog.error(TAG, "Fail to get message digest." + e.getMessage(), e);
                // Without MD5, the raw concatenation is used, upper-cased.
                mDeviceId = mLongId.toUpperCase();
            }
        } catch (RuntimeException ignored) {
            mDeviceId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        }
        return mDeviceId;
    }
}
