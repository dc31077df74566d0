/*
 * Payload of the best-item reply: the item list, a banner list and a count sent alongside them.
 */
package th.co.lorlelin.app.models.bestitem;

import java.util.ArrayList;

import th.co.lorlelin.app.models.hometab.BestItem;

import unnamed.JsonField;

public class Response{

    /* API fields (populated by JSON parser)---------------------------------------------------- */

    @JsonField(name = "bestItemListCount")
    public Integer bestItemListCount;

    /**
     * Starts null and stays null unless the parser assigns a list.
     */
    @JsonField(name = "bestItemList")
    public ArrayList<BestItem> bestItemList = null;

    /**
     * The JSON key bannerList lands in the field named bannerListItem.
     */
    @JsonField(name = "bannerList")
    public ArrayList<BestItemBanner> bannerListItem;

}
