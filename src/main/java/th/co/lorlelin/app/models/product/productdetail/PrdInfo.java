/*
 * Central node of the detail Response. It links the Benefit, the CtgrInfo list, the PrdBasic and
 * the Shipping to the strings and numbers for option counts and purchase limits. Every field is
 * bound to the JSON key of the same name. toString prints them all in declaration order, nesting
 * each child's multi-line dump in place.
 */
package th.co.lorlelin.app.models.product.productdetail;

import java.util.List;

import unnamed.JsonField;

public class PrdInfo {
	@JsonField(name = "addWishListUrl")
	public String addWishListUrl;
	
	/**
	 * benefit, prdBasic and shipping are nested objects, and any of them may be null. Chained
	 * access such as prdInfo.prdBasic.prdPrice.selPrc throws NullPointerException at the first
	 * missing link.
	 */
	@JsonField(name = "benefit")
	public Benefit benefit;
	
	@JsonField(name = "ctgrInfo")
	public List<CtgrInfo> ctgrInfo;
	
	@JsonField(name = "insOptCnt")
	public String insOptCnt;
	
	/**
	 * The limit flags are strings, while selLimitQty, selMinLimitQty and selLimitPrdBuyCnt are
	 * boxed Longs. Nothing here relates a flag to its quantity or checks that the minimum stays
	 * below the maximum.
	 */
	@JsonField(name = "isSelLimitYN")
	public String isSelLimitYN;
	
	@JsonField(name = "isSelMinLimitYN")
	public String isSelMinLimitYN;
	
	@JsonField(name = "optionStckNo")
	public String optionStckNo;
	
	@JsonField(name = "prdBasic")
	public PrdBasic prdBasic;
	
	/**
	 * prdBenefitIcon and prdImg are plain string lists. An empty list and a null field are
	 * distinct states, so check both before indexing, e.g. prdImg.get(0).
	 */
	@JsonField(name = "prdBenefitIcon")
	public List<String> prdBenefitIcon;
	
	@JsonField(name = "prdImg")
	public List<String> prdImg;
	
	@JsonField(name = "selLimitPrdBuyCnt")
	public Long selLimitPrdBuyCnt;
	
	@JsonField(name = "selLimitQty")
	public Long selLimitQty;
	
	@JsonField(name = "selLimitTypCd")
	public String selLimitTypCd;
	
	@JsonField(name = "selMinLimitQty")
	public Long selMinLimitQty;
	
	@JsonField(name = "selMinLimitTypCd")
	public String selMinLimitTypCd;
	
	/**
	 * selOptCnt and insOptCnt are strings, unlike the Long limit fields, so counting logic must
	 * parse them first.
	 */
	@JsonField(name = "selOptCnt")
	public String selOptCnt;
	
	@JsonField(name = "shipping")
	public Shipping shipping;
	
	@JsonField(name = "shockingDealYn")
	public String shockingDealYn;
	
	@Override
	public String toString() {
		return String.format(
				"addWishListUrl: %s\n"
				+ "benefit: %s\n"
				+ "ctgrInfo: %s\n"
				+ "insOptCnt: %s\n"
				+ "isSelLimitYN: %s\n"
				+ "isSelMinLimitYN: %s\n"
				+ "optionStckNo: %s\n"
				+ "prdBasic: %s\n"
				+ "prdBenefitIcon: %s\n"
				+ "prdImg: %s\n"
				+ "selLimitPrdBuyCnt: %s\n"
				+ "selLimitQty: %s\n"
				+ "selLimitTypCd: %s\n"
				+ "selMinLimitQty: %s\n"
				+ "selMinLimitTypCd: %s\n"
				+ "selOptCnt: %s\n"
				+ "shipping: %s\n"
				+ "shockingDealYn: %s\n",
				addWishListUrl, benefit, ctgrInfo, insOptCnt, isSelLimitYN, isSelMinLimitYN, optionStckNo, prdBasic, prdBenefitIcon, prdImg, selLimitPrdBuyCnt, selLimitQty, selLimitTypCd, selMinLimitQty, selMinLimitTypCd, selOptCnt, shipping, shockingDealYn);
	}
}
