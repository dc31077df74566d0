/*
 * Describes one entry of the suggest-product productList. Every field is a String except dcRate
 * and prdNo, which are Long. toString prints all twenty fields one per line in declaration order,
 * labelled with the Java field names.
 */
package th.co.lorlelin.app.models.product.suggestproduct;

import unnamed.JsonField;

public class ProductList {
    @JsonField(value = "appCdtFreeYn")
    public String appCdtFreeYn;
    @JsonField(value = "baseImgUrl")
    public String baseImgUrl;
    @JsonField(value = "buySatisfy")
    public String buySatisfy;
    /**
     * dcRate is a boxed Long and can be null, while finalDscPrc and selPrc are Strings, so
     * arithmetic across them needs parsing first.
     */
    @JsonField(value = "dcRate")
    public Long dcRate;
    @JsonField(value = "dealYn")
    public String dealYn;
    @JsonField(value = "dlvMthdCd")
    public String dlvMthdCd;
    @JsonField(value = "finalDscPrc")
    public String finalDscPrc;
    @JsonField(value = "freeInstallmentYn")
    public String freeInstallmentYn;
    /**
     * The Yn fields are text, not booleans, so whatever value arrives is kept as received and a
     * missing one stays null.
     */
    @JsonField(value = "freeShippingYn")
    public String freeShippingYn;
    @JsonField(value = "mallPnt")
    public String mallPnt;
    @JsonField(value = "mallPntYn")
    public String mallPntYn;
    @JsonField(value = "minorSelCnYn")
    public String minorSelCnYn;
    @JsonField(value = "nckNm")
    public String nckNm;
    @JsonField(value = "prdDtUrl")
    public String prdDtUrl;
    @JsonField(value = "prdEvlTotQty")
    public String prdEvlTotQty;
    @JsonField(value = "prdNm")
    public String prdNm;
    /**
     * prdNo is a Long here but a String in the product-review Request and in
     * RecentlyViewedProductList, so matching products across these models needs a conversion.
     */
    @JsonField(value = "prdNo")
    public Long prdNo;
    @JsonField(value = "selMthdCd")
    public String selMthdCd;
    @JsonField(value = "selPrc")
    public String selPrc;
    @JsonField(value = "selStatCd")
    public String selStatCd;

    @Override
    public String toString() {
        // The twenty %s slots pair with the twenty arguments below by position; a label added
        // without its argument makes String.format throw, and an extra argument is silently
        // ignored.
        return String.format(
                "appCdtFreeYn: %s\n" +
                        "baseImgUrl: %s\n" +
                        "buySatisfy: %s\n" +
                        "dcRate: %s\n" +
                        "dealYn: %s\n" +
                        "dlvMthdCd: %s\n" +
                        "finalDscPrc: %s\n" +
                        "freeInstallmentYn: %s\n" +
                        "freeShippingYn: %s\n" +
                        "mallPnt: %s\n" +
                        "mallPntYn: %s\n" +
                        "minorSelCnYn: %s\n" +
                        "nckNm: %s\n" +
                        "prdDtUrl: %s\n" +
                        "prdEvlTotQty: %s\n" +
                        "prdNm: %s\n" +
                        "prdNo: %s\n" +
                        "selMthdCd: %s\n" +
                        "selPrc: %s\n" +
                        "selStatCd: %s\n",
                appCdtFreeYn,
                baseImgUrl,
                buySatisfy,
                dcRate,
                dealYn,
                dlvMthdCd,
                finalDscPrc,
                freeInstallmentYn,
                freeShippingYn,
                mallPnt,
                mallPntYn,
                minorSelCnYn,
                nckNm,
                prdDtUrl,
                prdEvlTotQty,
                prdNm,
                prdNo,
                selMthdCd,
                selPrc,
                selStatCd
        );
    }
}
