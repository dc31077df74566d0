/*
 * Collects device and app details for push-key requests. The constructor fills most fields from
 * android.os.Build, a stored "ADS_ID" preference and fixed code strings. JsonField maps each field
 * to a wire name matching the push query parameters in RetrofitInterface. isAgreeYN,
 * changeAllOptionYN and jsonData are not set here and stay null until a caller assigns them.
 * versionCodeName finds the platform's codename constant by reflection.
 */
package th.co.lorlelin.app.models;

import android.os.Build;

import java.lang.reflect.Field;

import unnamed.AppPreferences;
import unnamed.JsonField;

public class PushKey
{
    public static final String MODE_SELECT = "select";
    public static final String MODE_UPDATE = "update";

    @JsonField(name = "deviceId")   public String deviceId;
    @JsonField(name = "osTypCd")    public String osTypCd;
    @JsonField(name = "modelNm")    public String modelName;
    @JsonField(name = "deviceNm")   public String deviceNm;
    @JsonField(name = "osVersion")  public String osVersion;
    @JsonField(name = "osName")     public String osName;
    @JsonField(name = "appVersion") public String appVersion;
    @JsonField(name = "appId")      public String appId;
    @JsonField(name = "mode")       public String mode;         // MODE_SELECT or MODE_UPDATE
    @JsonField(name = "isAgree")              public String isAgreeYN;
    @JsonField(name = "changeAllOption")      public String changeAllOptionYN;
    @JsonField(name = "deviceType")           public String deviceType;
    @JsonField(name = "groups")               public String jsonData;
    @JsonField(name = "pushKey")              public String pushKey;

    public PushKey(String mode, String pushKey)
    {
        this.mode = mode;

        // The value is null when no "ADS_ID" preference is stored.
        this.deviceId = AppPreferences.getString("ADS_ID", null);
        this.osTypCd = "02";
        // For example, a MANUFACTURER of "Google" and a MODEL of "Pixel 3" give "Google Pixel 3".
        this.modelName = Build.MANUFACTURER + " " + Build.MODEL;
        this.deviceNm = Build.DEVICE;
        this.osVersion = Build.VERSION.RELEASE;
        this.osName = versionCodeName(Build.VERSION.SDK_INT);
        // The app version is a fixed string here, not read from the installed package.
        this.appVersion = "1.14.0";
        this.appId = "01";
        this.deviceType = "02";

        if (pushKey != null)
            this.pushKey = pushKey;
    }

    public static String versionCodeName(int sdkInt)
    {
        // The loop scans the public fields of Build.VERSION_CODES and returns the name of the
        // first int constant equal to sdkInt, so 28 gives "P". Field order from getFields is
        // unspecified, so if two constants share a value, either name may be returned.
        for (Field field : Build.VERSION_CODES.class.getFields())
        {
            try
            {
                // getInt(null) works because these constants are static, and the type check skips
                // any field that is not an int.
                if (field.getType() == int.class && field.getInt(null) == sdkInt)
                    return field.getName();
            }
            catch (IllegalAccessException | IllegalArgumentException e)
            {
                // Skip fields that cannot be read as an int constant.
            }
        }
        // Gives null when no constant matches, for example for an SDK level with no named
        // constant.
        return null;
    }
}
