/*
 * Holds the search and filter parameters of a suggest-product request: three dispCtgrNo levels,
 * brandCode, a price range, pageNum, province, shippingCd, sortCd, inSearch, researchFlag and
 * appWidth. All thirteen fields are Strings, so numeric values stay as text. toString lists them
 * one per line.
 */
package th.co.lorlelin.app.models.product.suggestproduct;

import unnamed.JsonField;

public class Request {
    /**
     * appWidth is a String here but a Long in the right-menu Request, so the same key is held as
     * different types in the two models.
     */
    @JsonField(value = "appWidth")
    public String appWidth;
    @JsonField(value = "brandCode")
    public String brandCode;
    @JsonField(value = "dispBigCtgrNo")
    public String dispBigCtgrNo;
    @JsonField(value = "dispMiddleCtgrNo")
    public String dispMiddleCtgrNo;
    @JsonField(value = "dispSmallCtgrNo")
    public String dispSmallCtgrNo;
    @JsonField(value = "inSearch")
    public String inSearch;
    /**
     * maxPrice and minPrice are text, so a string comparison orders "100" before "20"; the range
     * only compares correctly once both are parsed as numbers.
     */
    @JsonField(value = "maxPrice")
    public String maxPrice;
    @JsonField(value = "minPrice")
    public String minPrice;
    @JsonField(value = "pageNum")
    public String pageNum;
    @JsonField(value = "province")
    public String province;
    @JsonField(value = "researchFlag")
    public String researchFlag;
    @JsonField(value = "shippingCd")
    public String shippingCd;
    @JsonField(value = "sortCd")
    public String sortCd;

    @Override
    public String toString() {
        return String.format(
            "appWidth: %s\n" +
            "brandCode: %s\n" +
            "dispBigCtgrNo: %s\n" +
            "dispMiddleCtgrNo: %s\n" +
            "dispSmallCtgrNo: %s\n" +
            "inSearch: %s\n" +
            "maxPrice: %s\n" +
            "minPrice: %s\n" +
            "pageNum: %s\n" +
            "province: %s\n" +
            "researchFlag: %s\n" +
            "shippingCd: %s\n" +
            "sortCd: %s\n",
            appWidth,
            brandCode,
            dispBigCtgrNo,
            dispMiddleCtgrNo,
            dispSmallCtgrNo,
            inSearch,
            maxPrice,
            minPrice,
            pageNum,
            province,
            researchFlag,
            shippingCd,
            sortCd
        );
    }
}
