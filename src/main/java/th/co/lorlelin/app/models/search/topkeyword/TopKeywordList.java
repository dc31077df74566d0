/*
 * One entry of the top-keyword list, holding only the keyword text read from JSON.
 */
package th.co.lorlelin.app.models.search.topkeyword;

import unnamed.JsonField;

public class TopKeywordList {

    @JsonField(name = "topKeywordNm")
    public String topKeywordNm;

    @Override
    public String toString() {
        return String.format("topKeywordNm: %s\n", topKeywordNm);
    }

}
