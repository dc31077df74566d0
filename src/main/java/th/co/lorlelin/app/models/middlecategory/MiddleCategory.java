/*
 * Describes one middle-level category by number, name, kind and display code, with two URLs,
 * ctgrPrdListUrl and ctgrSmallUrl. toString prints the six fields as "name: value" lines.
 */
package th.co.lorlelin.app.models.middlecategory;

import unnamed.JsonField;

public class MiddleCategory {

    @JsonField("ctgrKindCd")
    public String ctgrKindCd;

    @JsonField("ctgrNm")
    public String ctgrNm;

    @JsonField("ctgrNo")
    public Long ctgrNo;

    @JsonField("ctgrPrdListUrl")
    public String ctgrPrdListUrl;

    @JsonField("ctgrSmallUrl")
    public String ctgrSmallUrl;

    @JsonField("dispCtgrCd")
    public String dispCtgrCd;

    @Override
    public String toString() {
        return  String.format("ctgrKindCd: %s\nctgrNm: %s\nctgrNo: %s\nctgrPrdListUrl: %s\nctgrSmallUrl: %s\ndispCtgrCd: %s\n",
                ctgrKindCd, ctgrNm, ctgrNo, ctgrPrdListUrl, ctgrSmallUrl, dispCtgrCd);
    }
}
