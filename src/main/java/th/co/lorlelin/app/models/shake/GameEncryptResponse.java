/*
 * Wraps a single data string from a JSON response so it can be handed between Android components
 * in a Parcel.
 */
package th.co.lorlelin.app.models.shake;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class GameEncryptResponse implements Parcelable {

    @JsonField(name = "data")
    public String data;

    /**
     * Reads back the one string that writeToParcel stores; a null data value stays null.
     */
    protected GameEncryptResponse(Parcel in) {
        data = in.readString();
    }

    /**
     * The framework uses this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<GameEncryptResponse> CREATOR = new Creator<GameEncryptResponse>() {
        @Override
        public GameEncryptResponse createFromParcel(Parcel in) {
            return new GameEncryptResponse(in);
        }

        @Override
        public GameEncryptResponse[] newArray(int size) {
            return new GameEncryptResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
    }
}
