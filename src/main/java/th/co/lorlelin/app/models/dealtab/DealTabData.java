/*
 * Wraps one deal tab reply as three parts, each mapped from the JSON key of the same name: request
 * parameters, response payload and status.
 */
package th.co.lorlelin.app.models.dealtab;

import unnamed.JsonField;

public class DealTabData {

    /**
     * Creates empty parts rather than leaving them null, so callers can read request, response and
     * status before any JSON is applied.
     */
    public DealTabData() {
        this.request = new Request();
        this.response = new Response();
        this.status = new Status();
    }

    public DealTabData(Request request, Response response, Status status) {
        this.request = request;
        this.response = response;
        this.status = status;
    }

    @JsonField(name = "request")
    public Request request;

    @JsonField(name = "response")
    public Response response;

    @JsonField(name = "status")
    public Status status;

    @Override
    public String toString() {
        // Each part's own multi-line toString is inlined under its label.
        return String.format("request: %s\nresponse: %s\nstatus: %s\n", request, response, status);
    }
}
