/*
 * Carries a termCond response together with the common status, msg, errorCode, errorMsg and
 * currentTime strings, all bound to JSON keys. writeToParcel writes the six strings and the
 * constructor reads them back in the same order. CREATOR is what Android calls to rebuild an
 * instance.
 */
package th.co.lorlelin.app.models.shake.battle;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class BattleTermCondition implements Parcelable {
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
    @JsonField(name = "termCond")
    public String termCond;

    /**
     * The order must match writeToParcel, with status first and termCond last; swapping the last
     * two reads, for example, would put the termCond text into currentTime.
     */
    protected BattleTermCondition(Parcel in) {
        status = in.readString();
        msg = in.readString();
        errorCode = in.readString();
        errorMsg = in.readString();
        currentTime = in.readString();
        termCond = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(msg);
        dest.writeString(errorCode);
        dest.writeString(errorMsg);
        dest.writeString(currentTime);
        dest.writeString(termCond);
    }

    @Override
    public int describeContents() {
        // Returns zero because only strings are parcelled and no file descriptors are involved.
        return 0;
    }

    public static final Creator<BattleTermCondition> CREATOR = new Creator<BattleTermCondition>() {
        @Override
        public BattleTermCondition createFromParcel(Parcel in) {
            return new BattleTermCondition(in);
        }

        @Override
        public BattleTermCondition[] newArray(int size) {
            return new BattleTermCondition[size];
        }
    };
}
