/*
 * Cart summary from JSON: a count under cnt and two lists of product strings under prdList and
 * bunchPrdList.
 */
package th.co.lorlelin.app.models.cart;

import java.util.List;

import unnamed.JsonField;

public class CartInfo {

    @JsonField(name = "cnt")
    public int cartCount;

    @JsonField(name = "prdList")
    public List<String> individualProductList;

    @JsonField(name = "bunchPrdList")
    public List<String> bulkProductList;

}
