/*
 * Status block of the right-menu payload, a Long code and a message; a null code prints as null.
 */
package th.co.lorlelin.app.models.rightmenu;

import unnamed.JsonField;

public class Status {
    @JsonField(value = "code")
    public Long code;
    @JsonField(value = "message")
    public String message;

    @Override
    public String toString() {
        return String.format(
            "code: %s\n" +
            "message: %s\n",
            code,
            message
        );
    }
}
