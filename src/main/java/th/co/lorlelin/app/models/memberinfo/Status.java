/*
 * Holds the code and message of a member-info result; either may be null, and a null prints as
 * "null".
 */
package th.co.lorlelin.app.models.memberinfo;

import unnamed.JsonField;

public class Status {

    @JsonField("code")
    public Long code;

    @JsonField("message")
    public String message;

    @Override
    public String toString() {
        return String.format("code: %s\nmessage: %s\n", code, message);
    }
}
