/*
 * Holds the event tab payload: a cache timestamp string and, under the JSON key promotionList, a
 * list of EventBanner items from the home tab models.
 */
package th.co.lorlelin.app.models.eventtab;

import java.util.ArrayList;

import th.co.lorlelin.app.models.hometab.EventBanner;

import unnamed.JsonField;

public class Response {

    public Response() {
        // Starts the list empty, so it can be iterated before any data is set.
        this.promotionList = new ArrayList<EventBanner>();
    }

    @JsonField(name = "cachedStaticLastUpdateTime")
    public String cachedStaticLastUpdateTime;

    @JsonField(name = "promotionList")
    public ArrayList<EventBanner> promotionList;

    @Override
    public String toString() {
        return String.format("cachedStaticLastUpdateTime: %s\npromotionList: %s\n",
                cachedStaticLastUpdateTime, promotionList);
    }
}
