/*
 * Carries the appWidth value of a middle-category request; a null width prints as "appWidth:
 * null".
 */
package th.co.lorlelin.app.models.middlecategory;

import unnamed.JsonField;

public class Request {

    @JsonField("appWidth")
    public Long appWidth;

    @Override
    public String toString() {
        return  String.format("appWidth: %s\n", appWidth);
    }
}
