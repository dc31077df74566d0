/*
 * Holds one round's roundNo, beginDate, endDate and messages as plain strings bound to JSON keys,
 * and is parcelled as an element of BattleGameInfo's round list. All four values stay as unparsed
 * text, and the constructor reads them in the order writeToParcel writes them.
 */
package th.co.lorlelin.app.models.shake.battle;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class BattleRound implements Parcelable {
    @JsonField(name = "roundNo")
    public String roundNo;
    @JsonField(name = "beginDate")
    public String beginDate;
    @JsonField(name = "endDate")
    public String endDate;
    @JsonField(name = "messages")
    public String messages;

    protected BattleRound(Parcel in) {
        roundNo = in.readString();
        beginDate = in.readString();
        endDate = in.readString();
        messages = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roundNo);
        dest.writeString(beginDate);
        dest.writeString(endDate);
        dest.writeString(messages);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * BattleGameInfo's createTypedArrayList uses this to rebuild each round, so it has to stay
     * public, static and named CREATOR.
     */
    public static final Creator<BattleRound> CREATOR = new Creator<BattleRound>() {
        @Override
        public BattleRound createFromParcel(Parcel in) {
            return new BattleRound(in);
        }

        @Override
        public BattleRound[] newArray(int size) {
            return new BattleRound[size];
        }
    };
}
