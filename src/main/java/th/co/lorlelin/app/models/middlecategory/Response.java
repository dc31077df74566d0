/*
 * Holds a middle-category list together with the big and meta category it sits under, their names
 * and numbers, two URLs and a list count. toString prints every field, with the list shown in
 * List's bracketed form.
 */
package th.co.lorlelin.app.models.middlecategory;

import java.util.List;

import unnamed.JsonField;

public class Response {

    @JsonField("bigCategoryNm")
    public String bigCategoryNm;

    /**
     * A primitive int, unlike the Long ids in the other models, so an unset value reads 0 rather
     * than null; the same holds for metaCategoryNo and middleCategoryListCount.
     */
    @JsonField("bigCategoryNo")
    public int bigCategoryNo;

    @JsonField("ctgrMetaUrl")
    public String ctgrMetaUrl;

    @JsonField("metaCategoryNm")
    public String metaCategoryNm;

    @JsonField("metaCategoryNo")
    public int metaCategoryNo;

    @JsonField("metaImgUrl")
    public String metaImgUrl;

    @JsonField("middleCategoryList")
    public List<MiddleCategory> middleCategoryList;

    /**
     * Kept as a field of its own, next to middleCategoryList; nothing here compares it with the
     * list's size.
     */
    @JsonField("middleCategoryListCount")
    public int middleCategoryListCount;

    @Override
    public String toString() {
        return String.format("bigCategoryNm: %s\nbigCategoryNo: %s\n" +
                "ctgrMetaUrl: %s\nmetaCategoryNm: %s\n" +
                "metaCategoryNo: %s\nmetaImgUrl: %s\n" +
                "middleCategoryList: %s\nmiddleCategoryListCount: %s\n",
                bigCategoryNm, bigCategoryNo,
                ctgrMetaUrl, metaCategoryNm,
                metaCategoryNo, metaImgUrl,
                middleCategoryList, middleCategoryListCount);
    }
}
