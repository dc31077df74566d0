/*
 * Carries the appWidth and pageNum request values as Long objects. Both are null until assigned
 * and print one per line.
 */
package th.co.lorlelin.app.models.eventtab;

import unnamed.JsonField;

public class Request {

    public Request() {
    }

    @JsonField(name = "appWidth")
    public Long appWidth;

    @JsonField(name = "pageNum")
    public Long pageNum;

    @Override
    public String toString() {
        return String.format("appWidth: %s\npageNum: %s\n", appWidth, pageNum);
    }
}
