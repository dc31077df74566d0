/*
 * Status block of the suggest-product payload, a Long code and a text message, matching the other
 * Status classes field for field.
 */
package th.co.lorlelin.app.models.product.suggestproduct;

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
