/*
 * Search and listing parameters as carried in the productlist JSON: keywords, category numbers at
 * several levels, a price range, paging, province, shipping, a smart-filter attribute and a sort
 * code.
 */
package th.co.lorlelin.app.models.product.productlist;

import unnamed.JsonField;

public class Request {

    /**
     * The int fields appWidth, pageNum and pageSize cannot be null, unlike the String fields
     * beside them.
     */
    @JsonField(name = "appWidth")
    public int appWidth;

    @JsonField(name = "brandCode")
    public String brandCode;

    @JsonField(name = "dispBigCtgrNo")
    public String dispBigCtgrNo;

    @JsonField(name = "dispMiddleCtgrNo")
    public String dispMiddleCtgrNo;

    @JsonField(name = "dispSmallCtgrNo")
    public String dispSmallCtgrNo;

    @JsonField(name = "dlvType")
    public String dlvType;

    @JsonField(name = "firstInputKwd")
    public String firstInputKwd;

    @JsonField(name = "kwd")
    public String kwd;

    @JsonField(name = "lCtgrNo")
    public String lCtgrNo;

    @JsonField(name = "mCtgrNo")
    public String mCtgrNo;

    /**
     * Price bounds are Strings, so comparing minPrice with maxPrice numerically needs parsing.
     */
    @JsonField(name = "maxPrice")
    public String maxPrice;

    @JsonField(name = "minPrice")
    public String minPrice;

    /**
     * No bounds are enforced here, so zero or negative page values are kept as given.
     */
    @JsonField(name = "pageNum")
    public int pageNum;

    @JsonField(name = "pageSize")
    public int pageSize;

    @JsonField(name = "previousKwd")
    public String previousKwd;

    @JsonField(name = "province")
    public String province;

    @JsonField(name = "researchFlag")
    public String researchFlag;

    @JsonField(name = "sCtgrNo")
    public String sCtgrNo;

    @JsonField(name = "shippingCd")
    public String shippingCd;

    @JsonField(name = "smtAttr")
    public String smtAttr;

    @JsonField(name = "sortCd")
    public String sortCd;

    @Override
    public String toString() {
        // Prints fifteen fields, one "name: value" line each, in a fixed order; a null String
        // prints as "null" and the int fields print as decimal text.
        return String.format(""
                        + "appWidth: %s\n"
                        + "brandCode: %s\n"
                        + "dispBigCtgrNo: %s\n"
                        + "dispMiddleCtgrNo: %s\n"
                        + "dispSmallCtgrNo: %s\n"
                        + "maxPrice: %s\n"
                        + "minPrice: %s\n"
                        + "pageNum: %s\n"
                        + "pageSize: %s\n"
                        + "previousKwd: %s\n"
                        + "province: %s\n"
                        + "researchFlag: %s\n"
                        + "shippingCd: %s\n"
                        + "smtAttr: %s\n"
                        + "sortCd: %s\n"
                , appWidth
                , brandCode
                , dispBigCtgrNo
                , dispMiddleCtgrNo
                , dispSmallCtgrNo
                , maxPrice
                , minPrice
                , pageNum
                , pageSize
                , previousKwd
                , province
                , researchFlag
                , shippingCd
                , smtAttr
                , sortCd);
    }

}
