/*
 * Echoes the parameters of a more-products request in one Long field, appWidth, and fifteen String
 * fields, each printed by toString in declaration order.
 */
package th.co.lorlelin.app.models.search.moreproductlistsearch;

import unnamed.JsonField;

public class Request {

    @JsonField(name = "appWidth")
    public Long appWidth;

    @JsonField(name = "brandCode")
    public String brandCode;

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
     * maxPrice and minPrice are Strings, so any numeric use needs parsing, which throws
     * NumberFormatException on null or non-numeric text.
     */
    @JsonField(name = "maxPrice")
    public String maxPrice;

    @JsonField(name = "minPrice")
    public String minPrice;

    /**
     * pageNum and pageSize are both Strings here, whereas the searchproductlist Request types
     * pageSize as Long, so copying between them needs conversion.
     */
    @JsonField(name = "pageNum")
    public String pageNum;

    @JsonField(name = "pageSize")
    public String pageSize;

    @JsonField(name = "previousKwd")
    public String previousKwd;

    @JsonField(name = "province")
    public String province;

    @JsonField(name = "researchFlag")
    public String researchFlag;

    @JsonField(name = "sCtgrNo")
    public String sCtgrNo;

    @JsonField(name = "sortCd")
    public String sortCd;

    @Override
    public String toString() {
        // The sixteen %s slots match the sixteen arguments by position; adding a field means
        // adding to both lists at the same place.
        return String.format("appWidth: %s\nbrandCode: %s\ndlvType: %s\nfirstInputKwd: %s\nkwd: %s\nlCtgrNo: %s\nmCtgrNo: %s\nmaxPrice: %s\nminPrice: %s\npageNum: %s\npageSize: %s\npreviousKwd: %s\nprovince: %s\nresearchFlag: %s\nsCtgrNo: %s\nsortCd: %s\n",
                appWidth, brandCode, dlvType, firstInputKwd, kwd, lCtgrNo, mCtgrNo, maxPrice, minPrice, pageNum, pageSize, previousKwd, province, researchFlag, sCtgrNo, sortCd);
    }
}
