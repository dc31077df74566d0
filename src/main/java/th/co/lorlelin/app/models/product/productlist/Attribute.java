/*
 * One filter attribute value, a code and a display name, read from JSON.
 */
package th.co.lorlelin.app.models.product.productlist;

import unnamed.JsonField;

public class Attribute {

    @JsonField(name = "valueCd")
    public String valueCd;

    @JsonField(name = "valueNm")
    public String valueNm;

}
