/*
 * Groups three lists of brands, locations and ship types, each beside a Long count, and is reached
 * through Response.smartFilters.
 */
package th.co.lorlelin.app.models.search.searchproductlist;

import java.util.List;

import unnamed.JsonField;

public class SmartFilters {

    @JsonField(name = "brandList")
    public List<BrandList> brandList;

    @JsonField(name = "brandListCount")
    public Long brandListCount;

    @JsonField(name = "locationList")
    public List<LocationList> locationList;

    @JsonField(name = "locationListCount")
    public Long locationListCount;

    @JsonField(name = "shipTypeList")
    public List<ShipTypeList> shipTypeList;

    @JsonField(name = "shipTypeListCount")
    public Long shipTypeListCount;

    @Override
    public String toString() {
        // Lists print via List.toString, so a brand list of two entries appears in brackets with
        // each entry's multi-line text separated by ", ".
        return String.format("brandList: %s\nbrandListCount: %s\nlocationList: %s\nlocationListCount: %s\nshipTypeList: %s\nshipTypeListCount: %s\n",
                brandList, brandListCount, locationList, locationListCount, shipTypeList, shipTypeListCount);
    }
}
