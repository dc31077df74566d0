/*
 * One entry of Response.selSortList, pairing selSortCd and selSortNm, both Strings; toString
 * prints both labelled.
 */
package th.co.lorlelin.app.models.search.searchproductlist;

import unnamed.JsonField;

public class SelSortList {

    @JsonField(name = "selSortCd")
    public String selSortCd;

    @JsonField(name = "selSortNm")
    public String selSortNm;

    @Override
    public String toString() {
        return String.format("selSortCd: %s\nselSortNm: %s\n",
                selSortCd, selSortNm);
    }
}
