/*
 * Holds the right menu's coupon and point entries, a count and a URL for each, all as Strings.
 */
package th.co.lorlelin.app.models.rightmenu;

import unnamed.JsonField;

public class BenefitInfo {
    /**
     * couponCnt and pointCnt are Strings, so counts are kept and printed exactly as received and
     * must be parsed before any arithmetic.
     */
    @JsonField(value = "couponCnt")
    public String couponCnt;
    @JsonField(value = "couponUrl")
    public String couponUrl;
    @JsonField(value = "pointCnt")
    public String pointCnt;
    @JsonField(value = "pointUrl")
    public String pointUrl;

    @Override
    public String toString() {
        return String.format(
            "couponCnt: %s\n" +
            "couponUrl: %s\n" +
            "pointCnt: %s\n" +
            "pointUrl: %s\n",
            couponCnt,
            couponUrl,
            pointCnt,
            pointUrl
        );
    }
}
