/*
 * Carries the parameters of one category product-list request: thirteen strings bound to JSON keys
 * of the same name, which toString lists one per line in declaration order.
 */
package th.co.lorlelin.app.models.product.moreproductlistcategory;

import unnamed.JsonField;

public class Request {
	@JsonField(name = "appWidth")
	public String appWidth;
	
	@JsonField(name = "brandCode")
	public String brandCode;
	
	/**
	 * The three display category numbers are independent fields. Nothing in this class requires
	 * the middle or small one to be set only together with the one above it.
	 */
	@JsonField(name = "dispBigCtgrNo")
	public String dispBigCtgrNo;
	
	@JsonField(name = "dispMiddleCtgrNo")
	public String dispMiddleCtgrNo;
	
	@JsonField(name = "dispSmallCtgrNo")
	public String dispSmallCtgrNo;
	
	@JsonField(name = "inSearch")
	public String inSearch;
	
	/**
	 * minPrice and maxPrice are unchecked strings. Nothing here verifies that either is numeric or
	 * that the minimum does not exceed the maximum.
	 */
	@JsonField(name = "maxPrice")
	public String maxPrice;
	
	@JsonField(name = "minPrice")
	public String minPrice;
	
	/**
	 * pageNum is text, so stepping to the next page means parsing it, adding one and writing it
	 * back: "2" becomes "3".
	 */
	@JsonField(name = "pageNum")
	public String pageNum;
	
	@JsonField(name = "province")
	public String province;
	
	@JsonField(name = "researchFlag")
	public String researchFlag;
	
	@JsonField(name = "shippingCd")
	public String shippingCd;
	
	@JsonField(name = "sortCd")
	public String sortCd;
	
	@Override
	public String toString() {
		return String.format(
				"appWidth: %s\n"
				+ "brandCode: %s\n"
				+ "dispBigCtgrNo: %s\n"
				+ "dispMiddleCtgrNo: %s\n"
				+ "dispSmallCtgrNo: %s\n"
				+ "inSearch: %s\n"
				+ "maxPrice: %s\n"
				+ "minPrice: %s\n"
				+ "pageNum: %s\n"
				+ "province: %s\n"
				+ "researchFlag: %s\n"
				+ "shippingCd: %s\n"
				+ "sortCd: %s\n",
				appWidth, brandCode, dispBigCtgrNo, dispMiddleCtgrNo, dispSmallCtgrNo, inSearch, maxPrice, minPrice, pageNum, province, researchFlag, shippingCd, sortCd);
	}
}
