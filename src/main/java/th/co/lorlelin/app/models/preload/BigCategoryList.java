/*
 * Models one entry of the preload bigCategoryList: category code strings, a display name, an icon
 * address and an API address. Level, number, display rank and higher-category number are boxed
 * Long values, so a missing numeric property stays null instead of becoming zero.
 */
package th.co.lorlelin.app.models.preload;

import unnamed.JsonField;

public class BigCategoryList {
    @JsonField(value = "ctgrAPIUrl")
    public String ctgrAPIUrl;
    @JsonField(value = "ctgrCd")
    public String ctgrCd;
    @JsonField(value = "ctgrGrpCd")
    public String ctgrGrpCd;
    @JsonField(value = "ctgrKindCd")
    public String ctgrKindCd;
    @JsonField(value = "ctgrLv")
    public Long ctgrLv;
    @JsonField(value = "ctgrNm")
    public String ctgrNm;
    @JsonField(value = "ctgrNo")
    public Long ctgrNo;
    @JsonField(value = "dispRnk")
    public Long dispRnk;
    @JsonField(value = "hgCtgrNo")
    public Long hgCtgrNo;
    @JsonField(value = "imgIconUrl")
    public String imgIconUrl;
    /**
     * Prints ten lines. Long values go through %s, so 12 prints as "12" and null prints as "null".
     */
    public String toString(){
        return String.format("ctgrAPIUrl: %s\n",this.ctgrAPIUrl)
            +String.format("ctgrCd: %s\n",this.ctgrCd)
            +String.format("ctgrGrpCd: %s\n",this.ctgrGrpCd)
            +String.format("ctgrKindCd: %s\n",this.ctgrKindCd)
            +String.format("ctgrLv: %s\n",this.ctgrLv)
            +String.format("ctgrNm: %s\n",this.ctgrNm)
            +String.format("ctgrNo: %s\n",this.ctgrNo)
            +String.format("dispRnk: %s\n",this.dispRnk)
            +String.format("hgCtgrNo: %s\n",this.hgCtgrNo)
            +String.format("imgIconUrl: %s\n",this.imgIconUrl);
    }
}
