/*
 * Groups the request, response and status of one search product-list payload. These types resolve
 * to this package, not to the same-named classes of the category package.
 */
package th.co.lorlelin.app.models.product.moreproductlistsearch;

import unnamed.JsonField;

public class MoreProductListSearchData {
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
