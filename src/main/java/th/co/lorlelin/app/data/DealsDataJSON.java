/*
 * Holds one page of a deals list reply: a request with appWidth and pageNum, a status, and a
 * response with a sold-out string and dealListJson. Each SingleDealsData mixes JsonField-tagged
 * fields with untagged ones, keeping paired forms such as isSoldOut with bSoldOut and discountRate
 * with dblDiscountRate.
 */
package th.co.lorlelin.app.data;

import android.text.SpannableStringBuilder;

import java.util.List;

import unnamed.JsonField;

public class DealsDataJSON {
	
	public RequestJSON request;
	public StatusJSON status;
	public ResponseJSON response;
	
	public static class ResponseJSON {
		
		public String isSoldOut;
		
		public List<SingleDealsData> dealListJson;
		
		public static class SingleDealsData {
			@JsonField(a="PRDNM")
			public String productNameTitle;
			@JsonField(a="IMG")
			public String imageUrl;
			@JsonField(a="PRC1")
			public String originalPriceBeforeDiscount; // 할인 전 가격
			@JsonField(a="PRC2")
			public String realPriceAfterDiscount; // 할인 후 가격
			/**
			 * Has no tag, unlike the price strings around it.
			 */
			public SpannableStringBuilder ssbRealPriceAfterDiscount;
			@JsonField(a="PRDNO")
			public String productNumber;
			public boolean bProductTypeIsS;
			@JsonField(a="URL")
			public String productDetailUrl;
			public boolean isMinor;
			public String isFreeShipping;
			/**
			 * remainingQty is a long, while totalSold stays a string.
			 */
			public long remainingQty;
			public boolean bSoldOut;
			public String isSoldOut;
			public String minorYN;
			@JsonField(a="DIS")
			public String discountRate;
			public double dblDiscountRate;
			public String totalSold;
			public String endDate;
			public String startDate;
			@JsonField(a="PRDTYPE")
			public String productType;
			@JsonField(a="PRDSUBHEAD")
			public String productNameHeader;
			public String isAlmostSoldOut;
		}
	}
	
	public static class RequestJSON {
		public long appWidth;
		public long pageNum;
	}
	
	public static class StatusJSON {
		public long code;
		public String message;
	}

}
