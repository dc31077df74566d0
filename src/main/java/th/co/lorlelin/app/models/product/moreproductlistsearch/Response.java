/*
 * Holds the search result list and its totalCount, each bound to its JSON key and printed on
 * separate lines.
 */
package th.co.lorlelin.app.models.product.moreproductlistsearch;

import java.util.List;

import unnamed.JsonField;

public class Response {
	/**
	 * Elements are typed only as Object, not ProductList, so callers must check and cast each one
	 * before reading its fields.
	 */
	@JsonField(name = "productList")
	public List<Object> productList;
	
	@JsonField(name = "totalCount")
	public Long totalCount;
	
	@Override
	public String toString() {
		return String.format(
				"productList: %s\n"
				+ "totalCount: %s\n",
				productList, totalCount);
	}
}
