/*
 * Carries two string settings from the preload addInfo object and prints them as two "name: value"
 * lines, with null fields shown as null.
 */
package th.co.lorlelin.app.models.preload;

import unnamed.JsonField;

public class AddInfo {
    @JsonField(value = "callCenterTel")
    public String callCenterTel;
    @JsonField(value = "iosBackgroundTime")
    public String iosBackgroundTime;
    public String toString(){
        return String.format("callCenterTel: %s\n",this.callCenterTel)
            +String.format("iosBackgroundTime: %s\n",this.iosBackgroundTime);
    }
}
