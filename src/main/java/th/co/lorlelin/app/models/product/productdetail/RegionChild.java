/*
 * Leaf of the undelivery tree, holding a single childNm string bound to its JSON key.
 */
package th.co.lorlelin.app.models.product.productdetail;

import unnamed.JsonField;

public class RegionChild {
	@JsonField(name = "childNm")
	public String childNm;
	
	@Override
	public String toString() {
		return String.format(
				"childNm: %s\n",
				childNm);
	}
}
