/*
 * Holds three strings. code here is a String, unlike the Long code in Status, so the two cannot be
 * compared without converting one of them.
 */
package th.co.lorlelin.app.models.product.productdetail;

import unnamed.JsonField;

public class PrdStatus {
	@JsonField(name = "code")
	public String code;
	
	@JsonField(name = "isProductOwnerYn")
	public String isProductOwnerYn;
	
	@JsonField(name = "saleProductYn")
	public String saleProductYn;
	
	@Override
	public String toString() {
		return String.format(
				"code: %s\n"
				+ "isProductOwnerYn: %s\n"
				+ "saleProductYn: %s\n",
				code, isProductOwnerYn, saleProductYn);
	}
}
