/*
 * Groups Attribute values under one attrName; SmartFilters holds a list of these groups.
 */
package th.co.lorlelin.app.models.product.productlist;

import java.util.ArrayList;

import unnamed.JsonField;

public class AttributeList {

    @JsonField(name = "list")
    public ArrayList<Attribute> list;

    @JsonField(name = "attrName")
    public String attrName;

}
