/*
 * Status block of the product-review payload, a Long code and a text message, printed one per line
 * with nulls shown as null.
 */
package th.co.lorlelin.app.models.product.productreview;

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
