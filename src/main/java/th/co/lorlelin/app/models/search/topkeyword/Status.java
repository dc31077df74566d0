/*
 * Numeric code and text message pair read from JSON; toString prints each on its own line.
 */
package th.co.lorlelin.app.models.search.topkeyword;

import unnamed.JsonField;

public class Status {

    @JsonField(name = "code")
    public Long code;

    @JsonField(name = "message")
    public String message;

    @Override
    public String toString() {
        return String.format("code: %s\nmessage: %s\n", code, message);
    }
}
