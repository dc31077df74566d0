/*
 * Top-level wrapper grouping the request, response and status objects; toString nests each part's
 * own multi-line text under its label.
 */
package th.co.lorlelin.app.models.search.topkeyword;

import unnamed.JsonField;

public class TopKeyWordData {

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
