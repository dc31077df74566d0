/*
 * One shipping-type filter option, a shippingCd and a name, held in SmartFilters' shipTypeList;
 * toString prints each field on its own line.
 */
package th.co.lorlelin.app.models.product.productlist;

import unnamed.JsonField;

public class ShipTypeList {

    @JsonField(name = "shippingCd")
    public String shippingCd;

    @JsonField(name = "shippingNm")
    public String shippingNm;

    @Override
    public String toString() {
        return String.format(""
                        + "shippingCd: %s\n"
                        + "shippingNm: %s\n"
                , shippingCd
                , shippingNm);
    }
}
