/*
 * Status of the preload document: a boxed Long code that is null when absent, and a message,
 * printed as two lines.
 */
package th.co.lorlelin.app.models.preload;

import unnamed.JsonField;

public class Status {
    @JsonField(value = "code")
    public Long code;
    @JsonField(value = "message")
    public String message;

    public String toString()
    {
        return String.format("code: %s\n",this.code)
            +String.format("message: %s\n",this.message);
    }
}
