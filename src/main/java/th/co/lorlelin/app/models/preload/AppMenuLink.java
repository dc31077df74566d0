/*
 * Gathers the menu link strings from the preload appMenuLink object, with fifteen public fields
 * each bound to the JSON key of the same name. The class only stores and prints them: nothing here
 * checks that a value is a well-formed address, and absent keys leave null.
 */
package th.co.lorlelin.app.models.preload;

import unnamed.JsonField;

public class AppMenuLink {
    @JsonField(value = "alimiUrl")
    public String alimiUrl;
    @JsonField(value = "allServiceUrl")
    public String allServiceUrl;
    @JsonField(value = "benefitUrl")
    public String benefitUrl;
    @JsonField(value = "cartUrl")
    public String cartUrl;
    @JsonField(value = "customerUrl")
    public String customerUrl;
    @JsonField(value = "homeUrl")
    public String homeUrl;
    @JsonField(value = "joinUrl")
    public String joinUrl;
    @JsonField(value = "loginUrl")
    public String loginUrl;
    @JsonField(value = "logoutUrl")
    public String logoutUrl;
    @JsonField(value = "pcHomeUrl")
    public String pcHomeUrl;
    @JsonField(value = "privacyPolicyUrl")
    public String privacyPolicyUrl;
    @JsonField(value = "recentlyViewUrl")
    public String recentlyViewUrl;
    @JsonField(value = "serviceUsageUrl")
    public String serviceUsageUrl;
    @JsonField(value = "winnerUrl")
    public String winnerUrl;
    @JsonField(value = "wishListUrl")
    public String wishListUrl;
    /**
     * Builds fifteen "name: value" lines in field order from separate String.format calls. A new
     * field needs both an annotated declaration and a matching format call here, or it will not
     * appear in the output.
     */
    public String toString()
    {
        return String.format("alimiUrl: %s\n",this.alimiUrl)
            +String.format("allServiceUrl: %s\n",this.allServiceUrl)
            +String.format("benefitUrl: %s\n",this.benefitUrl)
            +String.format("cartUrl: %s\n",this.cartUrl)
            +String.format("customerUrl: %s\n",this.customerUrl)
            +String.format("homeUrl: %s\n",this.homeUrl)
            +String.format("joinUrl: %s\n",this.joinUrl)
            +String.format("loginUrl: %s\n",this.loginUrl)
            +String.format("logoutUrl: %s\n",this.logoutUrl)
            +String.format("pcHomeUrl: %s\n",this.pcHomeUrl)
            +String.format("privacyPolicyUrl: %s\n",this.privacyPolicyUrl)
            +String.format("recentlyViewUrl: %s\n",this.recentlyViewUrl)
            +String.format("serviceUsageUrl: %s\n",this.serviceUsageUrl)
            +String.format("winnerUrl: %s\n",this.winnerUrl)
            +String.format("wishListUrl: %s\n",this.wishListUrl);
    }
}
