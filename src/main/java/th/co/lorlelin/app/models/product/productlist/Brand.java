/*
 * Brand code and name pair, one entry of the SmartFilters brand list.
 */
package th.co.lorlelin.app.models.product.productlist;

import unnamed.JsonField;

public class Brand {

    @JsonField(name = "brandCode")
    public String brandCode;

    @JsonField(name = "brandName")
    public String brandName;

}
