/*
 * Holds the status of a reply, a numeric code and a message.
 */
package th.co.lorlelin.app.models.smallcategory;

import unnamed.JsonField;

public class Status {

    @JsonField(name = "code")
    public Long code;

    @JsonField(name = "message")
    public String message;

    @Override
    public String toString(){
        return String.format("code: %s\nmessage: %s\n",
                code,
                message);
    }
}
