/*
 * Holds one category node from the left-menu data: numeric ids, name, codes, level, display rank
 * and icon URL, plus a childList of nested nodes of the same type. toString prints each annotated
 * field as a "name: value" line. It leaves out childList, so printing a node never walks its
 * children.
 */
package th.co.lorlelin.app.models.leftmenu;

import java.util.ArrayList;

import unnamed.JsonField;

public class BigCategory {

    @JsonField("ctgrNo")
    public Long ctgrNo;
    @JsonField("ctgrNm")
    public String ctgrNm;
    @JsonField("ctgrAPIUrl")
    public String ctgrAPIUrl;
    @JsonField("ctgrCd")
    public String ctgrCd;
    @JsonField("ctgrGrpCd")
    public String ctgrGrpCd;
    @JsonField("ctgrKindCd")
    public String ctgrKindCd;
    @JsonField("ctgrLv")
    public Long ctgrLv;
    @JsonField("dispRnk")
    public Long dispRnk;
    @JsonField("hgCtgrNo")
    public Long hgCtgrNo;
    @JsonField("imgIconUrl")
    public String imgIconUrl;

    public ArrayList<BigCategory> childList;

    @Override
    public String toString() {
        return String.format("ctgrAPIUrl: %s\nctgrCd: %s\nctgrGrpCd: %s\nctgrKindCd: %s\nctgrLv: %s\nctgrNm: %s\nctgrNo: %s\ndispRnk: %s\nhgCtgrNo: %s\nimgIconUrl: %s\n",
                ctgrAPIUrl, ctgrCd, ctgrGrpCd, ctgrKindCd, ctgrLv, ctgrNm, ctgrNo, dispRnk, hgCtgrNo, imgIconUrl
        );
    }

}
