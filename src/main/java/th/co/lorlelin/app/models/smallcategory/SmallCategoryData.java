/*
 * Wraps one whole small-category reply, joining its request, response and status parts and
 * printing them together.
 */
package th.co.lorlelin.app.models.smallcategory;

import unnamed.JsonField;

public class SmallCategoryData {

    @JsonField(name = "request")
    public Request request;

    @JsonField(name = "response")
    public Response response;

    @JsonField(name = "status")
    public Status status;

    @Override
    public String toString(){
        return String.format("request: %s\nresponse: %s\nstatus: %s\n",
                request,
                response,
                status);
    }
}
