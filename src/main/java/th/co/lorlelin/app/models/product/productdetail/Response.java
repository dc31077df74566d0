/*
 * Holds the body of a product-detail payload: three link strings, the postSnsSet list and five
 * nested blocks (PrdDetail, PrdInfo, PrdQna, PrdReview and PrdStatus). Each is bound to the JSON
 * key of the same name.
 */
package th.co.lorlelin.app.models.product.productdetail;

import java.util.List;

import unnamed.JsonField;

public class Response {
	@JsonField(name = "exchangeUrl")
	public String exchangeUrl;
	
	@JsonField(name = "postSnsSet")
	public List<PostSnsSet> postSnsSet;
	
	@JsonField(name = "prdDetail")
	public PrdDetail prdDetail;
	
	@JsonField(name = "prdInfo")
	public PrdInfo prdInfo;
	
	@JsonField(name = "prdQna")
	public PrdQna prdQna;
	
	@JsonField(name = "prdReview")
	public PrdReview prdReview;
	
	@JsonField(name = "prdStatus")
	public PrdStatus prdStatus;
	
	@JsonField(name = "productListUrl")
	public String productListUrl;
	
	/**
	 * Dumps eight fields in declaration order. Each nested block contributes its own lines, so one
	 * call can print the whole detail tree down to RegionChild.
	 */
	@Override
	public String toString() {
		return String.format(
				"exchangeUrl: %s\n"
				+ "postSnsSet: %s\n"
				+ "prdDetail: %s\n"
				+ "prdInfo: %s\n"
				+ "prdQna: %s\n"
				+ "prdReview: %s\n"
				+ "prdStatus: %s\n"
				+ "productListUrl: %s\n",
				exchangeUrl, postSnsSet, prdDetail, prdInfo, prdQna, prdReview, prdStatus, productListUrl);
	}
}
