/*
 * Carries a token response: the common status and error strings, the memberNo, token and
 * createDate strings, and a vectors list of strings. writeToParcel writes the eight strings and
 * then the list, and the constructor reads them back in that order, so both must change together.
 * CREATOR lets Android rebuild the object from a Parcel.
 */
package th.co.lorlelin.app.models.shake.battle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.JsonField;

public class BattleTokenResponse implements Parcelable {
    @JsonField(name = "status")
    public String status;
    @JsonField(name = "msg")
    public String msg;
    @JsonField(name = "errorCode")
    public String errorCode;
    @JsonField(name = "errorMsg")
    public String errorMsg;
    @JsonField(name = "currentTime")
    public String currentTime;
    @JsonField(name = "memberNo")
    public String memberNo;
    @JsonField(name = "token")
    public String token;
    @JsonField(name = "createDate")
    public String createDate;
    @JsonField(name = "vectors")
    public ArrayList<String> vectors;

    protected BattleTokenResponse(Parcel in) {
        status = in.readString();
        msg = in.readString();
        errorCode = in.readString();
        errorMsg = in.readString();
        currentTime = in.readString();
        memberNo = in.readString();
        token = in.readString();
        createDate = in.readString();
        // writeStringList encodes a null list as a length of -1, which createStringArrayList turns
        // back into null, so vectors can be null after unparceling while an empty list comes back
        // empty.
        vectors = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(msg);
        dest.writeString(errorCode);
        dest.writeString(errorMsg);
        dest.writeString(currentTime);
        dest.writeString(memberNo);
        dest.writeString(token);
        dest.writeString(createDate);
        // The list is written last so that its length-prefixed entries follow the fixed run of
        // eight strings the constructor reads first.
        dest.writeStringList(vectors);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BattleTokenResponse> CREATOR = new Creator<BattleTokenResponse>() {
        @Override
        public BattleTokenResponse createFromParcel(Parcel in) {
            return new BattleTokenResponse(in);
        }

        @Override
        public BattleTokenResponse[] newArray(int size) {
            return new BattleTokenResponse[size];
        }
    };
}
