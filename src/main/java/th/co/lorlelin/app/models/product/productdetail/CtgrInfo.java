/*
 * Describes one item of PrdInfo's ctgrInfo list: the strings ctgrNm, ctgrUrl and type, each bound
 * to its JSON key and printed in that order.
 */
package th.co.lorlelin.app.models.product.productdetail;

import unnamed.JsonField;

public class CtgrInfo {
	@JsonField(name = "ctgrNm")
	public String ctgrNm;
	
	@JsonField(name = "ctgrUrl")
	public String ctgrUrl;
	
	@JsonField(name = "type")
	public String type;
	
	@Override
	public String toString() {
		return String.format(
				"ctgrNm: %s\n"
				+ "ctgrUrl: %s\n"
				+ "type: %s\n",
				ctgrNm, ctgrUrl, type);
	}
}
