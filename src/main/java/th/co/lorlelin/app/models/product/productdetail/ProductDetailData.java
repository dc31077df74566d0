/*
 * Top of the product-detail tree: it binds request, response and status to their JSON keys.
 * toString cascades into every nested object's dump.
 */
package th.co.lorlelin.app.models.product.productdetail;

import unnamed.JsonField;

public class ProductDetailData {
	@JsonField(name = "request")
	public Request request;
	
	@JsonField(name = "response")
	public Response response;
	
	@JsonField(name = "status")
	public Status status;
	
	@Override
	public String toString() {
		return String.format(
				"request: %s\n"
				+ "response: %s\n"
				+ "status: %s\n",
				request, response, status);
	}
}
