/*
 * Top-level shape of the best-item JSON reply, split into its request, response and status
 * sections, each a class in this package.
 */
package th.co.lorlelin.app.models.bestitem;

import unnamed.JsonField;

public class BestItemData {

    /* API fields (populated by JSON parser)---------------------------------------------------- */

    @JsonField(name = "request")
    public Request request;

    @JsonField(name = "response")
    public Response response;

    @JsonField(name = "status")
    public Status status;
}
