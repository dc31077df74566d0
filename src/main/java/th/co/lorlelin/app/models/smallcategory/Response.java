/*
 * Holds the response part of a small-category reply: names, numbers and URLs of the big, meta and
 * middle categories it sits under, plus its list of small categories and a separate count. Each
 * field is bound to its JSON key by the JsonField name, so the key spellings must stay as written
 * even where they differ from the usual "middle".
 */
package th.co.lorlelin.app.models.smallcategory;

import java.util.List;

import unnamed.JsonField;

public class Response {

    @JsonField(name = "bigCategoryNm")
    public String bigCategoryNm;

    @JsonField(name = "bigCategoryNo")
    public int bigCategoryNo;

    @JsonField(name = "ctgrMetaUrl")
    public String ctgrMetaUrl;

    @JsonField(name = "ctgrMiddelUrl")
    public String ctgrMiddelUrl;

    @JsonField(name = "metaCategoryNm")
    public String metaCategoryNm;

    @JsonField(name = "metaCategoryNo")
    public int metaCategoryNo;

    @JsonField(name = "metaImgUrl")
    public String metaImgUrl;

    @JsonField(name = "middelCategoryNo")
    public int middelCategoryNo;

    @JsonField(name = "middleCategoryNm")
    public String middleCategoryNm;

    @JsonField(name = "smallCategoryList")
    public List<SmallCategory> smallCategoryList;

    /**
     * Stored as sent; nothing here ties this count to the size of smallCategoryList.
     */
    @JsonField(name = "smallCategoryListCount")
    public int smallCategoryListCount;

    @Override
    public String toString(){
        // Prints each field on its own line in declaration order; the list appears through its own
        // toString.
        String format = "bigCategoryNm: %s\n" +
                "bigCategoryNo: %s\n" +
                "ctgrMetaUrl: %s\n" +
                "ctgrMiddelUrl: %s\n" +
                "metaCategoryNm: %s\n" +
                "metaCategoryNo: %s\n" +
                "metaImgUrl: %s\n" +
                "middelCategoryNo: %s\n" +
                "middleCategoryNm: %s\n" +
                "smallCategoryList: %s\n" +
                "smallCategoryListCount: %s\n";

        return String.format(format,
                bigCategoryNm,
                bigCategoryNo,
                ctgrMetaUrl,
                ctgrMiddelUrl,
                metaCategoryNm,
                metaCategoryNo,
                metaImgUrl,
                middelCategoryNo,
                middleCategoryNm,
                smallCategoryList,
                smallCategoryListCount);
    }
}
