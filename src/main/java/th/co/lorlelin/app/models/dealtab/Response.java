/*
 * Holds the deal tab payload: billboard and benefit banner lists reused from the home tab models,
 * the large and regular deal lists, a cache timestamp string and a sold-out flag. The constructor
 * creates all four lists empty, so callers can iterate or add to them without null checks. Three
 * of the list fields map to JSON keys with different names, such as dealListJson for dealSmalls.
 */
package th.co.lorlelin.app.models.dealtab;

import java.util.ArrayList;

import th.co.lorlelin.app.models.hometab.BenefitBanner;
import th.co.lorlelin.app.models.hometab.BillboardBanner;

import unnamed.JsonField;

public class Response {

	public Response() {
		this.dealBigs = new ArrayList<DealBig>();
		this.dealSmalls = new ArrayList<DealSmall>();
		this.billboardBanners = new ArrayList<BillboardBanner>();
		this.benefitBanners = new ArrayList<BenefitBanner>();
	}

    @JsonField(name = "cachedStaticLastUpdateTime")
    public String cachedStaticLastUpdateTime;

    @JsonField(name = "billboardListJson")
    public ArrayList<BillboardBanner> billboardBanners;

    @JsonField(name = "benefitBanners")
    public ArrayList<BenefitBanner> benefitBanners;

    @JsonField(name = "dealBannerPrdJson")
    public ArrayList<DealBig> dealBigs;

    @JsonField(name = "dealListJson")
    public ArrayList<DealSmall> dealSmalls;

    /**
     * The flag is a boxed Boolean, so it is null, not false, until set.
     */
    @JsonField(name = "isSoldOut")
    public Boolean isSoldOut;

	@Override
	public String toString() {
        return String.format("billboardBanners: %s\ncachedStaticLastUpdateTime: %s\ndealBannerPrdJson: %s\ndealListJson: %s\nisSoldOut: %s\n",
                billboardBanners, cachedStaticLastUpdateTime, dealBigs, dealSmalls, isSoldOut);
	}

}
