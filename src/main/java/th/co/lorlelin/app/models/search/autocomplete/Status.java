/*
 * Pairs a Long code with a String message; a null code prints as "null", and unboxing it would
 * throw.
 */
package th.co.lorlelin.app.models.search.autocomplete;

import unnamed.JsonField;

public class Status {

    @JsonField(name = "code")
    public Long code;

    @JsonField(name = "message")
    public String message;

    @Override
    public String toString() {
        return String.format("code: %s\nmessage: %s\n",
                code, message);
    }
}
