/*
 * One entry of the detail Response's postSnsSet list, holding scheme and type strings bound to
 * same-named JSON keys.
 */
package th.co.lorlelin.app.models.product.productdetail;

import unnamed.JsonField;

public class PostSnsSet {
	@JsonField(name = "scheme")
	public String scheme;
	
	@JsonField(name = "type")
	public String type;
	
	@Override
	public String toString() {
		return String.format(
				"scheme: %s\n"
				+ "type: %s\n",
				scheme, type);
	}
}
