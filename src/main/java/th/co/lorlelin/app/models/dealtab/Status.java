/*
 * Holds the reply status code as a Long and its message text. Both are null until assigned and
 * print one per line.
 */
package th.co.lorlelin.app.models.dealtab;

import unnamed.JsonField;

public class Status {

    public Status() {
    }

    @JsonField(name = "code")
    public Long code;

    @JsonField(name = "message")
    public String message;

    @Override
    public String toString() {
        return String.format("code: %s\nmessage: %s\n", code, message);
    }
}
