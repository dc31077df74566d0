/*
 * Payload of the category reply: the flat category list that BigCategoryData.convertToExData
 * regroups, and a count read from JSON.
 */
package th.co.lorlelin.app.models.bigcategory;

import java.util.List;

import unnamed.JsonField;

public class Response {

    /* API fields (populated by JSON parser)---------------------------------------------------- */

    @JsonField(name = "bigCategoryList")
    public List<BigCategory> bigCategoryList;

    /**
     * Taken from JSON and never recomputed, so after convertToExData removes level-2 entries it
     * can exceed bigCategoryList.size().
     */
    @JsonField(name = "bigCategoryListCount")
    public Long bigCategoryListCount;

    /* Methods---------------------------------------------------------------------------------- */

    @Override
    public String toString() {
        return String.format("bigCategoryList: %s\n" +
                "bigCategoryListCount: %s\n",
                bigCategoryList,
                bigCategoryListCount);
    }
}
