/*
 * Groups the request, response and status objects of one category product-list payload, each bound
 * to its JSON key; toString stacks their multi-line dumps.
 */
package th.co.lorlelin.app.models.product.moreproductlistcategory;

import unnamed.JsonField;

public class MoreProductListCategoryData {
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
