/*
 * One entry of SmartFilters.locationList with two String fields and two boxed Boolean flags; a
 * null flag prints as "null", and unboxing it in a condition would throw NullPointerException.
 */
package th.co.lorlelin.app.models.search.searchproductlist;

import unnamed.JsonField;

public class LocationList {

    @JsonField(name = "isDisabled")
    public Boolean isDisabled;

    @JsonField(name = "province")
    public String province;

    @JsonField(name = "provinceNm")
    public String provinceNm;

    @JsonField(name = "selected")
    public Boolean selected;

    @Override
    public String toString() {
        return String.format("isDisabled: %s\nprovince: %s\nprovinceNm: %s\nselected: %s\n",
                isDisabled, province, provinceNm, selected);
    }
}
