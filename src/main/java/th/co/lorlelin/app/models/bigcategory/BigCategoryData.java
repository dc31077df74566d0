/*
 * Wrapper for the category JSON reply. convertToExData turns the flat category list into two
 * levels: level-1 entries keep their level-2 children in middleCategories, and every entry above
 * level 1 is then dropped from the list.
 */
package th.co.lorlelin.app.models.bigcategory;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.JsonField;

public class BigCategoryData {

    @JsonField(name = "request")
    public Request request;

    @JsonField(name = "response")
    public Response response;

    @JsonField(name = "status")
    public Status status;

    /* Methods---------------------------------------------------------------------------------- */

    @Override
    public String toString() {
        return String.format("request: %s\n" +
                "response: %s\n" +
                "status: %s\n",
                request,
                response,
                status);
    }

    /**
     * Works only on its argument, never on this. Example: [A lv1 grp X, B lv2 grp X, C lv2 grp Y,
     * D lv1 grp Y] becomes [A, D], with A.middleCategories [B] and D.middleCategories [C].
     */
    public BigCategoryData convertToExData(BigCategoryData bigCategoryData) {
        BigCategoryData bigCategoryDataEx;
        // Returns null for a null argument or a null bigCategoryList, so callers must check the
        // result.
        if (bigCategoryData == null || bigCategoryData.response.bigCategoryList == null) {
            return null;
        } else {
            // The given instance is modified in place and returned.
            bigCategoryDataEx = bigCategoryData;

            // Attach level-2 categories to the level-1 category with the same 'ctgrGrpCd'.
            for (BigCategory bigCategory : bigCategoryDataEx.response.bigCategoryList) {
                if (bigCategory.ctgrLv == 1) {
                    for (BigCategory middleCategory : bigCategoryDataEx.response.bigCategoryList) {
                        if (middleCategory.ctgrLv == 2 && middleCategory.ctgrGrpCd.equals(bigCategory.ctgrGrpCd)) {
                            if (bigCategory.middleCategories == null) {
                                bigCategory.middleCategories = new ArrayList<>();
                            }
                            bigCategory.middleCategories.add(middleCategory);
                        }
                    }
                }
            }

            // Remove middle categories from the top-level list.
            Iterator<BigCategory> bigCategoryIterator = bigCategoryDataEx.response.bigCategoryList.iterator();
            // The iterator's remove is used because removing inside a for-each throws
            // ConcurrentModificationException. This pass must follow the attach loop, which still
            // needs the level-2 entries, and the list must support removal.
            while (bigCategoryIterator.hasNext()) {
                // Level-3 and deeper entries are dropped here too without being attached anywhere.
                // Level-2 entries whose group has no level-1 entry are lost the same way.
                if (bigCategoryIterator.next().ctgrLv > 1) {
                    bigCategoryIterator.remove();
                }
            }
        }
        return bigCategoryDataEx;
    }
}
