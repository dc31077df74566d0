/*
 * One province option in the location filter, with flags for disabled and selected state;
 * SmartFilters holds a list of these.
 */
package th.co.lorlelin.app.models.product.productlist;

import unnamed.JsonField;

public class LocationList {

    /**
     * Boolean wrappers, so each flag can be null as well as true or false, and toString then
     * prints "null".
     */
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
        return String.format(""
                        + "isDisabled: %s\n"
                        + "province: %s\n"
                        + "provinceNm: %s\n"
                        + "selected: %s\n"
                , isDisabled
                , province
                , provinceNm
                , selected);
    }
}
