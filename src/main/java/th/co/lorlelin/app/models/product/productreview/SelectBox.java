/*
 * One entry of the review response's selectBox list, holding optionNm and an imgYn flag as text.
 */
package th.co.lorlelin.app.models.product.productreview;

import unnamed.JsonField;

public class SelectBox {
    @JsonField(value = "imgYn")
    public String imgYn;
    @JsonField(value = "optionNm")
    public String optionNm;

    @Override
    public String toString() {
        return String.format(
            "imgYn: %s\n" +
            "optionNm: %s\n",
            imgYn,
            optionNm
        );
    }
}
