/*
 * One category record from the category JSON list, placed in a tree by ctgrLv and ctgrGrpCd.
 * BigCategoryData.convertToExData reads these two fields to hang level-2 records under the level-1
 * record with the same group code. It stores them in middleCategories, the one field without a
 * JSON annotation. That list stays null until the method adds a child, so a level-1 entry without
 * children keeps null rather than an empty list.
 */
package th.co.lorlelin.app.models.bigcategory;

import java.util.ArrayList;

import unnamed.JsonField;

public class BigCategory {

    /* API fields (populated by JSON parser)---------------------------------------------------- */

    @JsonField(name = "ctgrCd")
    public String ctgrCd;

    /**
     * Group code shared by a level-1 category and its level-2 children, matched with equals during
     * regrouping.
     */
    @JsonField(name = "ctgrGrpCd")
    public String ctgrGrpCd;

    @JsonField(name = "ctgrKindCd")
    public String ctgrKindCd;

    /**
     * Boxed Long, compared with == 1, == 2 and > 1 in convertToExData, which unboxes it.
     */
    @JsonField(name = "ctgrLv")
    public Long ctgrLv;

    @JsonField(name = "ctgrNm")
    public String ctgrNm;

    @JsonField(name = "ctgrNo")
    public Long ctgrNo;

    @JsonField(name = "ctgrRefCd")
    public String ctgrRefCd;

    @JsonField(name = "ctgrRefNo")
    public Long ctgrRefNo;

    @JsonField(name = "dispRnk")
    public Long dispRnk;

    @JsonField(name = "hgCtgrNo")
    public Long hgCtgrNo;

    @JsonField(name = "imgIconUrl")
    public String imgIconUrl;

    @JsonField(name = "ctgrAPIUrl")
    public String ctgrAPIUrl;

    /* Class fields ---------------------------------------------------------------------------- */

    public ArrayList<BigCategory> middleCategories;

    /* Methods---------------------------------------------------------------------------------- */

    @Override
    public String toString() {
        // One "name: value" line per JSON-mapped field, starting with ctgrAPIUrl; middleCategories
        // is left out, so children never appear.
        return String.format("ctgrAPIUrl: %s\n" +
                "ctgrCd: %s\n" +
                "ctgrGrpCd: %s\n" +
                "ctgrKindCd: %s\n" +
                "ctgrLv: %s\n" +
                "ctgrNm: %s\n" +
                "ctgrNo: %s\n" +
                "ctgrRefCd: %s\n" +
                "ctgrRefNo: %s\n" +
                "dispRnk: %s\n" +
                "hgCtgrNo: %s\n" +
                "imgIconUrl: %s\n",
                ctgrAPIUrl,
                ctgrCd,
                ctgrGrpCd,
                ctgrKindCd,
                ctgrLv,
                ctgrNm,
                ctgrNo,
                ctgrRefCd,
                ctgrRefNo,
                dispRnk,
                hgCtgrNo,
                imgIconUrl);
    }
}
