/*
 * Holds the status, errorCode and errorMsg strings of a response, each bound to a JSON key, and
 * carries them between Android components through a Parcel. The Parcel constructor and
 * writeToParcel must handle the three strings in the same order, and CREATOR is what Android calls
 * to rebuild an instance.
 */
package th.co.lorlelin.app.models.shake;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class ShakePrizeSharedResponse implements Parcelable {

    @JsonField(name = "status")
    public String status;
    @JsonField(name = "errorCode")
    public String errorCode;
    @JsonField(name = "errorMsg")
    public String errorMsg;

    /**
     * Reads the strings in the exact order writeToParcel writes them, because a Parcel stores
     * values by position only; reordering one side silently swaps the field values.
     */
    protected ShakePrizeSharedResponse(Parcel in) {
        status = in.readString();
        errorCode = in.readString();
        errorMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(errorCode);
        dest.writeString(errorMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShakePrizeSharedResponse> CREATOR = new Creator<ShakePrizeSharedResponse>() {
        @Override
        public ShakePrizeSharedResponse createFromParcel(Parcel in) {
            return new ShakePrizeSharedResponse(in);
        }

        @Override
        public ShakePrizeSharedResponse[] newArray(int size) {
            return new ShakePrizeSharedResponse[size];
        }
    };

    @Override
    public String toString() {
        // A null field prints as the word null inside quotes; for example, status "0" with no
        // error gives ShakePrizeSharedResponse{status='0', errorCode='null', errorMsg='null'}.
        return "ShakePrizeSharedResponse{" +
                "status='" + status + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
