/*
 * Carries a game-info response: five status and message strings plus the roundList array of
 * BattleRound entries, all bound to JSON keys and passed through a Parcel. writeToParcel writes
 * the five strings and then the round list. The Parcel constructor reads them back in that same
 * order and uses BattleRound.CREATOR to rebuild each round, so both sides must change together.
 */
package th.co.lorlelin.app.models.shake.battle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.JsonField;

public class BattleGameInfo implements Parcelable {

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
    @JsonField(name = "roundList")
    public ArrayList<BattleRound> battleRounds;

    protected BattleGameInfo(Parcel in) {
        status = in.readString();
        msg = in.readString();
        errorCode = in.readString();
        errorMsg = in.readString();
        currentTime = in.readString();
        // writeTypedList encodes a null list as a length of -1, which createTypedArrayList turns
        // back into null, so battleRounds can be null after unparceling while an empty list comes
        // back empty.
        battleRounds = in.createTypedArrayList(BattleRound.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(msg);
        dest.writeString(errorCode);
        dest.writeString(errorMsg);
        dest.writeString(currentTime);
        dest.writeTypedList(battleRounds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BattleGameInfo> CREATOR = new Creator<BattleGameInfo>() {
        @Override
        public BattleGameInfo createFromParcel(Parcel in) {
            return new BattleGameInfo(in);
        }

        @Override
        public BattleGameInfo[] newArray(int size) {
            return new BattleGameInfo[size];
        }
    };
}
