/*
 * Holds the named page URLs the home tab receives as one JSON object, such as login, logout,
 * customer, privacy policy, promotion and deal pages. Unlike the banner images,
 * HomeTabData.changeImageLink never passes these through ApiHelper.toAbsoluteUrl, so they stay
 * exactly as received. toString prints all twelve, each on its own line.
 */
package th.co.lorlelin.app.models.hometab;

import unnamed.JsonField;

public class HomeLinkUrl {

	@JsonField(value = "allserviceUrl")
	public String allserviceUrl;
	@JsonField(value = "benefitInfoUrl")
	public String benefitInfoUrl;
	@JsonField(value = "customerUrl")
	public String customerUrl;
	@JsonField(value = "hotSellingUrl")
	public String hotSellingUrl;
	@JsonField(value = "loginUrl")
	public String loginUrl;
	@JsonField(value = "logoutUrl")
	public String logoutUrl;
	@JsonField(value = "pcHomeUrl")
	public String pcHomeUrl;
	@JsonField(value = "pointTokenUrl")
	public String pointTokenUrl;
	@JsonField(value = "privacyPolicyUrl")
	public String privacyPolicyUrl;
	@JsonField(value = "promotionUrl")
	public String promotionUrl;
	@JsonField(value = "serviceUsageUrl")
	public String serviceUsageUrl;
	@JsonField(value = "shockingDealsUrl")
	public String shockingDealsUrl;

	/**
	 * The twelve labels and twelve arguments both follow declaration order, so an added URL must
	 * be appended to both lists.
	 */
	@Override
	public String toString() {
		return String.format(
						"allserviceUrl: %s\n" +
						"benefitInfoUrl: %s\n" +
						"customerUrl: %s\n" +
						"hotSellingUrl: %s\n" +
						"loginUrl: %s\n" +
						"logoutUrl: %s\n" +
						"pcHomeUrl: %s\n" +
						"pointTokenUrl: %s\n" +
						"privacyPolicyUrl: %s\n" +
						"promotionUrl: %s\n" +
						"serviceUsageUrl: %s\n" +
						"shockingDealsUrl: %s\n"
				, allserviceUrl, benefitInfoUrl, customerUrl, hotSellingUrl,
				loginUrl, logoutUrl, pcHomeUrl, pointTokenUrl, privacyPolicyUrl,
				promotionUrl, serviceUsageUrl, shockingDealsUrl
		);
	}

}
