/*
 * Game entry fields returned in JSON: result and error strings, current time, a name, deep link,
 * hash tag, status code, start and end strings, and two nullable Boolean flags. The class is
 * Parcelable so it can travel between Android components. Thirteen strings are written first, then
 * a launching byte, the isLaunchingMsg string and a viewable byte. The constructor reads them back
 * in that same order. Each Boolean uses a three-value byte so that null, true and false all
 * survive the trip.
 */
package th.co.lorlelin.app.models.shake;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class GameEntryStatus implements Parcelable {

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

    @JsonField(name = "responseDTOList")
    public String responseDTOList;

    @JsonField(name = "successDetails")
    public String successDetails;

    @JsonField(name = "name")
    public String name;

    @JsonField(name = "deepLink")
    public String deepLink;

    @JsonField(name = "hashTag")
    public String hashTag;

    @JsonField(name = "statusCd")
    public String statusCd;

    @JsonField(name = "startDateTime")
    public String startDateTime;

    @JsonField(name = "endDateTime")
    public String endDateTime;

    @JsonField(name = "launching")
    public Boolean launching;

    @JsonField(name = "isLaunchingMsg")
    public String isLaunchingMsg;

    @JsonField(name = "viewable")
    public Boolean viewable;

    /**
     * Must read in exactly the order writeToParcel writes. Adding a field to only one of the two
     * methods shifts every later value into the wrong field.
     */
    protected GameEntryStatus(Parcel in) {
        status = in.readString();
        msg = in.readString();
        errorCode = in.readString();
        errorMsg = in.readString();
        currentTime = in.readString();
        responseDTOList = in.readString();
        successDetails = in.readString();
        name = in.readString();
        deepLink = in.readString();
        hashTag = in.readString();
        statusCd = in.readString();
        startDateTime = in.readString();
        endDateTime = in.readString();
        // Byte 0 decodes to null, 1 to true, and any other value to false, matching the 0/1/2
        // encoding in writeToParcel. For example, a stored 2 gives launching = false.
        byte tmpLaunching = in.readByte();
        launching = tmpLaunching == 0 ? null : tmpLaunching == 1;
        isLaunchingMsg = in.readString();
        byte tmpViewable = in.readByte();
        viewable = tmpViewable == 0 ? null : tmpViewable == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(msg);
        dest.writeString(errorCode);
        dest.writeString(errorMsg);
        dest.writeString(currentTime);
        dest.writeString(responseDTOList);
        dest.writeString(successDetails);
        dest.writeString(name);
        dest.writeString(deepLink);
        dest.writeString(hashTag);
        dest.writeString(statusCd);
        dest.writeString(startDateTime);
        dest.writeString(endDateTime);
        // Encodes the nullable Boolean as 0 for null, 1 for true and 2 for false, so null stays
        // distinct from false.
        dest.writeByte((byte) (launching == null ? 0 : launching ? 1 : 2));
        dest.writeString(isLaunchingMsg);
        // Same three-value encoding for viewable. It is the last value written, so the constructor
        // reads it last.
        dest.writeByte((byte) (viewable == null ? 0 : viewable ? 1 : 2));
    }

    /**
     * Framework entry point for rebuilding this object, and arrays of it, from a Parcel.
     */
    public static final Creator<GameEntryStatus> CREATOR = new Creator<GameEntryStatus>() {
        @Override
        public GameEntryStatus createFromParcel(Parcel in) {
            return new GameEntryStatus(in);
        }

        @Override
        public GameEntryStatus[] newArray(int size) {
            return new GameEntryStatus[size];
        }
    };

    @Override
    public String toString() {
        return "GameEntryStatus{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", currentTime='" + currentTime + '\'' +
                ", responseDTOList='" + responseDTOList + '\'' +
                ", successDetails='" + successDetails + '\'' +
                ", name='" + name + '\'' +
                ", deepLink='" + deepLink + '\'' +
                ", hashTag='" + hashTag + '\'' +
                ", statusCd='" + statusCd + '\'' +
                ", startDateTime='" + startDateTime + '\'' +
                ", endDateTime='" + endDateTime + '\'' +
                ", launching=" + launching +
                ", isLaunchingMsg='" + isLaunchingMsg + '\'' +
                ", viewable=" + viewable +
                '}';
    }
}
