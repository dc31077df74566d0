/*
 * Top-level autocomplete reply with public, mutable request, response and status objects, each
 * null until set; toString nests their multi-line text under one label each.
 */
package th.co.lorlelin.app.models.search.autocomplete;

import unnamed.JsonField;

public class AutoCompleteData {

    @JsonField(name = "request")
    public Request request;

    @JsonField(name = "response")
    public Response response;

    @JsonField(name = "status")
    public Status status;

    @Override
    public String toString() {
        return String.format("request: %s\nresponse: %s\nstatus: %s\n",
                request, response, status);
    }
}
