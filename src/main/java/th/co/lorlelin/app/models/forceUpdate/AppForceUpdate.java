/*
 * Carries an update instruction, made of a type number, a version string and a message, mapped
 * from JSON and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, updateType, version, msg, because a Parcel is read
 * back in sequence.
 */
package th.co.lorlelin.app.models.forceUpdate;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class AppForceUpdate implements Parcelable{

    @JsonField(name = "updateType")
    public Integer updateType;

    @JsonField(name = "version")
    public String version;

    @JsonField(name = "msg")
    public String msg;

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue also records a null updateType, which writeInt could not.
        dest.writeValue(updateType);
        dest.writeString(version);
        dest.writeString(msg);
    }

    protected AppForceUpdate(Parcel in) {
        // readValue returns Object, so the result is cast back to Integer; a written null comes
        // back as null.
        updateType = (Integer) in.readValue(Integer.class.getClassLoader());
        version = in.readString();
        msg = in.readString();
    }

    @Override
    public String toString() {
        return "AppForceUpdate{" +
                "updateType=" + updateType +
                ", version='" + version + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

    public static final Parcelable.Creator<AppForceUpdate> CREATOR = new Parcelable.Creator<AppForceUpdate>() {
        @Override
        public AppForceUpdate createFromParcel(Parcel source) {
            return new AppForceUpdate(source);
        }

        @Override
        public AppForceUpdate[] newArray(int size) {
            return new AppForceUpdate[size];
        }
    };
}
