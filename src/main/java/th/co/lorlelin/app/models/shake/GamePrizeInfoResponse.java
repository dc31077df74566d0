/*
 * Prize-game response from JSON: status and error strings, current time, promotion number, status
 * code and date strings, server time, a launching flag kept as a string, a promotion URL and its
 * message, begin and end times, the GamePrizeInfo prize list, and the client message set. It is
 * Parcelable, so the whole response, including every prize with its coupon, Etc and Point, can
 * move between Android components in one Parcel. Fifteen strings are written first, then the typed
 * prize list, then the ErrorMessage. The constructor reads them back in that order.
 */
package th.co.lorlelin.app.models.shake;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.JsonField;

public class GamePrizeInfoResponse implements Parcelable {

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

    @JsonField(name = "promoNo")
    public String promoNo;

    @JsonField(name = "promoStatusCd")
    public String promoStatusCd;

    @JsonField(name = "promoStartDateTime")
    public String promoStartDateTime;

    @JsonField(name = "promoEndDateTime")
    public String promoEndDateTime;

    /**
     * Filled from the JSON key promoServerTime, not serverTime.
     */
    @JsonField(name = "promoServerTime")
    public String serverTime;

    @JsonField(name = "isLaunchingYN")
    public String isLaunchingYN;

    @JsonField(name = "promoUrl")
    public String promoUrl;

    @JsonField(name = "isLaunchingMsg")
    public String isLaunchingMsg;

    @JsonField(name = "bgnTime")
    public String bgnTime;

    @JsonField(name = "endTime")
    public String endTime;

    /**
     * Filled from the prizeLists key.
     */
    @JsonField(name = "prizeLists")
    public ArrayList<GamePrizeInfo> gamePrizeInfoList;

    @JsonField(name = "clientMessages")
    public ErrorMessage errorMessage;

    /**
     * Reads in the same order as writeToParcel. The fifteen strings come first, so a new string
     * field must take the same position in both methods.
     */
    protected GamePrizeInfoResponse(Parcel in) {
        status = in.readString();
        msg = in.readString();
        errorCode = in.readString();
        errorMsg = in.readString();
        currentTime = in.readString();
        promoNo = in.readString();
        promoStatusCd = in.readString();
        promoStartDateTime = in.readString();
        promoEndDateTime = in.readString();
        serverTime = in.readString();
        isLaunchingYN = in.readString();
        promoUrl = in.readString();
        isLaunchingMsg = in.readString();
        bgnTime = in.readString();
        endTime = in.readString();
        // Uses GamePrizeInfo.CREATOR directly because writeTypedList stores each prize's data
        // without its class name. A null list reads back as null.
        gamePrizeInfoList = in.createTypedArrayList(GamePrizeInfo.CREATOR);
        // The ErrorMessage was written together with its class name, so it is read with
        // readParcelable and a class loader rather than a fixed CREATOR.
        errorMessage = in.readParcelable(ErrorMessage.class.getClassLoader());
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
        dest.writeString(promoNo);
        dest.writeString(promoStatusCd);
        dest.writeString(promoStartDateTime);
        dest.writeString(promoEndDateTime);
        dest.writeString(serverTime);
        dest.writeString(isLaunchingYN);
        dest.writeString(promoUrl);
        dest.writeString(isLaunchingMsg);
        dest.writeString(bgnTime);
        dest.writeString(endTime);
        // Must stay paired with createTypedArrayList. Reading it with readList or readParcelable
        // would misread the stream, since no class names are written.
        dest.writeTypedList(gamePrizeInfoList);
        dest.writeParcelable(errorMessage, flags);
    }

    public static final Creator<GamePrizeInfoResponse> CREATOR = new Creator<GamePrizeInfoResponse>() {
        @Override
        public GamePrizeInfoResponse createFromParcel(Parcel in) {
            return new GamePrizeInfoResponse(in);
        }

        @Override
        public GamePrizeInfoResponse[] newArray(int size) {
            return new GamePrizeInfoResponse[size];
        }
    };

    @Override
    public String toString() {
        return "GamePrizeInfoResponse{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", currentTime='" + currentTime + '\'' +
                ", promoNo='" + promoNo + '\'' +
                ", promoStatusCd='" + promoStatusCd + '\'' +
                ", promoStartDateTime='" + promoStartDateTime + '\'' +
                ", promoEndDateTime='" + promoEndDateTime + '\'' +
                ", serverTime='" + serverTime + '\'' +
                ", isLaunchingYN='" + isLaunchingYN + '\'' +
                ", promoUrl='" + promoUrl + '\'' +
                ", isLaunchingMsg='" + isLaunchingMsg + '\'' +
                ", bgnTime='" + bgnTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", gamePrizeInfoList=" + gamePrizeInfoList +
                ", errorMessage=" + errorMessage +
                '}';
    }
}
