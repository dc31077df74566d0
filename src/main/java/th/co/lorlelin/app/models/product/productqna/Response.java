/*
 * Q&A reply fields pagingTotcnt, a Long, and postQnaLink, a String; toString prints each on its
 * own line.
 */
package th.co.lorlelin.app.models.product.productqna;

import unnamed.JsonField;

public class Response {

    @JsonField(name = "pagingTotcnt")
    public Long pagingTotcnt;

    @JsonField(name = "postQnaLink")
    public String postQnaLink;

    @Override
    public String toString() {
        return String.format(""
                        + "pagingTotcnt: %s\n"
                        + "postQnaLink: %s\n"
                , pagingTotcnt
                , postQnaLink);
    }
}
