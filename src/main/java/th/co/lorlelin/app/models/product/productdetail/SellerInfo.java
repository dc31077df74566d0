/*
 * Describes the seller within PrdDetail: flag and link strings, a list of PrdList entries and the
 * seller numbers, each bound to its same-named JSON key and printed in order.
 */
package th.co.lorlelin.app.models.product.productdetail;

import java.util.List;

import unnamed.JsonField;

public class SellerInfo {
	/**
	 * eVoucherYn here is independent of the field with the same key in Shipping. Nothing keeps the
	 * two values in agreement.
	 */
	@JsonField(name = "eVoucherYn")
	public String eVoucherYn;
	
	@JsonField(name = "hmpgUrl")
	public String hmpgUrl;
	
	@JsonField(name = "isPartonYn")
	public String isPartonYn;
	
	@JsonField(name = "popupLink")
	public String popupLink;
	
	@JsonField(name = "powerYn")
	public String powerYn;
	
	/**
	 * prdList may be null or empty. Each PrdList element carries its prdNo as a String.
	 */
	@JsonField(name = "prdList")
	public List<PrdList> prdList;
	
	@JsonField(name = "satisfaction")
	public String satisfaction;
	
	@JsonField(name = "sellerHomeNo")
	public String sellerHomeNo;
	
	/**
	 * sellerMemNo is a boxed Long, while sellerHomeNo is a String, so the two need conversion
	 * before they can be compared.
	 */
	@JsonField(name = "sellerMemNo")
	public Long sellerMemNo;
	
	@JsonField(name = "sellerStoreNm")
	public String sellerStoreNm;
	
	@Override
	public String toString() {
		return String.format(
				"eVoucherYn: %s\n"
				+ "hmpgUrl: %s\n"
				+ "isPartonYn: %s\n"
				+ "popupLink: %s\n"
				+ "powerYn: %s\n"
				+ "prdList: %s\n"
				+ "satisfaction: %s\n"
				+ "sellerHomeNo: %s\n"
				+ "sellerMemNo: %s\n"
				+ "sellerStoreNm: %s\n",
				eVoucherYn, hmpgUrl, isPartonYn, popupLink, powerYn, prdList, satisfaction, sellerHomeNo, sellerMemNo, sellerStoreNm);
	}
}
