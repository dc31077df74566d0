/*
 * Holds the detail payload's Long code and message string, bound to same-named JSON keys and
 * printed one per line.
 */
package th.co.lorlelin.app.models.product.productdetail;

import unnamed.JsonField;

public class Status {
	@JsonField(name = "code")
	public Long code;
	
	@JsonField(name = "message")
	public String message;
	
	@Override
	public String toString() {
		return String.format(
				"code: %s\n"
				+ "message: %s\n",
				code, message);
	}
}
