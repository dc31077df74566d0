package th.co.lorlelin.app.models.product.productlist;

import unnamed.JsonField;

/**
 * Top-level payload of the product-list call. Any part missing from the JSON stays null.
 */
public class ProductListData {

    @JsonField(name = "request")
    public Request request;

    @JsonField(name = "response")
    public Response response;

    @JsonField(name = "status")
    public Status status;
}
