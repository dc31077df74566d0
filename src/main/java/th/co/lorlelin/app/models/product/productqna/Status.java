/*
 * Code and message for the Q&A data, laid out like productlist's Status but kept as a separate
 * class.
 */
package th.co.lorlelin.app.models.product.productqna;

import unnamed.JsonField;

public class Status {

    /**
     * Long wrapper, so the code can be null.
     */
    @JsonField(name = "code")
    public Long code;

    @JsonField(name = "message")
    public String message;

    @Override
    public String toString() {
        return String.format(""
                        + "code: %s\n"
                        + "message: %s\n"
                , code
                , message);
    }
}
