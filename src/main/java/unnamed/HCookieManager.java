package unnamed;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.util.Date;

/**
 * This class is a wrapper around CookieManager and (depending on the API level) CookieSyncManager
 */
public final class HCookieManager {

    /**
     * Singleton created by init; getInstance returns null until init has run.
     */
    private static final String TAG = "cde";

    private static HCookieManager instance = null;
    private Context context = null;

    private HCookieManager(Context context) {
        DebugLog2.debug(TAG, "HCookieManager(Context)");
        this.context = context;

        // initialize sync manager (do not cache though, because the instance is used only here)
        CookieSyncManager.createInstance(this.context);
    }

    /**
     * Returns the main instance of this class.
     * @return The main instance of this class.
     */
    public static HCookieManager getInstance() {
        return instance;
    }

    /**
     * The context must be non-null. Later calls keep the first instance and ignore their context.
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalStateException("init(Context), context is NULL !!!");
        }

        if (instance == null) {
            DebugLog2.debug(TAG, "init(Context), still NULL, so create it now");
            instance = new HCookieManager(context);
        } else {
            DebugLog2.debug(TAG, "init(Context), already initialized, so do nothing");
        }
    }

    /**
     * Saves changes to cookies if necessary
     */
    private void flushCookies() {
        // Below Lollipop, changes are written by CookieSyncManager.sync; from Lollipop on, by
        // CookieManager.flush.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this.context).sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * Returns the cookie header string for the URL, or null when none exists or no manager is
     * available.
     */
    public String getCookieString(String inputUrl) {
        CookieManager mng = CookieManager.getInstance();
        if (mng == null) {
            DebugLog2.error(TAG, "getCookieString(), unable to get sVeryVeryBadMainInstance of CookieManager");
        } else {
            String res = mng.getCookie(inputUrl);
            DebugLog2.debugFormat(TAG, "getCookieString(): %s", res);

            return res;
        }
        return null;
    }

    public boolean setCookie(String key, String newValue) {
        // -1 means no expires attribute is written.
        return setCookie(key, newValue, -1);
    }

    public void configure(Context context) {

        // The cookie name comes from AppConfig2, and the value is this fixed literal.
        String versionLabel = AppConfig2.getAppVersionLabel();
        setCookie(versionLabel, "1.14.0");

        String xsiteLabel = AppConfig2.getXsiteLabel();
        String xsiteValue = AppConfig2.getXsiteId();

        setCookie(xsiteLabel, xsiteValue);

        // The cookies above are written before acceptance is set here; setCookie enables
        // acceptance itself, so they are not dropped.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().setAcceptCookie(true);
            CookieSyncManager.getInstance().startSync();
        } else {
            try {
                CookieManager.getInstance().setAcceptCookie(true);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }

        // Replaces the process-wide default handler used by java.net connections, accepting all
        // cookies.
        CookieHandler.setDefault(new PolicyCookieHandler(CookiePolicy.ACCEPT_ALL));
    }


    /**
     * Saves a cookie into cookie storage (information is persisted).
     *
     * @param key            When key is NULL, false is returned.
     * @param newValue       The new value to be persisted. When the value is NULL or an empty string, the key is removed from storage.
     * @param expirationDate When this value not set (set to -1), the cookie is updated without applying expiration date.
     * @return true/false
     */
    public boolean setCookie(String key, String newValue, long expirationDate) {
        // validate input first
        if (key == null || key.trim().length() < 1) {
            // A key that is blank after trimming is rejected. Key and value are both stored
            // trimmed.
            DebugLog2.error(TAG, "setCookie(key, value), key is NULL or empty");
            return false;
        }

        DebugLog2.debug(TAG, "setCookie(key: \"" + key.trim() + "\", value: \"" + newValue + "\")");

        try {
            final CookieManager cm = CookieManager.getInstance();
            if (cm == null) {
                DebugLog2.error(TAG, "can NOT get cookie manager sVeryVeryBadMainInstance");
                return false;
            }
            cm.setAcceptCookie(true);
            flushCookies();

            // expiration date, if one was given
            String strLnrDate = null;
            // expirationDate is in milliseconds since the epoch. Only -1 skips the expiry; 0 or
            // any other value adds one.
            if (expirationDate != -1) {
                Date dtLnr = new Date(expirationDate);
                strLnrDate = DimenUtil.formatHttpDate(dtLnr);
            }

            // build cookie string
            if (newValue != null && newValue.trim().length() > 0) {
                String dataToSave = "";
                // The cookie is set against this domain string passed as the URL.
                String domain = ".shop.example";
                {
                    dataToSave = key.trim() + "=" + newValue.trim();
                }

                if (strLnrDate != null) {
                    dataToSave = dataToSave + "; expires=" + strLnrDate;
                }

                cm.setCookie(domain, dataToSave);
            } else {
                // empty value is treated as a removal
                String dataToSave = key.trim() + "=;";

                if (strLnrDate != null) {
                    dataToSave = dataToSave + " expires=" + strLnrDate;
                }

                cm.setCookie(".shop.example", dataToSave);
            }

            // persist the updated cookie store
            flushCookies();

        } catch (IllegalStateException e) {
            DebugLog2.errorWithException(TAG, "Fail to save cookie." + e.getMessage(), e);
            return false;
        } catch (Exception e) {
            DebugLog2.errorWithException(TAG, "Fail to set cookie." + e.getMessage(), e);
            return false;
        }

        // Reached only when setting and flushing the cookie threw no exception.
        return true;
    }
}
