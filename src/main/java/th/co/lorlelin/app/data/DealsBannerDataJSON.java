/*
 * Holds a deals banner reply split into request, status and response parts. The response carries
 * five lists: deal banners, sub categories, product cards, theme banners and plain image links.
 * All types are static nested classes, so they can be created without an outer instance. Fields
 * tagged with JsonField carry a key string that differs from the field name; untagged fields, such
 * as the boolean and double forms of flags and rates, have no tag.
 */
package th.co.lorlelin.app.data;

import java.util.List;

import unnamed.JsonField;

public class DealsBannerDataJSON {
	
	public RequestJSON request;
	public StatusJSON status;
	public ResponseJSON response;
	
	public static class ResponseJSON {
		
		public List<BannerListJSON> shockingDealBannerList;
		public List<SubCategory> subCategoryList;
		public List<Shocking11Json> shocking11JsonArray;
		public List<ShockingThemeJson> shockingThemeJsonArray;
		public List<ShockingBannerJson> shockingBannerJsonList;
		
		/**
		 * Several flags come in pairs, a string form such as isFreeShipping or isSoldOut next to a
		 * typed form such as bFreeShipping or bSoldOut. Both forms live side by side, so code that
		 * reads one should be checked against the other.
		 */
		public static class Shocking11Json {
			@JsonField(a="PRDNO")
			public String productNumber;
			@JsonField(a="PRDNM")
			public String productNameTitle;
			@JsonField(a="URL")
			public String productDetailUrl;
			@JsonField(a="PRC1")
			public String originalPriceBeforeDiscount;
			@JsonField(a="PRC2")
			public String realPriceAfterDiscount;
			/**
			 * Kept as a string; dblDiscountRate holds the numeric form alongside it.
			 */
			@JsonField(a="DIS")
			public String discountRate;
			@JsonField(a="productImg")
			public String productImageUrl;
			@JsonField(a="PRDDIS_NAME")
			public String productDescriptionName;
			@JsonField(a="PRDTYPE")
			public String productType;
			/**
			 * Quantities and sold counts are strings, not numbers.
			 */
			public String totalQty;
			public String totalSold;
			public String TXT;
			public boolean bFreeShipping;
			public double dblDiscountRate;
			public boolean bSoldOut;
			public String minorYN;
			public String isFreeShipping;
			public String isSoldOut;
			public boolean isMinor;
			public String isAlmostSoldOut;
		}
		
		/**
		 * Has the same product fields as Shocking11Json, with bannerImage in place of
		 * productImageUrl, plus title, start and end dates and displayBannerUrl.
		 */
		public static class BannerListJSON {
			@JsonField(a="PRDNO")
			public String productNumber;
			@JsonField(a="PRDNM")
			public String productNameTitle;
			@JsonField(a="URL")
			public String productDetailUrl;
			@JsonField(a="PRC1")
			public String originalPriceBeforeDiscount;
			@JsonField(a="PRC2")
			public String realPriceAfterDiscount;
			@JsonField(a="DIS")
			public String discountRate;
			@JsonField(a="bnnrImage")
			public String bannerImage;
			@JsonField(a="PRDDIS_NAME")
			public String productDescriptionName;
			@JsonField(a="PRDTYPE")
			public String productType;
			public String title;
			public String totalQty;
			public String totalSold;
			public String startDate;
			public String endDate;
			public String TXT;
			public boolean bFreeShipping;
			public double dblDiscountRate;
			public boolean bSoldOut;
			public String minorYN;
			public String isFreeShipping;
			public String isSoldOut;
			public boolean isMinor;
			public String isAlmostSoldOut;
			public String displayBannerUrl;
		}
		
		/**
		 * Only bannerImageUrl carries a tag; here the minor flag appears as both boolean isMinor
		 * and string minorYN.
		 */
		public static class ShockingThemeJson {
			@JsonField(a="bnnrImage")
			public String bannerImageUrl;
			public String title;
			public String displayBannerUrl;
			public boolean isMinor;
			public String minorYN;
		}
		
		/**
		 * Has only an image URL and a link, with no JsonField tags.
		 */
		public static class ShockingBannerJson {
			
			public String bannerImageUrl;
			public String linkUrl;
		}
		
		
		public static class SubCategory {
			public boolean isMainCategory;
			public String name;
			/**
			 * categoryId is an int, while product numbers elsewhere in this reply are strings.
			 */
			public int categoryId;
		}
	}
	
	public static class RequestJSON {
		public long appWidth;
	}
	
	/**
	 * The code is a long here, unlike the int codes in the category replies.
	 */
	public static class StatusJSON {
		public long code;
		public String message;
	}

}
