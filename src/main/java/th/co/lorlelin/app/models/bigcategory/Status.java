/*
 * Status block of the category reply, holding a numeric code and a message from JSON.
 */
package th.co.lorlelin.app.models.bigcategory;

import unnamed.JsonField;

public class Status {

    /* API fields (populated by JSON parser)---------------------------------------------------- */

    @JsonField(name = "code")
    public Long code;

    @JsonField(name = "message")
    public String message;

    /* Methods---------------------------------------------------------------------------------- */

    @Override
    public String toString() {
        // Prints two lines, e.g. code 0 and message ok give "code: 0" then "message: ok".
        return String.format("code: %s\n" +
                        "message: %s\n",
                code,
                message);
    }
}
