/*
 * Coupon terms read from JSON (type, detail, purchase and discount limits, validity strings,
 * discount method and amount, stock count) that can be passed between Android components as a
 * Parcel. writeToParcel and the Parcel constructor must walk the fields in exactly the same order,
 * because Parcel data carries no field names. String fields are written as they are. Each Integer
 * field is preceded by a presence byte so that null survives the round trip. GamePrizeInfo embeds
 * one of these in its coupon field.
 */
package th.co.lorlelin.app.models.shake;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class Coupon implements Parcelable {

    @JsonField(name = "type")
    public String type;

    @JsonField(name = "detail")
    public String detail;

    @JsonField(name = "minPurchase")
    public Integer minPurchase;

    @JsonField(name = "maxDiscount")
    public Integer maxDiscount;

    @JsonField(name = "numberValidDate")
    public String numberValidDate;

    @JsonField(name = "startValidDate")
    public String startValidDate;

    @JsonField(name = "endValidDate")
    public String endValidDate;

    @JsonField(name = "discountMethodCode")
    public String discountMethodCode;

    @JsonField(name = "discountAmount")
    public Integer discountAmount;

    @JsonField(name = "couponStocks")
    public Integer couponStocks;

    /**
     * Rebuilds a coupon from the layout that writeToParcel produces. Reading any field out of
     * order would misread every value after it.
     */
    protected Coupon(Parcel in) {
        type = in.readString();
        detail = in.readString();
        // A presence byte of 0 means the field was null and no int follows. Any other value means
        // the next four bytes are the int, so skipping this check would consume the next field's
        // data.
        if (in.readByte() == 0) {
            minPurchase = null;
        } else {
            minPurchase = in.readInt();
        }
        if (in.readByte() == 0) {
            maxDiscount = null;
        } else {
            maxDiscount = in.readInt();
        }
        numberValidDate = in.readString();
        startValidDate = in.readString();
        endValidDate = in.readString();
        discountMethodCode = in.readString();
        if (in.readByte() == 0) {
            discountAmount = null;
        } else {
            discountAmount = in.readInt();
        }
        if (in.readByte() == 0) {
            couponStocks = null;
        } else {
            couponStocks = in.readInt();
        }
    }

    /**
     * Android finds this static CREATOR to rebuild Coupon instances and arrays from a Parcel, for
     * example when GamePrizeInfo calls readParcelable.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(detail);
        // Null is written as the single byte 0, and a value as 1 followed by the int. For example,
        // a minPurchase of 500 becomes the byte 1 and then the int 500.
        if (minPurchase == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(minPurchase);
        }
        if (maxDiscount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(maxDiscount);
        }
        dest.writeString(numberValidDate);
        dest.writeString(startValidDate);
        dest.writeString(endValidDate);
        dest.writeString(discountMethodCode);
        if (discountAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(discountAmount);
        }
        if (couponStocks == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(couponStocks);
        }
    }

    @Override
    public String toString() {
        return "Coupon{" +
                "type='" + type + '\'' +
                ", detail='" + detail + '\'' +
                ", minPurchase=" + minPurchase +
                ", maxDiscount=" + maxDiscount +
                ", numberValidDate='" + numberValidDate + '\'' +
                ", startValidDate='" + startValidDate + '\'' +
                ", endValidDate='" + endValidDate + '\'' +
                ", discountMethodCode='" + discountMethodCode + '\'' +
                ", discountAmount=" + discountAmount +
                ", couponStocks=" + couponStocks +
                '}';
    }
}
