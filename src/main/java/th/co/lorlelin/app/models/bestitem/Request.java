package th.co.lorlelin.app.models.bestitem;

import unnamed.JsonField;

/**
 * Both fields are private and this class gives no accessors for them.
 */
public class Request {

    /* API fields (populated by JSON parser)---------------------------------------------------- */

    @JsonField(name = "appWidth")
    private Integer appWidth;

    @JsonField(name = "pageNum")
    private Integer pageNum;
}
