/*
 * Holds the request part of a small-category reply, carrying just the app width.
 */
package th.co.lorlelin.app.models.smallcategory;

import unnamed.JsonField;

public class Request {

    @JsonField(name = "appWidth")
    public Long appWidth;

    @Override
    public String toString(){
        return String.format("appWidth: %s\n",appWidth);
    }
}
