/*
 * Holds one large deal entry from the deal tab JSON, mapped key by key through JsonField names.
 * The deal tab Response collects these entries in its dealBigs list, and toString renders them as
 * text.
 */
package th.co.lorlelin.app.models.dealtab;

import unnamed.JsonField;

public class DealBig {

    /**
     * The no-argument constructor leaves every String field null until it is assigned.
     */
    public DealBig() {
    }

    /**
     * This is the only boolean field. The Java name differs in case from the JSON key isHighlight,
     * so the annotation is what links them. It starts false rather than null.
     */
    @JsonField(name = "isHighlight")
    public boolean isHighLight = false;

    @JsonField(name = "bannerDescription")
    public String bannerDescription;

    @JsonField(name = "bannerImage")
    public String bannerImage;

    @JsonField(name = "bannerName")
    public String bannerName;

    @JsonField(name = "bannerThumb")
    public String bannerThumb;

    @JsonField(name = "bannerUrl")
    public String bannerUrl;

    /**
     * Prices, rates, counts and dates are plain Strings, so any arithmetic or date comparison
     * needs the caller to parse them first. Nothing here checks their format.
     */
    @JsonField(name = "dealPrice")
    public String dealPrice;

    @JsonField(name = "discountRate")
    public String discountRate;

    @JsonField(name = "endDate")
    public String endDate;

    /**
     * The Yn and is... flags are Strings too, not booleans, so tests on them must compare text.
     */
    @JsonField(name = "freeInstallmentYn")
    public String freeInstallmentYn;

    @JsonField(name = "isAlmostSoldOut")
    public String isAlmostSoldOut;

    @JsonField(name = "isAppCdtFreeYn")
    public String isAppCdtFreeYn;

    @JsonField(name = "isFreeShipping")
    public String isFreeShipping;

    @JsonField(name = "isMinorAllowed")
    public String isMinorAllowed;

    @JsonField(name = "isOverseaShipping")
    public String isOverseaShipping;

    @JsonField(name = "isSoldOut")
    public String isSoldOut;

    @JsonField(name = "originalPrice")
    public String originalPrice;

    @JsonField(name = "productDisplayName")
    public String productDisplayName;

    @JsonField(name = "productImg")
    public String productImg;

    @JsonField(name = "productName")
    public String productName;

    @JsonField(name = "productNumber")
    public String productNumber;

    @JsonField(name = "productUrl")
    public String productUrl;

    @JsonField(name = "satisfyGrade")
    public String satisfyGrade;

    @JsonField(name = "startDate")
    public String startDate;

    @JsonField(name = "thumbnailUrl")
    public String thumbnailUrl;

    @JsonField(name = "totalQty")
    public String totalQty;

    @JsonField(name = "totalSold")
    public String totalSold;

    @Override
    public String toString() {
        // Builds one name: value line per argument with String.format. A null field prints as the
        // text null; for example, an unset bannerName gives the line bannerName: null.
        return String.format("bannerDescription: %s\nbannerImage: %s\nbannerName: %s\nbannerThumb: %s\nbannerUrl: %s\ndealPrice: %s\ndiscountRate: %s\nendDate: %s\nfreeInstallmentYn: %s\nisAlmostSoldOut: %s\nisAppCdtFreeYn: %s\nisFreeShipping: %s\nisMinorAllowed: %s\nisSoldOut: %s\noriginalPrice: %s\nproductDisplayName: %s\nproductImg: %s\nproductName: %s\nproductNumber: %s\nproductUrl: %s\nsatisfyGrade: %s\nstartDate: %s\nthumbnailUrl: %s\ntotalQty: %s\ntotalSold: %s\n",
                bannerDescription, bannerImage, bannerName, bannerThumb, bannerUrl, dealPrice, discountRate, endDate, freeInstallmentYn, isAlmostSoldOut, isAppCdtFreeYn, isFreeShipping, isMinorAllowed, isSoldOut, originalPrice, productDisplayName, productImg, productName, productNumber, productUrl,
                satisfyGrade, startDate, thumbnailUrl, totalQty, totalSold);
    }
}
