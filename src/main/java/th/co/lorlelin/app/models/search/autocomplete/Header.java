/*
 * Carries a single Long count; toString of a count of 5 gives "count: 5" followed by a newline.
 */
package th.co.lorlelin.app.models.search.autocomplete;

import unnamed.JsonField;

public class Header {

    @JsonField(name = "count")
    public Long count;

    @Override
    public String toString() {
        return String.format("count: %s\n",
                count);
    }
}
