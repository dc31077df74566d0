/*
 * Carries the appWidth value of a left-menu request; a null width prints as "appWidth: null".
 */
package th.co.lorlelin.app.models.leftmenu;

import unnamed.JsonField;

public class Request {

    @JsonField("appWidth")
    public Long appWidth;

    @Override
    public String toString() {
        return String.format("appWidth: %s\n", appWidth);

    }

}
