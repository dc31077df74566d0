/*
 * Lookup and paging parameters for product Q&A: a contNo, a page number, a page type code and a
 * prdNo, printed one per line by toString.
 */
package th.co.lorlelin.app.models.product.productqna;

import unnamed.JsonField;

public class Request {

    @JsonField(name = "contNo")
    public String contNo;

    /**
     * These are Long wrappers, so pageNo and prdNo can be null, unlike the int pageNum in
     * productlist's Request.
     */
    @JsonField(name = "pageNo")
    public Long pageNo;

    @JsonField(name = "pageTypeCd")
    public String pageTypeCd;

    @JsonField(name = "prdNo")
    public Long prdNo;

    @Override
    public String toString() {
        return String.format(""
                        + "contNo: %s\n"
                        + "pageNo: %s\n"
                        + "pageTypeCd: %s\n"
                        + "prdNo: %s\n"
                , contNo
                , pageNo
                , pageTypeCd
                , prdNo);
    }
}
