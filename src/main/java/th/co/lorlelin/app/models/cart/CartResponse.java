/*
 * Reply to a cart call carrying a message, a status string and a nested CartEntries, filled from
 * JSON and able to travel in a Parcel. The parcel constructor reads in the order writeToParcel
 * writes: message, status, then entries.
 */
package th.co.lorlelin.app.models.cart;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class CartResponse implements Parcelable{
    @JsonField(name = "message")
    public String message;

    @JsonField(name = "status")
    public String status;

    @JsonField(name = "entries")
    public CartEntries entries;

    protected CartResponse(Parcel in) {
        message = in.readString();
        status = in.readString();
        // The CartEntries class loader lets readParcelable find that type's CREATOR when
        // rebuilding the nested object.
        entries = in.readParcelable(CartEntries.class.getClassLoader());
    }

    public static final Creator<CartResponse> CREATOR = new Creator<CartResponse>() {
        @Override
        public CartResponse createFromParcel(Parcel in) {
            return new CartResponse(in);
        }

        @Override
        public CartResponse[] newArray(int size) {
            return new CartResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(status);
        // writeParcelable stores the class name ahead of the object so readParcelable can rebuild
        // it. It stays last to match the read order.
        dest.writeParcelable(entries,flags);
    }

    @Override
    public String toString() {
        return "CartResponse{" +
                "message='" + message + '\'' +
                ", status='" + status + '\'' +
                ", entries=" + entries +
                '}';
    }

}
