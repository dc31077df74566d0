// Stand-in for IGAWorks IgawCommerceItemModel (com.igaworks.commerce): one purchased item of an order.
package com.igaworks.commerce;

public class IgawCommerceItemModel {
    public IgawCommerceItemModel(String orderID, String productID, double price, int quantity,
            IgawCommerce.Currency currency, IgawCommerceProductCategoryModel category) {
    }
}
