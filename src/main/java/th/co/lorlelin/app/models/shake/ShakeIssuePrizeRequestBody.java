/*
 * Collects ten values for a prize-issue request, each tagged with its JSON key and set once
 * through the constructor; unlike the response models, it is not Parcelable.
 */
package th.co.lorlelin.app.models.shake;

import unnamed.JsonField;

public class ShakeIssuePrizeRequestBody {

    @JsonField(value = "memberNo")
    public String memberNo;

    @JsonField(value = "priority")
    public String priority;

    /**
     * The only numeric field; as an Integer it may be null.
     */
    @JsonField(value = "shakeCount")
    public Integer shakeCount;

    @JsonField(value = "language")
    public String language;

    @JsonField(value = "osType")
    public String osType;

    /**
     * Stored in advertiserId but sent under the JSON key uid.
     */
    @JsonField(value = "uid")
    public String advertiserId;

    @JsonField(value = "reqDateTime")
    public String reqDateTime;

    @JsonField(value = "promoNo")
    public String promoNo;

    @JsonField(value = "groupNo")
    public String groupNo;

    @JsonField(value = "prizeNo")
    public String prizeNo;

    /**
     * Parameters map one to one onto fields in declaration order; nine of them are Strings, so
     * swapping two, such as promoNo and groupNo, still compiles but sends the wrong values.
     */
    public ShakeIssuePrizeRequestBody(String memberNo, String priority, Integer shakeCount, String language, String osType, String advertiserId, String reqDateTime, String promoNo, String groupNo, String prizeNo) {
        this.memberNo = memberNo;
        this.priority = priority;
        this.shakeCount = shakeCount;
        this.language = language;
        this.osType = osType;
        this.advertiserId = advertiserId;
        this.reqDateTime = reqDateTime;
        this.promoNo = promoNo;
        this.groupNo = groupNo;
        this.prizeNo = prizeNo;
    }

    @Override
    public String toString() {
        return "ShakeIssuePrizeRequestBody{" +
                "memberNo='" + memberNo + '\'' +
                ", priority='" + priority + '\'' +
                ", shakeCount=" + shakeCount +
                ", language='" + language + '\'' +
                ", osType='" + osType + '\'' +
                ", advertiserId='" + advertiserId + '\'' +
                ", reqDateTime='" + reqDateTime + '\'' +
                ", promoNo='" + promoNo + '\'' +
                ", groupNo='" + groupNo + '\'' +
                ", prizeNo='" + prizeNo + '\'' +
                '}';
    }
}
