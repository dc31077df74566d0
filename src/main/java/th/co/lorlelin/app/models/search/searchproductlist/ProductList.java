/*
 * One entry of Response.productList: seventeen String fields and two Long fields, dcRate and
 * prdNo, all public and unset until assigned; toString prints all nineteen in declaration order.
 */
package th.co.lorlelin.app.models.search.searchproductlist;

import unnamed.JsonField;

public class ProductList {

    /**
     * Fields ending in Yn are Strings, not Booleans, so callers compare their text, and calling
     * equals on a null one throws.
     */
    @JsonField(name = "appCdtFreeYn")
    public String appCdtFreeYn;

    @JsonField(name = "baseImgUrl")
    public String baseImgUrl;

    @JsonField(name = "buySatisfy")
    public String buySatisfy;

    @JsonField(name = "dcRate")
    public Long dcRate;

    @JsonField(name = "dealYn")
    public String dealYn;

    @JsonField(name = "dlvMthdCd")
    public String dlvMthdCd;

    /**
     * finalDscPrc and selPrc are Strings and need parsing before arithmetic, while dcRate is
     * already a Long.
     */
    @JsonField(name = "finalDscPrc")
    public String finalDscPrc;

    @JsonField(name = "freeInstallmentYn")
    public String freeInstallmentYn;

    @JsonField(name = "freeShippingYn")
    public String freeShippingYn;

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

    @JsonField(name = "prdEvlTotQty")
    public String prdEvlTotQty;

    @JsonField(name = "prdNm")
    public String prdNm;

    /**
     * prdNo is a boxed Long, so == compares identity and only matches reliably inside the small
     * cached range; use equals for values.
     */
    @JsonField(name = "prdNo")
    public Long prdNo;

    @JsonField(name = "selMthdCd")
    public String selMthdCd;

    @JsonField(name = "selPrc")
    public String selPrc;

    @Override
    public String toString() {
        return String.format("appCdtFreeYn: %s\nbaseImgUrl: %s\nbuySatisfy: %s\ndcRate: %s\ndealYn: %s\ndlvMthdCd: %s\nfinalDscPrc: %s\nfreeInstallmentYn: %s\nfreeShippingYn: %s\nmallPnt: %s\nmallPntYn: %s\nminorSelCnYn: %s\nnckNm: %s\nprdDtUrl: %s\nprdEvlTotQty: %s\nprdNm: %s\nprdNo: %s\nselMthdCd: %s\nselPrc: %s\n",
                appCdtFreeYn, baseImgUrl, buySatisfy, dcRate, dealYn, dlvMthdCd, finalDscPrc, freeInstallmentYn, freeShippingYn, mallPnt, mallPntYn, minorSelCnYn, nckNm, prdDtUrl, prdEvlTotQty, prdNm, prdNo, selMthdCd, selPrc);
    }
}
