/*
 * Holds a token reply: status and error text, a token id and code, request and expiry stamps kept
 * as raw strings, and a list under the JSON key salt. Parcelable support writes the seven strings
 * and then the list, and the constructor behind CREATOR reads them back in that same order.
 */
package th.co.lorlelin.app.models.shake;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.JsonField;

public class GameTokenResponse implements Parcelable {

    @JsonField(value = "status")
    public String status;

    @JsonField(value = "errorCode")
    public String errorCode;

    @JsonField(value = "errorMsg")
    public String errorMsg;

    @JsonField(value = "tokenId")
    public String tokenId;

    @JsonField(value = "tokenCode")
    public String tokenCode;

    /**
     * requestDt and expiredDt stay plain strings; nothing here parses or compares them, so any
     * expiry check happens in the code that reads them.
     */
    @JsonField(value = "requestDt")
    public String requestDt;

    @JsonField(value = "expiredDt")
    public String expiredDt;

    /**
     * The key salt comes from the annotation value, not from the field name saltList.
     */
    @JsonField(value = "salt")
    public List<String> saltList;

    protected GameTokenResponse(Parcel in) {
        status = in.readString();
        errorCode = in.readString();
        errorMsg = in.readString();
        tokenId = in.readString();
        tokenCode = in.readString();
        requestDt = in.readString();
        expiredDt = in.readString();
        // Read last because writeToParcel writes the list last; a null list written by
        // writeStringList comes back as null through createStringArrayList.
        saltList = in.createStringArrayList();
    }

    public static final Creator<GameTokenResponse> CREATOR = new Creator<GameTokenResponse>() {
        @Override
        public GameTokenResponse createFromParcel(Parcel in) {
            return new GameTokenResponse(in);
        }

        @Override
        public GameTokenResponse[] newArray(int size) {
            return new GameTokenResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(errorCode);
        dest.writeString(errorMsg);
        dest.writeString(tokenId);
        dest.writeString(tokenCode);
        dest.writeString(requestDt);
        dest.writeString(expiredDt);
        dest.writeStringList(saltList);
    }

    @Override
    public String toString() {
        return "GameTokenResponse{" +
                "status='" + status + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", tokenId='" + tokenId + '\'' +
                ", tokenCode='" + tokenCode + '\'' +
                ", requestDt='" + requestDt + '\'' +
                ", expiredDt='" + expiredDt + '\'' +
                ", saltList=" + saltList +
                '}';
    }
}
