/*
 * Describes one small category entry: its kind code, name, number, product-list URL and display
 * code, bound to JSON keys through JsonField.
 */
package th.co.lorlelin.app.models.smallcategory;

import unnamed.JsonField;

public class SmallCategory {

    @JsonField(name = "ctgrKindCd")
    public String ctgrKindCd;

    @JsonField(name = "ctgrNm")
    public String ctgrNm;

    @JsonField(name = "ctgrNo")
    public Long ctgrNo;

    @JsonField(name = "ctgrPrdListUrl")
    public String ctgrPrdListUrl;

    @JsonField(name = "dispCtgrCd")
    public String dispCtgrCd;

    @Override
    public String toString(){
        // Lists all five fields one per line; a missing value prints as null.
        String format = "ctgrKindCd: %s\n" +
                "ctgrNm: %s\n" +
                "ctgrNo: %s\n" +
                "ctgrPrdListUrl: %s\n" +
                "dispCtgrCd: %s\n";
        return String.format(format,
                ctgrKindCd,
                ctgrNm,
                ctgrNo,
                ctgrPrdListUrl,
                dispCtgrCd);
    }

}
