/*
 * Status code and message for the productlist package, printed one per line by toString.
 */
package th.co.lorlelin.app.models.product.productlist;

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
