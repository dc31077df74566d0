/*
 * Holds the right menu's two links, myPageUrl and recentlyViewUrl, as Strings and prints them one
 * per line.
 */
package th.co.lorlelin.app.models.rightmenu;

import unnamed.JsonField;

public class LinkInfo {
    @JsonField(value = "myPageUrl")
    public String myPageUrl;
    @JsonField(value = "recentlyViewUrl")
    public String recentlyViewUrl;

    @Override
    public String toString() {
        return String.format(
            "myPageUrl: %s\n" +
            "recentlyViewUrl: %s\n",
            myPageUrl,
            recentlyViewUrl
        );
    }
}
