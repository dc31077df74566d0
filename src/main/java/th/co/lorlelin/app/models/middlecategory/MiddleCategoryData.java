/*
 * Wraps one middle-category result as request, response and status parts; toString nests each
 * part's text and prints "null" for a missing one.
 */
package th.co.lorlelin.app.models.middlecategory;

import unnamed.JsonField;

public class MiddleCategoryData {

    @JsonField("request")
    public Request request;

    @JsonField("response")
    public Response response;

    @JsonField("status")
    public Status status;

    @Override
    public String toString() {
        return String.format("request: %s\nresponse: %s\nstatus: %s\n", request, response, status);
    }
}
