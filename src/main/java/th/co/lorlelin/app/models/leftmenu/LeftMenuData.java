/*
 * Wraps one left-menu result as request, response and status parts; toString nests each part's own
 * multi-line text, and a missing part prints as "null".
 */
package th.co.lorlelin.app.models.leftmenu;

import unnamed.JsonField;

public class LeftMenuData {

    @JsonField("request")
    public Request request;
    @JsonField("response")
    public Response response;
    @JsonField("status")
    public Status status;

    @Override
    public String toString() {

        return String.format("request: %s\nresponse: %s\nstatus: %s\n",
                request, response, status
                );
    }

}
