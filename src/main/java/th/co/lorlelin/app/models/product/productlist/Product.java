/*
 * One item of Response's productList: public fields bound to JSON keys, plus a toString that
 * prints them one per line.
 */
package th.co.lorlelin.app.models.product.productlist;

import unnamed.JsonField;

public class Product {

    /**
     * Fields whose names end in Yn are Strings, not Booleans, so code reading them compares text
     * values.
     */
    @JsonField(name = "appCdtFreeYn")
    public String appCdtFreeYn;

    @JsonField(name = "baseImgUrl")
    public String baseImgUrl;

    @JsonField(name = "buySatisfy")
    public String buySatisfy;

    /**
     * Primitive int, so unlike the surrounding String fields it can never be null.
     */
    @JsonField(name = "dcRate")
    public int dcRate;

    @JsonField(name = "dealYn")
    public String dealYn;

    @JsonField(name = "dlvMthdCd")
    public String dlvMthdCd;

    /**
     * Prices such as finalDscPrc and selPrc are kept as Strings, so any arithmetic or comparison
     * on them needs parsing first.
     */
    @JsonField(name = "finalDscPrc")
    public String finalDscPrc;

    @JsonField(name = "freeInstallmentYn")
    public String freeInstallmentYn;

    @JsonField(name = "freeShippingYn")
    public String freeShippingYn;

    @JsonField(name = "isOverseaShipping")
    public String isOverseaShipping;

    @JsonField(name = "mallPnt")
    public String mallPnt;

    @JsonField(name = "mallPntYn")
    public String mallPntYn;

    @JsonField(name = "minorSelCnYn")
    public String minorSelCnYn;

    @JsonField(name = "nckNm")
    public String nckNm;

    @JsonField(name = "prdDtUrl")
    public String prdDtUrl;

    /**
     * This count is also held as a String.
     */
    @JsonField(name = "prdEvlTotQty")
    public String prdEvlTotQty;

    @JsonField(name = "prdNm")
    public String prdNm;

    /**
     * Primitive int here, whereas productqna's Request declares its prdNo as a Long, so passing
     * this value there needs a conversion to long first.
     */
    @JsonField(name = "prdNo")
    public int prdNo;

    @JsonField(name = "selMthdCd")
    public String selMthdCd;

    @JsonField(name = "selPrc")
    public String selPrc;

    @JsonField(name = "selStatCd")
    public String selStatCd;

    @Override
    public String toString() {

        // Emits twenty "name: value" lines in a fixed order; dcRate and prdNo are formatted by %s
        // as decimal text, and any null String prints as "null".
        return String.format(""
                        + "appCdtFreeYn: %s\n"
                        + "baseImgUrl: %s\n"
                        + "buySatisfy: %s\n"
                        + "dcRate: %s\n"
                        + "dealYn: %s\n"
                        + "dlvMthdCd: %s\n"
                        + "finalDscPrc: %s\n"
                        + "freeInstallmentYn: %s\n"
                        + "freeShippingYn: %s\n"
                        + "mallPnt: %s\n"
                        + "mallPntYn: %s\n"
                        + "minorSelCnYn: %s\n"
                        + "nckNm: %s\n"
                        + "prdDtUrl: %s\n"
                        + "prdEvlTotQty: %s\n"
                        + "prdNm: %s\n"
                        + "prdNo: %s\n"
                        + "selMthdCd: %s\n"
                        + "selPrc: %s\n"
                        + "selStatCd: %s\n"
                , appCdtFreeYn
                , baseImgUrl
                , buySatisfy
                , dcRate
                , dealYn
                , dlvMthdCd
                , finalDscPrc
                , freeInstallmentYn
                , freeShippingYn
                , mallPnt
                , mallPntYn
                , minorSelCnYn
                , nckNm
                , prdDtUrl
                , prdEvlTotQty
                , prdNm
                , prdNo
                , selMthdCd
                , selPrc
                , selStatCd);
    }
}
