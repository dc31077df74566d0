/*
 * Holds one status value under the JSON key status, built by the constructor from the caller's
 * message, and toString renders that value.
 */
package th.co.lorlelin.app.models.BasicResponse;

import unnamed.JsonField;

public class ErrorResponse {

    private static final String TAG = "ErrorResponse";

    @SuppressWarnings("unused")
    @JsonField(name = "status")
    public Status status;

    /* Constructors----------------------------------------------------------------------------- */

    /* Constructor : Create a status with code 0 and the given message. */
    public ErrorResponse(String message) {
        status = new Status(0, message);
    }

    /* Methods---------------------------------------------------------------------------------- */

    @Override
    public String toString() {
        // Gives "status: " followed by the status object's own toString and a newline, or "status:
        // null" if the field was cleared.
        return String.format("status: %s\n",
                status);
    }
}
