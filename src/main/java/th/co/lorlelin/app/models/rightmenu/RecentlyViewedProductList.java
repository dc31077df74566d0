/*
 * Holds a single entry of Response.recentlyViewedProductList, with prdDtUrl, prdImgUrl, prdNm,
 * prdNo and prdPrc, all as Strings.
 */
package th.co.lorlelin.app.models.rightmenu;

import unnamed.JsonField;

public class RecentlyViewedProductList {
    @JsonField(value = "prdDtUrl")
    public String prdDtUrl;
    @JsonField(value = "prdImgUrl")
    public String prdImgUrl;
    @JsonField(value = "prdNm")
    public String prdNm;
    /**
     * prdNo is a String here but a Long in the suggest-product ProductList, so the same key has
     * two types across models.
     */
    @JsonField(value = "prdNo")
    public String prdNo;
    @JsonField(value = "prdPrc")
    public String prdPrc;

    @Override
    public String toString() {
        return String.format(
            "prdDtUrl: %s\n" +
            "prdImgUrl: %s\n" +
            "prdNm: %s\n" +
            "prdNo: %s\n" +
            "prdPrc: %s\n",
            prdDtUrl,
            prdImgUrl,
            prdNm,
            prdNo,
            prdPrc
        );
    }
}
