/*
 * Holds one entry of the deal tab's regular deal list, mapped from JSON keys through JsonField,
 * with every value stored as a String. It shares many keys with the large deal entry and adds
 * remainingQty, requestedDate, score, totalScore and totalQuantity. The deal tab Response gathers
 * these entries in its dealSmalls list.
 */
package th.co.lorlelin.app.models.dealtab;

import unnamed.JsonField;

public class DealSmall {

    /**
     * Leaves every field null until it is assigned.
     */
    public DealSmall() {
    }

    @JsonField(name = "dealPrice")
    public String dealPrice;

    @JsonField(name = "discountRate")
    public String discountRate;

    @JsonField(name = "endDate")
    public String endDate;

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

    /**
     * Prices, quantities and scores are Strings, so they must be parsed before any arithmetic.
     */
    @JsonField(name = "originalPrice")
    public String originalPrice;

    @JsonField(name = "productImg")
    public String productImg;

    @JsonField(name = "productName")
    public String productName;

    @JsonField(name = "productNumber")
    public String productNumber;

    @JsonField(name = "productUrl")
    public String productUrl;

    @JsonField(name = "remainingQty")
    public String remainingQty;

    @JsonField(name = "requestedDate")
    public String requestedDate;

    @JsonField(name = "satisfyGrade")
    public String satisfyGrade;

    @JsonField(name = "score")
    public String score;

    @JsonField(name = "startDate")
    public String startDate;

    @JsonField(name = "totalQuantity")
    public String totalQuantity;

    @JsonField(name = "totalScore")
    public String totalScore;

    @JsonField(name = "totalSold")
    public String totalSold;

    @Override
    public String toString() {
        // Prints one name: value line per argument, in argument order, and shows null fields as
        // null.
        return String.format("dealPrice: %s\ndiscountRate: %s\nendDate: %s\nisAlmostSoldOut: %s\nisAppCdtFreeYn: %s\nisFreeShipping: %s\nisMinorAllowed: %s\nisSoldOut: %s\noriginalPrice: %s\nproductImg: %s\nproductName: %s\nproductNumber: %s\nproductUrl: %s\nremainingQty: %s\nrequestedDate: %s\nsatisfyGrade: %s\nscore: %s\nstartDate: %s\ntotalQuantity: %s\ntotalScore: %s\ntotalSold: %s\n",
                dealPrice, discountRate, endDate, isAlmostSoldOut, isAppCdtFreeYn, isFreeShipping, isMinorAllowed, isSoldOut, originalPrice, productImg, productName, productNumber, productUrl, remainingQty, requestedDate, satisfyGrade, score, startDate, totalQuantity, totalScore, totalSold);
    }
}
