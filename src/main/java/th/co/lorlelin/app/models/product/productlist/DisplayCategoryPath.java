/*
 * Holds a name and a URL for each of four category levels (Big, Meta, Middle and Small) and is
 * carried inside Response. Its toString prints all eight fields.
 */
package th.co.lorlelin.app.models.product.productlist;

import unnamed.JsonField;

public class DisplayCategoryPath {

    /**
     * Each level is an Nm/Url pair, and every field is public and set directly from the JSON key
     * named in its annotation.
     */
    @JsonField(name = "curCtgrBigNm")
    public String curCtgrBigNm;

    @JsonField(name = "curCtgrBigUrl")
    public String curCtgrBigUrl;

    @JsonField(name = "curCtgrMetaNm")
    public String curCtgrMetaNm;

    @JsonField(name = "curCtgrMetaUrl")
    public String curCtgrMetaUrl;

    @JsonField(name = "curCtgrMiddleNm")
    public String curCtgrMiddleNm;

    @JsonField(name = "curCtgrMiddleUrl")
    public String curCtgrMiddleUrl;

    @JsonField(name = "curCtgrSmallNm")
    public String curCtgrSmallNm;

    @JsonField(name = "curCtgrSmallUrl")
    public String curCtgrSmallUrl;

    @Override
    public String toString() {
        // Builds one "name: value" line per field, each ending in a newline; a null field prints
        // as "null", because String.format's %s does so.
        return String.format(""
                        + "curCtgrBigNm: %s\n"
                        + "curCtgrBigUrl: %s\n"
                        + "curCtgrMetaNm: %s\n"
                        + "curCtgrMetaUrl: %s\n"
                        + "curCtgrMiddleNm: %s\n"
                        + "curCtgrMiddleUrl: %s\n"
                        + "curCtgrSmallNm: %s\n"
                        + "curCtgrSmallUrl: %s\n"
                , curCtgrBigNm
                , curCtgrBigUrl
                , curCtgrMetaNm
                , curCtgrMetaUrl
                , curCtgrMiddleNm
                , curCtgrMiddleUrl
                , curCtgrSmallNm
                , curCtgrSmallUrl);
    }
}
