/*
 * Gathers what the right-menu response returns: single objects for benefits, cookies, grade, links
 * and member details, plus lists of my-page entries and recently viewed products. toString prints
 * each part under its label, with each part's own multi-line text nested after it.
 */
package th.co.lorlelin.app.models.rightmenu;

import java.util.ArrayList;

import unnamed.JsonField;

public class Response {
    @JsonField(value = "benefitInfo")
    public BenefitInfo benefitInfo;
    @JsonField(value = "cookiess")
    public Cookiess cookiess;
    @JsonField(value = "gradeInfo")
    public GradeInfo gradeInfo;
    @JsonField(value = "linkInfo")
    public LinkInfo linkInfo;
    @JsonField(value = "memberInfo")
    public MemberInfo memberInfo;
    /**
     * Both lists are declared as ArrayList rather than List as in the product Response classes, so
     * whatever assigns them must supply an ArrayList.
     */
    @JsonField(value = "myPageMenuInfo")
    public ArrayList<MyPageMenuInfo> myPageMenuInfo;
    @JsonField(value = "recentlyViewedProductList")
    public ArrayList<RecentlyViewedProductList> recentlyViewedProductList;

    @Override
    public String toString() {
        return String.format(
            "benefitInfo: %s\n" +
            "cookiess: %s\n" +
            "gradeInfo: %s\n" +
            "linkInfo: %s\n" +
            "memberInfo: %s\n" +
            "myPageMenuInfo: %s\n" +
            "recentlyViewedProductList: %s\n",
            benefitInfo,
            cookiess,
            gradeInfo,
            linkInfo,
            memberInfo,
            myPageMenuInfo,
            recentlyViewedProductList
        );
    }
}
