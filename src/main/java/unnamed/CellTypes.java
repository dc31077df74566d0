/*
 * Maps a cell's "groupName" string to its position in a fixed list of names, and CellCreator
 * switches on that number. The int constants below are positions in the list, so each one selects
 * the name at its index, and indexOf returns -1 for any name not listed.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class CellTypes {
    
    /**
     * Order matters: a name's index is its position here, and the constants below must point at
     * the right entry. Matching is exact and case-sensitive, so the entry at index 7, which starts
     * with a space, matches only a name with that space. If a name appeared twice, the later
     * position would win in the map.
     */
    private static final String[] cellTypeNames = {"GRID_CELL", "subTwoTab", "lineCategory", "commonProduct", "bestProductCategory", "tabDeal", "lineBanner", " productBanner", "billBoard", "commonMoreView", "specialBestArea", "noData", "shockingDealTopTab", "shockingDealAppLink", "bannerProduct", "metaCategoryTree", "categoryTree", "NOT_YET_RESERVERED", "relatedSearchText", "recommendSearchText", "searchTopTab", "sorting", "searchCaption", "searchProduct", "popularSearchText", "searchMore", "ctgrHotClick", "ctgrBest", "adLineBanner", "searchFilter", "talkBanner", "hiddenBanner", "searchProductGrid", "searchProductBanner", "powerLink", "modelSearchProduct", "searchHotProduct", "noSearchData", "shockingDealProduct", "categoryNavi", "ctgrDealBest","subEventTwoTab","eventPlanBanner","eventZoneGroupBanner","eventWinner","trendBanner","subStyleTwoTab","genderRadioArea","curationLeftGroup","curationRightGroup","autoBannerArea","middleServiceAreaDeprecated","bottomTalkArea","topMartArea","martBillBannerList","martLineBanner","martProduct","serviceAreaList","martServiceAreaList","bottomMartArea","homeBillBannerGroup","homeDirectServiceArea","textLine","randomBannerArea","simpleBestProduct","homeTabletAreaGroup","cornerBanner","billGroupBannerTitle","billGroupBanner","billGroupBannerButtonList","randomDealBannerProductList","tworldDirect","topBrandArea","bottomBrandArea","brandBanner","homeRecopickProductLink","cornerBannerTitle","popularKeywordArea","homeDirectBottomServiceArea","nowTrend","nowPopKeyword","talkAndStyleTip","talkAndStyleBanner","recommendContents","hotNewItems","halfLineBanner","directPlan","shockingDealMoreLink","tourCategory","tourCalendarSearch","tourFilter","tourProduct","tourMoreDeprecated","tourCatalog","tourProductCompare","tourMainContent","tourBannerContent","tourNoData","brand11Slot", "tourMain", "brandSlot","mainBillExhi","filter","martBillBannerGroup","martFastCartAreaList","martProductTitle","martHomeBestGroup","martMoreView","homeTopLineBanner","howAboutIt","recommendBrand","popularContents","middleTextLine","recopickProductList","tourBanner","scrollServiceArea","reSearchKeyword","listingLineBanner","tagContentsList","popTags","brandSeries","relatedBrands","nowExhibitionImage","nowExhibitionList","popProductsArea","imageSearchCategory","imageSearchSorting","middleServiceDealCategory","caption", "lifeBanner", "lifeService", "lifeProduct","lifeLocalSaleDealCategory","topCategoryLifeList","deliveryCategoryArea","callCenterAreaV2","searchCatalog","ctgrPromoBanner", "ctgrNavigation", "ctgrProductGrid", "ctgrFltrAttr", "ctgrPopularItem", "ctgrMultiList", "ctgrDealList", "ctgrBestPrdList", "ctgrPlanList", "ctgrBrandItem", "ctgrContentsList", "ctgrLineBannerList", "ctgrIconBrandList", "ctgrBigBanner", "ctgrPageCaption", "ctgrPrdTab", "ctgrPopularBrand", "ctgrRecommBrand","homeAppDownBannerList","cellDivider","curationAdBanner","curationAdBannerForListing","newLifeBanner","newLifeProductBanner","lifeAdviceArea","departmentNavigation","departmentBannerProduct","departmentProductGrid","departmentFilter","departmentFilterList","selectFilter","departmentPlan","departmentSellerGroupList","deptRecommendBrand","nowDeliveryProducts","topLineBanner","favoriteBannerList","bigDealBannerList","categoryType2List","myOrderPrd","bestPrdTitle","bestProduct","prohibitedWordResult","serviceGate","jbpCommon","jbpAlone","searchTab","searchCatalogCard","searchQuickFilter","topCategoryTourList","tourPromotion","recommendTourPlaceList","recommendTourProductList","tourSearchBanner","tourProductSection","tourProductBanner","tourDealProductBanner","lifeRentalProductArea","homeDealNewLineBanner","hotBannerProduct"};

    /**
     * Filled by indexOf from cellTypeNames and empty until the first lookup.
     */
    private static Map<String, Integer> indexByName = new HashMap<String, Integer>();
    
    // Builds the name-to-index map on first use; unknown names give -1.
    public static int indexOf(String name) {
        int result = -1;
        Integer index = -1;
        // The map is filled only while empty, so the first call pays for the loop over every name
        // and later calls are single lookups.
        if (indexByName == null || indexByName.size() == 0) {
        for (int i = 0; i < cellTypeNames.length; i ++) {
            indexByName.put(cellTypeNames[i], i);
        }
        }
        // A null or unlisted name gives a null Integer here, which keeps the result at -1.
        index = indexByName.get(name);
        if (index != null) {
            result = index;
        }
        return result;
    }
    
    /**
     * Index 1 is "subTwoTab", which CellCreator routes to createSubTwoTabCell and
     * bindSubTwoTabCell.
     */
    public static final int    BILLBOAR_GRID_CELL                    =    1;
    /**
     * Index 5, "tabDeal", selects createSimpleCell and bindProductCell.
     */
    public static final int    DEAL_CELL                            =    5;
    /**
     * Index 14, "bannerProduct", goes to BannerProductCell for both creating and binding.
     */
    public static final int BANNER_PRODUCT    =    14;
    /**
     * Index 50, "autoBannerArea", goes to AutoBannerCell; the same key names the banner array
     * inside the cell data.
     */
    public static final int    AUTO_BANNER_AREA                    =    50;
    /**
     * Index 7, the space-prefixed " productBanner" entry, selects createPlaceholderCell and
     * bindDealCell.
     */
    public static final int    PLACEHOLDER_CELL = 7;
    /**
     * Index 8, "billBoard", selects createBlankCell and bindBlankCell.
     */
    public static final int BLANK_CELL = 8;
    
}
