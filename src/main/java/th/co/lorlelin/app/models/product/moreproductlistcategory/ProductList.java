/*
 * Holds one element of the category Response's productList: twenty public fields, each bound by
 * the annotation to the JSON key of the same name. toString prints them in declaration order, one
 * "name: value" line apiece.
 */
package th.co.lorlelin.app.models.product.moreproductlistcategory;

import unnamed.JsonField;

public class ProductList {
	@JsonField(name = "appCdtFreeYn")
	public String appCdtFreeYn;
	
	@JsonField(name = "baseImgUrl")
	public String baseImgUrl;
	
	@JsonField(name = "buySatisfy")
	public String buySatisfy;
	
	/**
	 * dcRate and prdNo are the only numeric fields here. As boxed Long values they can be null,
	 * and auto-unboxing a null one into a long throws NullPointerException.
	 */
	@JsonField(name = "dcRate")
	public Long dcRate;
	
	@JsonField(name = "dealYn")
	public String dealYn;
	
	@JsonField(name = "dlvMthdCd")
	public String dlvMthdCd;
	
	/**
	 * finalDscPrc and selPrc are strings, so comparing them orders text, where "100" sorts before
	 * "9". Any numeric use needs parsing, and parsing fails on non-numeric text.
	 */
	@JsonField(name = "finalDscPrc")
	public String finalDscPrc;
	
	@JsonField(name = "freeInstallmentYn")
	public String freeInstallmentYn;
	
	@JsonField(name = "freeShippingYn")
	public String freeShippingYn;
	
	@JsonField(name = "mallPnt")
	public String mallPnt;
	
	@JsonField(name = "mallPntYn")
	public String mallPntYn;
	
	@JsonField(name = "minorSelCnYn")
	public String minorSelCnYn;
	
	@JsonField(name = "nckNm")
	public String nckNm;
	
	@JsonField(name = "prdDtUrl")
	public String prdDtUrl;
	
	@JsonField(name = "prdEvlTotQty")
	public String prdEvlTotQty;
	
	@JsonField(name = "prdNm")
	public String prdNm;
	
	@JsonField(name = "prdNo")
	public Long prdNo;
	
	@JsonField(name = "selMthdCd")
	public String selMthdCd;
	
	@JsonField(name = "selPrc")
	public String selPrc;
	
	@JsonField(name = "selStatCd")
	public String selStatCd;
	
	@Override
	public String toString() {
		// Each %s takes the argument in the same position. A %s with no argument throws
		// MissingFormatArgumentException, while an extra argument is silently ignored, so keep
		// both lists in step when adding a field. Null fields print as the text null.
		return String.format(
				"appCdtFreeYn: %s\n"
				+ "baseImgUrl: %s\n"
				+ "buySatisfy: %s\n"
				+ "dcRate: %s\n"
				+ "dealYn: %s\n"
				+ "dlvMthdCd: %s\n"
				+ "finalDscPrc: %s\n"
				+ "freeInstallmentYn: %s\n"
				+ "freeShippingYn: %s\n"
				+ "mallPnt: %s\n"
				+ "mallPntYn: %s\n"
				+ "minorSelCnYn: %s\n"
				+ "nckNm: %s\n"
				+ "prdDtUrl: %s\n"
				+ "prdEvlTotQty: %s\n"
				+ "prdNm: %s\n"
				+ "prdNo: %s\n"
				+ "selMthdCd: %s\n"
				+ "selPrc: %s\n"
				+ "selStatCd: %s\n",
				appCdtFreeYn, baseImgUrl, buySatisfy, dcRate, dealYn, dlvMthdCd, finalDscPrc, freeInstallmentYn, freeShippingYn, mallPnt, mallPntYn, minorSelCnYn, nckNm, prdDtUrl, prdEvlTotQty, prdNm, prdNo, selMthdCd, selPrc, selStatCd);
	}
}
