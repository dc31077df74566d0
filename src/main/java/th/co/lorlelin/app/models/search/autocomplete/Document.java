/*
 * One autocomplete entry with four String fields and a Long score; toString prints one labelled
 * line per field in declaration order.
 */
package th.co.lorlelin.app.models.search.autocomplete;

import unnamed.JsonField;

public class Document {

    @JsonField(name = "keyword")
    public String keyword;

    @JsonField(name = "kwd")
    public String kwd;

    @JsonField(name = "match")
    public String match;

    @JsonField(name = "ref")
    public String ref;

    /**
     * Boxed Long can be null, which toString prints as "null"; unboxing a null score to long would
     * throw NullPointerException.
     */
    @JsonField(name = "score")
    public Long score;

    @Override
    public String toString() {
        return String.format("keyword: %s\nkwd: %s\nmatch: %s\nref: %s\nscore: %s\n",
                keyword, kwd, match, ref, score);
    }
}
