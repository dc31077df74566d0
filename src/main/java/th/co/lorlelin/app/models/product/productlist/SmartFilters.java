/*
 * Filter options returned with a listing: attribute groups, brands, locations and shipping types,
 * each list paired with a Long count.
 */
package th.co.lorlelin.app.models.product.productlist;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonField;

public class SmartFilters {

    /**
     * The Java field is named list but binds the attrList key.
     */
    @JsonField(name = "attrList")
    public ArrayList<AttributeList> list;

    /**
     * The counts are Long wrappers and can be null.
     */
    @JsonField(name = "attrListCount")
    public Long attrListCount;

    @JsonField(name = "brandList")
    public List<Brand> brandList;

    @JsonField(name = "brandListCount")
    public Long brandListCount;

    @JsonField(name = "locationCount")
    public Long locationCount;

    @JsonField(name = "locationList")
    public List<LocationList> locationList;

    @JsonField(name = "shipTypeList")
    public List<ShipTypeList> shipTypeList;

    @JsonField(name = "shipTypeListCount")
    public Long shipTypeListCount;

}
