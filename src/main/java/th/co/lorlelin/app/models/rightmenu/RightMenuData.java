/*
 * Top-level right-menu payload, grouping this package's Request, Response and Status under
 * request, response and status and printing each under its label.
 */
package th.co.lorlelin.app.models.rightmenu;

import unnamed.JsonField;

public class RightMenuData {
    @JsonField(value = "request")
    public Request request;
    @JsonField(value = "response")
    public Response response;
    @JsonField(value = "status")
    public Status status;

    @Override
    public String toString() {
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
