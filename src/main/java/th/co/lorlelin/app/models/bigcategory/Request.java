/*
 * Request section of the category reply, holding the appWidth value from the JSON. toString prints
 * it as "appWidth: " and the value plus a newline.
 */
package th.co.lorlelin.app.models.bigcategory;

import unnamed.JsonField;

public class Request {

    /* API fields (populated by JSON parser)---------------------------------------------------- */

    @JsonField(name = "appWidth")
    public Long appWidth;

    /* Methods---------------------------------------------------------------------------------- */

    @Override
    public String toString() {
        return String.format("appWidth: %s\n",
                appWidth);
    }
}
