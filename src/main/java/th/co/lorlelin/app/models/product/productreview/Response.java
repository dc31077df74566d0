/*
 * Holds the product-review response, a list of SelectBox entries and a totalReviewCnt count, and
 * prints both as labelled text.
 */
package th.co.lorlelin.app.models.product.productreview;

import java.util.List;

import unnamed.JsonField;

public class Response {
    @JsonField(value = "selectBox")
    public List<SelectBox> selectBox;
    @JsonField(value = "totalReviewCnt")
    public Long totalReviewCnt;

    @Override
    public String toString() {
        // The list prints through its own toString, which for standard lists wraps each entry's
        // multi-line text in brackets separated by commas.
        return String.format(
            "selectBox: %s\n" +
            "totalReviewCnt: %s\n",
            selectBox,
            totalReviewCnt
        );
    }
}
