/*
 * Carries the parameters of a product-review request, each under the JSON key named in its
 * annotation, and prints them one per line.
 */
package th.co.lorlelin.app.models.product.productreview;

import unnamed.JsonField;

public class Request {
    @JsonField(value = "buyGrdCd")
    public String buyGrdCd;
    @JsonField(value = "contNo")
    public String contNo;
    @JsonField(value = "imgYn")
    public String imgYn;
    /**
     * pageNo is the only numeric field here; as a boxed Long it can be null, which String.format
     * prints as null.
     */
    @JsonField(value = "pageNo")
    public Long pageNo;
    @JsonField(value = "pageTypCd")
    public String pageTypCd;
    @JsonField(value = "prdEvlPnt")
    public String prdEvlPnt;
    /**
     * prdNo is text here but a Long in the suggest-product ProductList, so a value passed between
     * the two needs converting.
     */
    @JsonField(value = "prdNo")
    public String prdNo;

    @Override
    public String toString() {
        return String.format(
            "buyGrdCd: %s\n" +
            "contNo: %s\n" +
            "imgYn: %s\n" +
            "pageNo: %s\n" +
            "pageTypCd: %s\n" +
            "prdEvlPnt: %s\n" +
            "prdNo: %s\n",
            buyGrdCd,
            contNo,
            imgYn,
            pageNo,
            pageTypCd,
            prdEvlPnt,
            prdNo
        );
    }
}
