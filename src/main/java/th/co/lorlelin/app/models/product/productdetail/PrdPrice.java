/*
 * Nested in PrdBasic, it holds a Long dcRate and the strings finalDscPrc, selPrc and vatYn. The
 * same key names appear in the category ProductList but belong to a separate class.
 */
package th.co.lorlelin.app.models.product.productdetail;

import unnamed.JsonField;

public class PrdPrice {
	@JsonField(name = "dcRate")
	public Long dcRate;
	
	@JsonField(name = "finalDscPrc")
	public String finalDscPrc;
	
	@JsonField(name = "selPrc")
	public String selPrc;
	
	@JsonField(name = "vatYn")
	public String vatYn;
	
	@Override
	public String toString() {
		return String.format(
				"dcRate: %s\n"
				+ "finalDscPrc: %s\n"
				+ "selPrc: %s\n"
				+ "vatYn: %s\n",
				dcRate, finalDscPrc, selPrc, vatYn);
	}
}
