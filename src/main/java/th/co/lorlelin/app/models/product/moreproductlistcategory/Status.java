/*
 * Holds a numeric code and a message, each bound to its JSON key and printed by toString on
 * separate lines.
 */
package th.co.lorlelin.app.models.product.moreproductlistcategory;

import unnamed.JsonField;

public class Status {
	/**
	 * code is a boxed Long, so compare it with equals or after a null check. == tests identity,
	 * which fails for equal values outside the small Long cache, e.g. 200 against 200.
	 */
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
