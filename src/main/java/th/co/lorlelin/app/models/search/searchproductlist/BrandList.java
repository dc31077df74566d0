/*
 * Pairs brandCode and brandName, both Strings, as one entry of SmartFilters.brandList; toString
 * prints both labelled.
 */
package th.co.lorlelin.app.models.search.searchproductlist;

import unnamed.JsonField;

public class BrandList {

    @JsonField(name = "brandCode")
    public String brandCode;

    @JsonField(name = "brandName")
    public String brandName;

    @Override
    public String toString() {
        return String.format("brandCode: %s\nbrandName: %s\n",
                brandCode, brandName);
    }
}
