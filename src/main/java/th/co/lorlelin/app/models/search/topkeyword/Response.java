/*
 * Holds the top-keyword list and its count as read from JSON, and prints both on separate lines.
 */
package th.co.lorlelin.app.models.search.topkeyword;

import java.util.List;

import unnamed.JsonField;

public class Response {

    @JsonField(name = "topKeywordList")
    public List<TopKeywordList> topKeywordList;

    @JsonField(name = "topKeywordListCount")
    public Long topKeywordListCount;

    @Override
    public String toString() {
        // The %s conversion prints a null list or count as the text null instead of throwing.
        return String.format("topKeywordList: %s\ntopKeywordListCount: %s\n", topKeywordList, topKeywordListCount);
    }

}
