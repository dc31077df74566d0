/*
 * Wraps a single CardPromotion under the JSON key cardPromotion. toString prints its dump after a
 * "cardPromotion: " label.
 */
package th.co.lorlelin.app.models.product.productdetail;

import unnamed.JsonField;

public class Benefit {
	@JsonField(name = "cardPromotion")
	public CardPromotion cardPromotion;
	
	@Override
	public String toString() {
		return String.format(
				"cardPromotion: %s\n",
				cardPromotion);
	}
}
