/*
 * Shipping data within PrdInfo: the COD, eVoucherYn and label strings, two Boolean flags, and the
 * Undelivery list that nests down to RegionChild.
 */
package th.co.lorlelin.app.models.product.productdetail;

import java.util.List;

import unnamed.JsonField;

public class Shipping {
	/**
	 * The Java name cod differs from the JSON key "COD". Renaming the field is harmless, but
	 * changing the annotation changes which key binds.
	 */
	@JsonField(name = "COD")
	public String cod;
	
	@JsonField(name = "eVoucherYn")
	public String eVoucherYn;
	
	@JsonField(name = "freeShippingLabel")
	public String freeShippingLabel;
	
	/**
	 * isFreeShipping and isOverseaShipping are boxed Booleans, so if (shipping.isFreeShipping)
	 * throws NullPointerException when the value is null. Boolean.TRUE.equals(...) avoids that.
	 */
	@JsonField(name = "isFreeShipping")
	public Boolean isFreeShipping;
	
	@JsonField(name = "isOverseaShipping")
	public Boolean isOverseaShipping;
	
	@JsonField(name = "undelivery")
	public List<Undelivery> undelivery;
	
	@Override
	public String toString() {
		return String.format(
				"cod: %s\n"
				+ "eVoucherYn: %s\n"
				+ "freeShippingLabel: %s\n"
				+ "isFreeShipping: %s\n"
				+ "isOverseaShipping: %s\n"
				+ "undelivery: %s\n",
				cod, eVoucherYn, freeShippingLabel, isFreeShipping, isOverseaShipping, undelivery);
	}
}
