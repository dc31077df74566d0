/*
 * Holds the left-menu lists of top-level categories and side services, a count for each, and a
 * category URL. toString shows each list in ArrayList's bracketed form, with the elements'
 * multi-line text inside the brackets.
 */
package th.co.lorlelin.app.models.leftmenu;

import java.util.ArrayList;

import unnamed.JsonField;

public class Response {

    @JsonField("bigCategoryList")
    public ArrayList<BigCategory> bigCategoryList;
    /**
     * Kept as a field of its own, next to the list; nothing here compares it with the list's size.
     */
    @JsonField("bigCategoryListCount")
    public Long bigCategoryListCount;
    @JsonField("categoryUrl")
    public String categoryUrl;
    @JsonField("sideServiceList")
    public ArrayList<SideService> sideServiceList;
    @JsonField("sideServiceListCount")
    public Long sideServiceListCount;

    @Override
    public String toString() {
        return String.format("bigCategoryList: %s\nbigCategoryListCount: %s\ncategoryUrl: %s\nsideServiceList: %s\nsideServiceListCount: %s\n",
                bigCategoryList, bigCategoryListCount, categoryUrl, sideServiceList, sideServiceListCount

        );

    }

}
