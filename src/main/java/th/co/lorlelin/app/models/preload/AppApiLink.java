/*
 * Groups the API address strings read from the preload appApiLink object, and each field keeps the
 * spelling of its JSON key.
 */
package th.co.lorlelin.app.models.preload;

import unnamed.JsonField;

public class AppApiLink {
    @JsonField(value = "apiHomeUrl")
    public String apiHomeUrl;
    @JsonField(value = "categoryPrdList")
    public String categoryPrdList;
    @JsonField(value = "categoryUrl")
    public String categoryUrl;
    @JsonField(value = "searchUrl")
    public String searchUrl;
    @JsonField(value = "sideMenuApiUrl")
    public String sideMenuApiUrl;
    /**
     * Lists the five fields one per line in declaration order, so a missing link shows as
     * "searchUrl: null" instead of being dropped.
     */
    public String toString(){
        return String.format("apiHomeUrl: %s\n",this.apiHomeUrl)
            +String.format("categoryPrdList: %s\n",this.categoryPrdList)
            +String.format("categoryUrl: %s\n",this.categoryUrl)
            +String.format("searchUrl: %s\n",this.searchUrl)
            +String.format("sideMenuApiUrl: %s\n",this.sideMenuApiUrl);
    }
}
