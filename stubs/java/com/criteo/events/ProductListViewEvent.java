// Stand-in for the Criteo Events SDK (com.criteo.events.ProductListViewEvent): a product list was shown.
package com.criteo.events;

import com.criteo.events.product.Product;

import java.util.List;

public class ProductListViewEvent extends Event {
    public ProductListViewEvent(List<Product> products) {
    }
}
