// Stand-in for the Criteo Events SDK (com.criteo.events.product.Product): one product of an event.
package com.criteo.events.product;

public class Product {
    public Product(String productId, double price) {
    }
}
