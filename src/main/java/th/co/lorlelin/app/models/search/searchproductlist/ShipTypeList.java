/*
 * One entry of SmartFilters.shipTypeList, pairing shippingCd and shippingNm Strings; its
 * shippingCd key matches the one in this package's Request.
 */
package th.co.lorlelin.app.models.search.searchproductlist;

import unnamed.JsonField;

public class ShipTypeList {

    @JsonField(name = "shippingCd")
    public String shippingCd;

    @JsonField(name = "shippingNm")
    public String shippingNm;

    @Override
    public String toString() {
        return String.format("shippingCd: %s\nshippingNm: %s\n",
                shippingCd, shippingNm);
    }
}
