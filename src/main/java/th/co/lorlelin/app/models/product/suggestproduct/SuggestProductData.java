/*
 * Top-level suggest-product payload, grouping this package's Request, Response and Status under
 * the keys request, response and status.
 */
package th.co.lorlelin.app.models.product.suggestproduct;

import unnamed.JsonField;

public class SuggestProductData {
    @JsonField(value = "request")
    public Request request;
    @JsonField(value = "response")
    public Response response;
    @JsonField(value = "status")
    public Status status;

    @Override
    public String toString() {
        // Nested parts print their own multi-line text after each label, and a null part shows as
        // null.
        return String.format(
            "request: %s\n" +
            "response: %s\n" +
            "status: %s\n",
            request,
            response,
            status
        );
    }
}
