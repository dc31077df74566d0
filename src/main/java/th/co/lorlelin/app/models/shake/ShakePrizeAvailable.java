/*
 * Holds status, error fields and a couponStocks string for a prize-availability reply; it declares
 * no constructor and no Parcelable support.
 */
package th.co.lorlelin.app.models.shake;

import unnamed.JsonField;

public class ShakePrizeAvailable {

    @JsonField(value = "status")
    public String status;

    @JsonField(value = "errorCode")
    public String errorCode;

    @JsonField(value = "errorMsg")
    public String errorMsg;

    @JsonField(value = "couponStocks")
    public String couponStocks;

    /**
     * Prints a null field as the text null inside quotes.
     */
    @Override
    public String toString() {
        return "ShakePrizeAvailable{" +
                "status='" + (status != null ? status : "null") + '\'' +
                ", errorCode='" + (errorCode != null ? errorCode : "null") + '\'' +
                ", errorMsg='" + (errorMsg != null ? errorMsg : "null") + '\'' +
                ", couponStocks='" + (couponStocks != null ? couponStocks : "null") + '\'' +
                '}';
    }
}
