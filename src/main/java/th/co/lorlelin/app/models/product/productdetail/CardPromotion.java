/*
 * Holds the label and popupLink strings, both bound to same-named JSON keys and printed one per
 * line by toString.
 */
package th.co.lorlelin.app.models.product.productdetail;

import unnamed.JsonField;

public class CardPromotion {
	@JsonField(name = "label")
	public String label;
	
	@JsonField(name = "popupLink")
	public String popupLink;
	
	@Override
	public String toString() {
		return String.format(
				"label: %s\n"
				+ "popupLink: %s\n",
				label, popupLink);
	}
}
