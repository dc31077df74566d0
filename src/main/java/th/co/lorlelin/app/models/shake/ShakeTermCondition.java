/*
 * Wraps the single termCond string read from JSON and passes it through a Parcel. The constructor
 * and writeToParcel each handle just that one string, and CREATOR rebuilds instances on the
 * receiving side.
 */
package th.co.lorlelin.app.models.shake;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

/**
 * <p>Shake model</p>
 *
 */
public class ShakeTermCondition implements Parcelable {
    @JsonField(name = "termCond")
    public String termCond;

    protected ShakeTermCondition(Parcel in) {
        termCond = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(termCond);
    }

    @Override
    public int describeContents() {
        // Returns zero because the parcel holds only a string and no file descriptors.
        return 0;
    }

    public static final Creator<ShakeTermCondition> CREATOR = new Creator<ShakeTermCondition>() {
        @Override
        public ShakeTermCondition createFromParcel(Parcel in) {
            return new ShakeTermCondition(in);
        }

        @Override
        public ShakeTermCondition[] newArray(int size) {
            return new ShakeTermCondition[size];
        }
    };
}
