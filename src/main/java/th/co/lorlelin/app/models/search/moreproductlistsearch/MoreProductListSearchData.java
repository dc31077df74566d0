/*
 * Top-level reply for the more-products search, shaped like the autocomplete one but typed with
 * this package's own Request, Response and Status classes.
 */
package th.co.lorlelin.app.models.search.moreproductlistsearch;

import unnamed.JsonField;

public class MoreProductListSearchData {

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
