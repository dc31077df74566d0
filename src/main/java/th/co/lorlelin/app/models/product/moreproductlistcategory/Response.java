/*
 * Holds the category result: basePattern, a typed list of ProductList entries and a totalCount,
 * each bound to its JSON key.
 */
package th.co.lorlelin.app.models.product.moreproductlistcategory;

import java.util.List;

import unnamed.JsonField;

public class Response {
	@JsonField(name = "basePattern")
	public String basePattern;
	
	@JsonField(name = "productList")
	public List<ProductList> productList;
	
	/**
	 * totalCount is stored apart from the list, and nothing here ties it to productList.size().
	 */
	@JsonField(name = "totalCount")
	public Long totalCount;
	
	@Override
	public String toString() {
		return String.format(
				"basePattern: %s\n"
				+ "productList: %s\n"
				+ "totalCount: %s\n",
				basePattern, productList, totalCount);
	}
}
