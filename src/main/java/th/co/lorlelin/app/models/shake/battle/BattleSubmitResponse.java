/*
 * Carries a submit response: the common status, msg, errorCode, errorMsg and currentTime strings
 * plus memberNo, life, totalScore, lastPlayDate and globalHighScore. Every value, numeric ones
 * included, is kept as an unparsed string, so any arithmetic on life or scores needs a parse
 * first. The ten fields cross a Parcel in one fixed order shared by the constructor and
 * writeToParcel, and CREATOR rebuilds instances on the receiving side.
 */
package th.co.lorlelin.app.models.shake.battle;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class BattleSubmitResponse implements Parcelable {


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
    @JsonField(name = "globalHighScore")
    public String globalHighScore;

    /**
     * Reads the ten strings in exactly the order writeToParcel emits them. A new field must be
     * added at the same position on both sides, or every later field shifts by one, for example
     * life would receive totalScore's text.
     */
    protected BattleSubmitResponse(Parcel in) {
        status = in.readString();
        msg = in.readString();
        errorCode = in.readString();
        errorMsg = in.readString();
        currentTime = in.readString();
        memberNo = in.readString();
        life = in.readString();
        totalScore = in.readString();
        lastPlayDate = in.readString();
        globalHighScore = in.readString();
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
        dest.writeString(globalHighScore);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BattleSubmitResponse> CREATOR = new Creator<BattleSubmitResponse>() {
        @Override
        public BattleSubmitResponse createFromParcel(Parcel in) {
            return new BattleSubmitResponse(in);
        }

        @Override
        public BattleSubmitResponse[] newArray(int size) {
            return new BattleSubmitResponse[size];
        }
    };
}
