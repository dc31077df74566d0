/*
 * Wraps one Ac value; toString prints "ac: " followed by the Ac's own multi-line text.
 */
package th.co.lorlelin.app.models.search.autocomplete;

import unnamed.JsonField;

public class Response {

    @JsonField(name = "ac")
    public Ac ac;

    @Override
    public String toString() {
        return String.format("ac: %s\n",
                ac);
    }
}
