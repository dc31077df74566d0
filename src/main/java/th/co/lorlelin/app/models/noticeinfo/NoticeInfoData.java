/*
 * Holds one notice record whose public fields are filled from JSON, each JsonField key naming the
 * property with the same spelling, and turns the whole record into readable text. The fields are
 * plain values with no checks or defaults, so any property missing from the input stays null.
 */
package th.co.lorlelin.app.models.noticeinfo;

import unnamed.JsonField;

public class NoticeInfoData {
   @JsonField(value = "bannerUrl")
    public  String bannerUrl;
   @JsonField(value = "detailUrl")
    public String detailUrl;
   @JsonField(value = "errCode")
    public String errCode;
   @JsonField(value = "errMsg")
    public String errMsg;
   @JsonField(value = "fromTime")
    public String fromTime;
   @JsonField(value = "imgTypCd")
    public String imgTypCd;
   /**
    * Boxed Boolean rather than boolean, so a missing property leaves null instead of false, and
    * readers must allow for three states.
    */
   @JsonField(value = "isSilent")
    public Boolean isSilent;
   @JsonField(value = "message")
    public String message;
   @JsonField(value = "notiMessage")
    public String notiMessage;
   @JsonField(value = "notiTitle")
    public String notiTitle;
   @JsonField(value = "popupType")
    public String popupType;
   @JsonField(value = "pushMsgNo")
    public String pushMsgNo;
   @JsonField(value = "thumbnailUrl")
    public String thumbnailUrl;
   @JsonField(value = "title")
    public String title;
   @JsonField(value = "toTime")
    public String toTime;

    /**
     * Joins one "name: value" line per field in declaration order. String.format prints a null
     * field as the text null, so a record with only title set still yields all fifteen lines.
     */
    public String toString(){
         return String.format("bannerUrl: %s\n",this.bannerUrl)+String.format("detailUrl: %s\n",this.detailUrl)
            +String.format("errCode: %s\n",this.errCode)+String.format("errMsg: %s\n",this.errMsg)
            +String.format("fromTime: %s\n",this.fromTime)+String.format("imgTypCd: %s\n",this.imgTypCd)
            +String.format("isSilent: %s\n",this.isSilent)+String.format("message: %s\n",this.message)
            +String.format("notiMessage: %s\n",this.notiMessage)+String.format("notiTitle: %s\n",this.notiTitle)
            +String.format("popupType: %s\n",this.popupType)+String.format("pushMsgNo: %s\n",this.pushMsgNo)
            +String.format("thumbnailUrl: %s\n",this.thumbnailUrl)+String.format("title: %s\n",this.title)
            +String.format("toTime: %s\n",this.toTime);
   }
}
