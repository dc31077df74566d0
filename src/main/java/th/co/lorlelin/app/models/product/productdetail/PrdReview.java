/*
 * Holds a reviewApiUrl string and a Long totalCount. The count is stored as given, with nothing
 * here linking it to that URL.
 */
package th.co.lorlelin.app.models.product.productdetail;

import unnamed.JsonField;

public class PrdReview {
	@JsonField(name = "reviewApiUrl")
	public String reviewApiUrl;
	
	@JsonField(name = "totalCount")
	public Long totalCount;
	
	@Override
	public String toString() {
		return String.format(
				"reviewApiUrl: %s\n"
				+ "totalCount: %s\n",
				reviewApiUrl, totalCount);
	}
}
