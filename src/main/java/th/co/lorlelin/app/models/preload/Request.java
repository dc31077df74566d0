/*
 * Holds the appWidth value from the preload request object, boxed so it may be null, and prints it
 * as one line.
 */
package th.co.lorlelin.app.models.preload;

import unnamed.JsonField;

public class Request {
    @JsonField(value = "appWidth")
    public Long appWidth;
    public String toString()
    {
        return String.format("appWidth: %s\n",this.appWidth);
    }
}
