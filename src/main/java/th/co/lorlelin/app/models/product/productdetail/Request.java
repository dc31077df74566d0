/*
 * Holds only prdNo, kept as a String, bound to its JSON key and printed on one line.
 */
package th.co.lorlelin.app.models.product.productdetail;

import unnamed.JsonField;

public class Request {
	@JsonField(name = "prdNo")
	public String prdNo;
	
	@Override
	public String toString() {
		return String.format(
				"prdNo: %s\n",
				prdNo);
	}
}
