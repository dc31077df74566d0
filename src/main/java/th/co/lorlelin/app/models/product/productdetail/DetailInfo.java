/*
 * One entry of PrdDetail's detailInfo list, pairing the strings info and infoNm, which are bound
 * to same-named JSON keys.
 */
package th.co.lorlelin.app.models.product.productdetail;

import unnamed.JsonField;

public class DetailInfo {
	@JsonField(name = "info")
	public String info;
	
	@JsonField(name = "infoNm")
	public String infoNm;
	
	@Override
	public String toString() {
		return String.format(
				"info: %s\n"
				+ "infoNm: %s\n",
				info, infoNm);
	}
}
