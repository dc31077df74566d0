/*
 * One entry of Shipping's undelivery list. It pairs a regionNm string with a nested list of
 * RegionChild entries, both bound to their JSON keys.
 */
package th.co.lorlelin.app.models.product.productdetail;

import java.util.List;

import unnamed.JsonField;

public class Undelivery {
	@JsonField(name = "regionChild")
	public List<RegionChild> regionChild;
	
	@JsonField(name = "regionNm")
	public String regionNm;
	
	@Override
	public String toString() {
		return String.format(
				"regionChild: %s\n"
				+ "regionNm: %s\n",
				regionChild, regionNm);
	}
}
