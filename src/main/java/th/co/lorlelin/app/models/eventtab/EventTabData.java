/*
 * Wraps one event tab reply as request, response and status parts, each mapped from the matching
 * JSON key.
 */
package th.co.lorlelin.app.models.eventtab;

import unnamed.JsonField;

public class EventTabData {

    /**
     * Creates each part empty, so none is null before JSON is applied.
     */
    public EventTabData() {
        this.request = new Request();
        this.response = new Response();
        this.status = new Status();
    }

    @JsonField(name = "request")
    public Request request;

    @JsonField(name = "response")
    public Response response;

    @JsonField(name = "status")
    public Status status;

    @Override
    public String toString() {
        return String.format("request: %s\nresponse: %s\nstatus: %s\n", request, response, status);
    }
}
