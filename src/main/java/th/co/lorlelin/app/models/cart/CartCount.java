/*
 * Pairs a check type with a cart amount. The three int constants name the check types, and the
 * class implements Parcelable with a CREATOR that builds instances through the protected parcel
 * constructor.
 */
package th.co.lorlelin.app.models.cart;

import android.os.Parcel;
import android.os.Parcelable;

/* Class to store and manage carts check count in app */
public class CartCount implements Parcelable {

    /* Class fields----------------------------------------------------------------------------- */

    public static final Creator<CartCount> CREATOR = new Creator<CartCount>() {
        @Override
        public CartCount createFromParcel(Parcel in) {
            return new CartCount(in);
        }

        @Override
        public CartCount[] newArray(int size) {
            return new CartCount[size];
        }
    };

    /**
     * Possible values for checkType; nothing in this class restricts checkType to them.
     */
    public static final int CART_CHECK = 1;
    public static final int CART_NO_CHECK = 2;
    public static final int CART_SET = 3;

    /* Class fields----------------------------------------------------------------------------- */

    public Integer checkType = CART_CHECK;
    /**
     * Together with checkType's initializer, these defaults (CART_CHECK and 0) hold for any
     * constructor that does not assign the fields.
     */
    public Integer cartAmount = 0;

    /* Constructors----------------------------------------------------------------------------- */

    protected CartCount(Parcel in) {

    }

    /**
     * Sets only the type and resets the amount to 0, the same value as its initializer.
     */
    public CartCount(Integer checkType) {
        this.checkType = checkType;
        this.cartAmount = 0;
    }

    /**
     * Stores both values as given, null included.
     */
    public CartCount(Integer checkType, Integer cartAmount) {
        this.checkType = checkType;
        this.cartAmount = cartAmount;
    }

    /* Methods---------------------------------------------------------------------------------- */

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
