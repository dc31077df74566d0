// Stand-in for IGAWorks IgawCommerceProductModel (com.igaworks.commerce): one product of a commerce event.
package com.igaworks.commerce;

import java.util.Map;

public class IgawCommerceProductModel {
    public IgawCommerceProductModel(String productID, String productName, Double price, Double discount,
            Integer quantity, IgawCommerce.Currency currency, IgawCommerceProductCategoryModel category,
            Map<String, String> extraAttrs) {
    }
}
