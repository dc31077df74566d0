/*
 * Wraps a Q&A request, response and status in one object. The unqualified names Request, Response
 * and Status resolve to this package's classes, not to the productlist classes of the same names.
 */
package th.co.lorlelin.app.models.product.productqna;

import unnamed.JsonField;

public class ProductQnAData {

    @JsonField(name = "request")
    public Request request;

    @JsonField(name = "response")
    public Response response;

    @JsonField(name = "status")
    public Status status;

    @Override
    public String toString() {
        return String.format(""
                        + "request: %s\n"
                        + "response: %s\n"
                        + "status: %s\n"
                , request
                , response
                , status);
    }
}
