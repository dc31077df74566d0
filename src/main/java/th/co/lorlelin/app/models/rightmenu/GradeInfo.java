/*
 * Holds the buyGrdCd code and its buyGrdCdNm text together with the alimiUrl and benefitUrl links,
 * all as Strings.
 */
package th.co.lorlelin.app.models.rightmenu;

import unnamed.JsonField;

public class GradeInfo {
    @JsonField(value = "alimiUrl")
    public String alimiUrl;
    @JsonField(value = "benefitUrl")
    public String benefitUrl;
    /**
     * Same key as buyGrdCd in the product-review Request, held there too as a String, so the value
     * can pass between them unchanged.
     */
    @JsonField(value = "buyGrdCd")
    public String buyGrdCd;
    @JsonField(value = "buyGrdCdNm")
    public String buyGrdCdNm;

    @Override
    public String toString() {
        return String.format(
            "alimiUrl: %s\n" +
            "benefitUrl: %s\n" +
            "buyGrdCd: %s\n" +
            "buyGrdCdNm: %s\n",
            alimiUrl,
            benefitUrl,
            buyGrdCd,
            buyGrdCdNm
        );
    }
}
