/*
 * Holds one best-selling item row mapped from JSON. It carries an image, two price texts, the
 * product name and number, a grade, a link, a text line and several flag fields kept as strings.
 * toString builds a multi-line text with one label and value per line.
 */
package th.co.lorlelin.app.models.hometab;

import unnamed.JsonField;

public class BestItem {

  @JsonField(value = "dealYn")
  public String dealYn;

  /**
   * The only numeric field; as an Integer it stays null when the key is absent, and %s in toString
   * prints that as null rather than failing.
   */
  @JsonField(value = "dis")
  public Integer dis;

  @JsonField(value = "freeInstallmentYn")
  public String freeInstallmentYn;

  @JsonField(value = "img1")
  public String img1;

  @JsonField(value = "isAppCdtFreeYn")
  public String isAppCdtFreeYn;

  @JsonField(value = "isFreeShipping")
  public String isFreeShipping;

  @JsonField(value = "isOverseaShipping")
  public String isOverseaShipping;

  @JsonField(value = "minorYN")
  public String minorYN;

  /**
   * Prices are raw strings; nothing here parses or compares them, so any formatting comes from the
   * received data.
   */
  @JsonField(value = "prc1")
  public String prc1;

  @JsonField(value = "prc2")
  public String prc2;

  @JsonField(value = "prdNm")
  public String prdNm;

  @JsonField(value = "prdNo")
  public String prdNo;

  @JsonField(value = "satisfyGrade")
  public String satisfyGrade;

  @JsonField(value = "txt1")
  public String txt1;

  @JsonField(value = "url1")
  public String url1;

  /**
   * Format arguments fill the %s slots strictly by position, two per source line, so changing one
   * list without the other shifts every later value under the wrong label.
   */
  @Override
  public String toString() {
    return String.format(
            "dealYn: %s\n" +
                    "dis: %s\n" +
                    "freeInstallmentYn: %s\n" +
                    "img1: %s\n" +
                    "isAppCdtFreeYn: %s\n" +
                    "isFreeShipping: %s\n" +
                    "minorYN: %s\n" +
                    "prc1: %s\n" +
                    "prc2: %s\n" +
                    "prdNm: %s\n" +
                    "prdNo: %s\n" +
                    "satisfyGrade: %s\n" +
                    "txt1: %s\n" +
                    "url1: %s\n",
            dealYn, dis,
            freeInstallmentYn, img1,
            isAppCdtFreeYn, isFreeShipping,
            minorYN, prc1,
            prc2, prdNm,
            prdNo, satisfyGrade,
            txt1, url1
    );
  }
}
