/*
 * One sort option, a code and a name, listed in Response's selSortList; toString prints each field
 * on its own line.
 */
package th.co.lorlelin.app.models.product.productlist;

import unnamed.JsonField;

public class SelSort {

    @JsonField(name = "selSortCd")
    public String selSortCd;

    @JsonField(name = "selSortNm")
    public String selSortNm;

    @Override
    public String toString() {
        return String.format(""
                        + "selSortCd: %s\n"
                        + "selSortNm: %s\n"
                , selSortCd
                , selSortNm);
    }
}
