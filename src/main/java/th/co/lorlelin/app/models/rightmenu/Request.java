/*
 * Holds the right-menu request's single appWidth parameter as a Long, unlike the String appWidth
 * in the suggest-product Request.
 */
package th.co.lorlelin.app.models.rightmenu;

import unnamed.JsonField;

public class Request {
    @JsonField(value = "appWidth")
    public Long appWidth;

    @Override
    public String toString() {
        return String.format(
            "appWidth: %s\n",
            appWidth
        );
    }
}
