/*
 * Groups a product-review payload into this package's Request, Response and Status parts and
 * prints all three as labelled text.
 */
package th.co.lorlelin.app.models.product.productreview;

import unnamed.JsonField;

public class ProductReviewData {
    @JsonField(value = "request")
    public Request request;
    @JsonField(value = "response")
    public Response response;
    @JsonField(value = "status")
    public Status status;

    @Override
    public String toString() {
        // Each part's own multi-line text follows its label without indentation, and a null part
        // prints as null.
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
