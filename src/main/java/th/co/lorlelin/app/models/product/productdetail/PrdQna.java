/*
 * Holds a qnaApiUrl string and a Long totalCount. The count is stored as given, with nothing here
 * linking it to what that URL returns.
 */
package th.co.lorlelin.app.models.product.productdetail;

import unnamed.JsonField;

public class PrdQna {
	@JsonField(name = "qnaApiUrl")
	public String qnaApiUrl;
	
	@JsonField(name = "totalCount")
	public Long totalCount;
	
	@Override
	public String toString() {
		return String.format(
				"qnaApiUrl: %s\n"
				+ "totalCount: %s\n",
				qnaApiUrl, totalCount);
	}
}
