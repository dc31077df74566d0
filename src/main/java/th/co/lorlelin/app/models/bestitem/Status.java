package th.co.lorlelin.app.models.bestitem;

import unnamed.JsonField;

/**
 * 'code' is a String here, while the big-category Status holds it as a Long.
 */
public class Status {

    /* API fields (populated by JSON parser)---------------------------------------------------- */

    @JsonField(name = "code")
    public String code;

    @JsonField(name = "message")
    public String message;
}
