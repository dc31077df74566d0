/*
 * Holds the cart item count read from the JSON key cartCount, and implements Parcelable with a
 * CREATOR that builds instances from a Parcel.
 */
package th.co.lorlelin.app.models.cart;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

// CartEntries
//        cartCount: amount of product in cart

public class CartEntries implements Parcelable {

    @JsonField(name = "cartCount")
    public Integer cartCount;

    protected CartEntries(Parcel in) {}

    public static final Creator<CartEntries> CREATOR = new Creator<CartEntries>() {
        @Override
        public CartEntries createFromParcel(Parcel in) {
            return new CartEntries(in);
        }

        @Override
        public CartEntries[] newArray(int size) {
            return new CartEntries[size];
        }
    };

    @Override
    public String toString() {
        // Renders e.g. CartEntries{cartCount=3}, or cartCount=null when the field is unset.
        return "CartEntries{" +
                "cartCount=" + cartCount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
