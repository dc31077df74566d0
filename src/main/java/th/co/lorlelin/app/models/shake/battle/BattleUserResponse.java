/*
 * Carries a user response made of the common status, msg, errorCode, errorMsg and currentTime
 * strings plus memberNo, life, totalScore and lastPlayDate. Each value is an unparsed string bound
 * to a JSON key, numbers included. writeToParcel and the constructor handle the nine strings in
 * one fixed order, and CREATOR rebuilds instances from a Parcel.
 */
package th.co.lorlelin.app.models.shake.battle;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class BattleUserResponse implements Parcelable {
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
    @JsonField(name = "life")
    public String life;
    @JsonField(name = "totalScore")
    public String totalScore;
    @JsonField(name = "lastPlayDate")
    public String lastPlayDate;

    /**
     * Parcel strings carry no field names, only their position, so each readString must line up
     * with the matching writeString below; for example, the seventh read is life.
     */
    protected BattleUserResponse(Parcel in) {
        status = in.readString();
        msg = in.readString();
        errorCode = in.readString();
        errorMsg = in.readString();
        currentTime = in.readString();
        memberNo = in.readString();
        life = in.readString();
        totalScore = in.readString();
        lastPlayDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(msg);
        dest.writeString(errorCode);
        dest.writeString(errorMsg);
        dest.writeString(currentTime);
        dest.writeString(memberNo);
        dest.writeString(life);
        dest.writeString(totalScore);
        dest.writeString(lastPlayDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel when it unparcels one instance and newArray when it needs a
     * typed array of them.
     */
    public static final Creator<BattleUserResponse> CREATOR = new Creator<BattleUserResponse>() {
        @Override
        public BattleUserResponse createFromParcel(Parcel in) {
            return new BattleUserResponse(in);
        }

        @Override
        public BattleUserResponse[] newArray(int size) {
            return new BattleUserResponse[size];
        }
    };
}
