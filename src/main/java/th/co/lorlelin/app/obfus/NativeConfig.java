/*
 * Exposes string settings that come from the native CUtils library. The static block loads that
 * library when the class is first initialized, so every getter here depends on that load
 * succeeding.
 */
package th.co.lorlelin.app.obfus;

public class NativeConfig {

    static {
        System.loadLibrary("CUtils");
    }

    public static native String getSalt();
    public static native String getCAlgorithm();
    public static native String getCEncryptionAlgorithm();
    public static native String getCIV();
    public static native String getCKey();

    public static native String getCAppVerLabel();
    public static native String getCXSITEId();
    public static native String getCXSITELabel();
    public static native String getCHttp();
    public static native String getCDomain();
    public static native String getCApi();
    public static native String getCPromo();

}
