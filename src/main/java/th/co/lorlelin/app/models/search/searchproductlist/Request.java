/*
 * Echoes the parameters of a product list search in sixteen fields, of which appWidth and pageSize
 * are Long and the rest String; toString prints them in declaration order.
 */
package th.co.lorlelin.app.models.search.searchproductlist;

import unnamed.JsonField;

public class Request {

    @JsonField(name = "appWidth")
    public Long appWidth;

    @JsonField(name = "brandCode")
    public String brandCode;

    @JsonField(name = "firstInputKwd")
    public String firstInputKwd;

    @JsonField(name = "kwd")
    public String kwd;

    @JsonField(name = "lCtgrNo")
    public String lCtgrNo;

    @JsonField(name = "mCtgrNo")
    public String mCtgrNo;

    @JsonField(name = "maxPrice")
    public String maxPrice;

    @JsonField(name = "minPrice")
    public String minPrice;

    /**
     * pageNum is a String while pageSize is a Long, so paging arithmetic mixes a parse with an
     * unboxing, and both fail on null.
     */
    @JsonField(name = "pageNum")
    public String pageNum;

    @JsonField(name = "pageSize")
    public Long pageSize;

    @JsonField(name = "previousKwd")
    public String previousKwd;

    @JsonField(name = "province")
    public String province;

    @JsonField(name = "researchFlag")
    public String researchFlag;

    @JsonField(name = "sCtgrNo")
    public String sCtgrNo;

    /**
     * shippingCd uses the same key as ShipTypeList entries; the moreproductlistsearch Request has
     * dlvType in this place instead.
     */
    @JsonField(name = "shippingCd")
    public String shippingCd;

    @JsonField(name = "sortCd")
    public String sortCd;

    @Override
    public String toString() {
        return String.format("appWidth: %s\nbrandCode: %s\nfirstInputKwd: %s\nkwd: %s\nlCtgrNo: %s\nmCtgrNo: %s\nmaxPrice: %s\nminPrice: %s\npageNum: %s\npageSize: %s\npreviousKwd: %s\nprovince: %s\nresearchFlag: %s\nsCtgrNo: %s\nshippingCd: %s\nsortCd: %s\n",
                appWidth, brandCode, firstInputKwd, kwd, lCtgrNo, mCtgrNo, maxPrice, minPrice, pageNum, pageSize, previousKwd, province, researchFlag, sCtgrNo, shippingCd, sortCd);
    }
}
