/*
 * Nested in PrdInfo: it holds prdNm, a Long prdNo, a PrdPrice and a Long prdPurchaseOptType.
 * toString embeds the PrdPrice dump without indentation.
 */
package th.co.lorlelin.app.models.product.productdetail;

import unnamed.JsonField;

public class PrdBasic {
	@JsonField(name = "prdNm")
	public String prdNm;
	
	/**
	 * prdNo is a Long here but a String in Request and PrdList, so Long.valueOf(5).equals("5") is
	 * false. Convert one side before comparing.
	 */
	@JsonField(name = "prdNo")
	public Long prdNo;
	
	@JsonField(name = "prdPrice")
	public PrdPrice prdPrice;
	
	@JsonField(name = "prdPurchaseOptType")
	public Long prdPurchaseOptType;
	
	@Override
	public String toString() {
		return String.format(
				"prdNm: %s\n"
				+ "prdNo: %s\n"
				+ "prdPrice: %s\n"
				+ "prdPurchaseOptType: %s\n",
				prdNm, prdNo, prdPrice, prdPurchaseOptType);
	}
}
