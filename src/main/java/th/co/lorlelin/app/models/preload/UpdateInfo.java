/*
 * Holds store addresses and major and minor version values for Android and iOS, all kept as
 * strings. Any comparison is left to callers, who must convert first, since as text "10" sorts
 * before "9". toString prints six lines in field order.
 */
package th.co.lorlelin.app.models.preload;

import unnamed.JsonField;

public class UpdateInfo {
    @JsonField(value = "androidUpdateUrl")
    public String androidUpdateUrl;
    @JsonField(value = "iosUpdateUrl")
    public String iosUpdateUrl;
    @JsonField(value = "iosmajorVersion")
    public String iosmajorVersion;
    @JsonField(value = "iosminorVersion")
    public String iosminorVersion;
    @JsonField(value = "majorVersion")
    public String majorVersion;
    @JsonField(value = "minorVersion")
    public String minorVersion;
    public String toString(){
        return String.format("androidUpdateUrl: %s\n",this.androidUpdateUrl)
            +String.format("iosUpdateUrl: %s\n",this.iosUpdateUrl)
            +String.format("iosmajorVersion: %s\n",this.iosmajorVersion)
            +String.format("iosminorVersion: %s\n",this.iosminorVersion)
            +String.format("majorVersion: %s\n",this.majorVersion)
            +String.format("minorVersion: %s\n",this.minorVersion);
    }
}
