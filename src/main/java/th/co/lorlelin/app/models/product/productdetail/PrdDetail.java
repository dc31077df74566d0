/*
 * Groups the detailInfo list, the SellerInfo and a viewDetailLink string, each bound to its JSON
 * key. toString prints the list through its own toString and embeds the seller dump.
 */
package th.co.lorlelin.app.models.product.productdetail;

import java.util.List;

import unnamed.JsonField;

public class PrdDetail {
	@JsonField(name = "detailInfo")
	public List<DetailInfo> detailInfo;
	
	@JsonField(name = "sellerInfo")
	public SellerInfo sellerInfo;
	
	@JsonField(name = "viewDetailLink")
	public String viewDetailLink;
	
	@Override
	public String toString() {
		return String.format(
				"detailInfo: %s\n"
				+ "sellerInfo: %s\n"
				+ "viewDetailLink: %s\n",
				detailInfo, sellerInfo, viewDetailLink);
	}
}
