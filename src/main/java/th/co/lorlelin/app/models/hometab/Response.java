/*
 * Groups the home tab payload's item lists, deal list, banner lists, link set and cache time as
 * mapped from JSON keys. Each list or object stays null when its key is absent.
 * HomeTabData.changeImageLink checks for that null before it rewrites any image.
 */
package th.co.lorlelin.app.models.hometab;

import java.util.ArrayList;

import th.co.lorlelin.app.models.dealCategory.ShockingDealCategoryItem;

import unnamed.JsonField;

public class Response {

	@JsonField(value = "bestItemList")
	public ArrayList<BestItem> bestItemList;

	@JsonField(value = "cachedStaticLastUpdateTime")
	public String cachedStaticLastUpdateTime;

	@JsonField(value = "noticeBanner")
	public NoticeBanner noticeBanner;

	/**
	 * Entries use ShockingDealCategoryItem from another package, not the Deal type in this one.
	 */
	@JsonField(value = "mainDealListJson")
	public ArrayList<ShockingDealCategoryItem> mainDealListJson;

	@JsonField(value = "exclusiveBanners")
	public ArrayList<ExclusiveBanner> exclusiveBanners;

	@JsonField(value = "homeLinkUrl")
	public HomeLinkUrl homeLinkUrl;

	/**
	 * The JSON key is the lowercase happyzoneBanners while the field uses camel case; the
	 * annotation value decides the match.
	 */
	@JsonField(value = "happyzoneBanners")
	public ArrayList<HappyZoneBanner> happyZoneBanners;

	@JsonField(value = "categoryBanners")
	public ArrayList<CategoryBanner> categoryBanners;

	@JsonField(value = "billboardBanners")
	public ArrayList<BillboardBanner> billboardBanners;

	@JsonField(value = "benefitBanners")
	public ArrayList<BenefitBanner> benefitBanners;

	@JsonField(value = "eventBanners")
	public ArrayList<EventBanner> eventBanners;

}
