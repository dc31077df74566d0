/*
 * Holds one deal as mapped from JSON. It carries banner texts and images, product identity and
 * links, original and deal prices, a discount rate, start and end dates, stock counts and several
 * status flags. Every field is a String, including prices, dates and quantities, so anything
 * numeric or date-based must be parsed by the caller. toString lists all twenty-five fields in
 * declaration order, one per line.
 */
package th.co.lorlelin.app.models.hometab;

import unnamed.JsonField;

public class Deal {

  @JsonField(value = "bannerDescription")
  public String bannerDescription;

  @JsonField(value = "bannerImage")
  public String bannerImage;

  @JsonField(value = "bannerName")
  public String bannerName;

  @JsonField(value = "bannerThumb")
  public String bannerThumb;

  @JsonField(value = "bannerUrl")
  public String bannerUrl;

  /**
   * Kept as text, so dealPrice and originalPrice must be converted to numbers before any
   * difference or percentage is worked out from them.
   */
  @JsonField(value = "dealPrice")
  public String dealPrice;

  @JsonField(value = "discountRate")
  public String discountRate;

  /**
   * Dates stay as received text; nothing here parses them or checks that endDate comes after
   * startDate.
   */
  @JsonField(value = "endDate")
  public String endDate;

  @JsonField(value = "freeInstallmentYn")
  public String freeInstallmentYn;

  /**
   * Status flags are strings, not booleans, so a test must compare text, and a missing key leaves
   * the field null.
   */
  @JsonField(value = "isAlmostSoldOut")
  public String isAlmostSoldOut;

  @JsonField(value = "isAppCdtFreeYn")
  public String isAppCdtFreeYn;

  @JsonField(value = "isFreeShipping")
  public String isFreeShipping;

  @JsonField(value = "isMinorAllowed")
  public String isMinorAllowed;

  @JsonField(value = "isSoldOut")
  public String isSoldOut;

  @JsonField(value = "originalPrice")
  public String originalPrice;

  @JsonField(value = "productDisplayName")
  public String productDisplayName;

  @JsonField(value = "productImg")
  public String productImg;

  @JsonField(value = "productName")
  public String productName;

  @JsonField(value = "productNumber")
  public String productNumber;

  @JsonField(value = "productUrl")
  public String productUrl;

  @JsonField(value = "satisfyGrade")
  public String satisfyGrade;

  @JsonField(value = "startDate")
  public String startDate;

  @JsonField(value = "thumbnailUrl")
  public String thumbnailUrl;

  /**
   * Counts are strings; comparing totalSold with totalQty needs both parsed first.
   */
  @JsonField(value = "totalQty")
  public String totalQty;

  @JsonField(value = "totalSold")
  public String totalSold;

  /**
   * Arguments match the %s labels by position, two per source line with the last one alone. A
   * field added to the class needs a label and an argument in the same place.
   */
  @Override
  public String toString() {
    return String.format(
            "bannerDescription: %s\n" +
                    "bannerImage: %s\n" +
                    "bannerName: %s\n" +
                    "bannerThumb: %s\n" +
                    "bannerUrl: %s\n" +
                    "dealPrice: %s\n" +
                    "discountRate: %s\n" +
                    "endDate: %s\n" +
                    "freeInstallmentYn: %s\n" +
                    "isAlmostSoldOut: %s\n" +
                    "isAppCdtFreeYn: %s\n" +
                    "isFreeShipping: %s\n" +
                    "isMinorAllowed: %s\n" +
                    "isSoldOut: %s\n" +
                    "originalPrice: %s\n" +
                    "productDisplayName: %s\n" +
                    "productImg: %s\n" +
                    "productName: %s\n" +
                    "productNumber: %s\n" +
                    "productUrl: %s\n" +
                    "satisfyGrade: %s\n" +
                    "startDate: %s\n" +
                    "thumbnailUrl: %s\n" +
                    "totalQty: %s\n" +
                    "totalSold: %s\n",
            bannerDescription, bannerImage,
            bannerName, bannerThumb,
            bannerUrl, dealPrice,
            discountRate, endDate,
            freeInstallmentYn, isAlmostSoldOut,
            isAppCdtFreeYn, isFreeShipping,
            isMinorAllowed, isSoldOut,
            originalPrice, productDisplayName,
            productImg, productName,
            productNumber, productUrl,
            satisfyGrade, startDate,
            thumbnailUrl, totalQty,
            totalSold
    );
  }
}
