/*
 * One entry of SellerInfo's prdList. All four fields, prdNo included, are strings bound to
 * same-named JSON keys and printed in declaration order.
 */
package th.co.lorlelin.app.models.product.productdetail;

import unnamed.JsonField;

public class PrdList {
	@JsonField(name = "prdImgUrl")
	public String prdImgUrl;
	
	@JsonField(name = "prdNm")
	public String prdNm;
	
	@JsonField(name = "prdNo")
	public String prdNo;
	
	@JsonField(name = "prdPrc")
	public String prdPrc;
	
	@Override
	public String toString() {
		return String.format(
				"prdImgUrl: %s\n"
				+ "prdNm: %s\n"
				+ "prdNo: %s\n"
				+ "prdPrc: %s\n",
				prdImgUrl, prdNm, prdNo, prdPrc);
	}
}
