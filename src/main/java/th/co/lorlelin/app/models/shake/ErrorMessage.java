/*
 * Nine message strings read from JSON under names such as notReachScore and shakeError, which
 * GamePrizeInfoResponse fills from its clientMessages key. The object can be carried through a
 * Parcel. Every field is a String, so the Parcel layout is nine writeString calls matched by nine
 * readString calls in the same order.
 */
package th.co.lorlelin.app.models.shake;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class ErrorMessage implements Parcelable {


    @JsonField(name = "notReachScore")
    public String notReachScore;

    @JsonField(name = "testShakeError")
    public String testShakeError;

    @JsonField(name = "notReachTime")
    public String notReachTime;

    @JsonField(name = "reachCouponLimit")
    public String reachCouponLimit;

    @JsonField(name = "testShakeSuccess")
    public String testShakeSuccess;

    @JsonField(name = "userGrade")
    public String userGrade;

    @JsonField(name = "reachLimit")
    public String reachLimit;

    @JsonField(name = "alreadyDownloadCoupon")
    public String alreadyDownloadCoupon;

    @JsonField(name = "shakeError")
    public String shakeError;

    /**
     * Reads the strings in the order writeToParcel writes them. readString returns null where null
     * was written, so no presence bytes are needed.
     */
    protected ErrorMessage(Parcel in) {
        notReachScore = in.readString();
        testShakeError = in.readString();
        notReachTime = in.readString();
        reachCouponLimit = in.readString();
        testShakeSuccess = in.readString();
        userGrade = in.readString();
        reachLimit = in.readString();
        alreadyDownloadCoupon = in.readString();
        shakeError = in.readString();
    }

    /**
     * This static CREATOR lets readParcelable in GamePrizeInfoResponse rebuild the object.
     */
    public static final Creator<ErrorMessage> CREATOR = new Creator<ErrorMessage>() {
        @Override
        public ErrorMessage createFromParcel(Parcel in) {
            return new ErrorMessage(in);
        }

        @Override
        public ErrorMessage[] newArray(int size) {
            return new ErrorMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field needs its write here and its read in the constructor at the same position.
     * Otherwise every later string lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notReachScore);
        dest.writeString(testShakeError);
        dest.writeString(notReachTime);
        dest.writeString(reachCouponLimit);
        dest.writeString(testShakeSuccess);
        dest.writeString(userGrade);
        dest.writeString(reachLimit);
        dest.writeString(alreadyDownloadCoupon);
        dest.writeString(shakeError);
    }

    /**
     * Each string is wrapped in single quotes, so a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "ErrorMessage{" +
                "notReachScore='" + notReachScore + '\'' +
                ", testShakeError='" + testShakeError + '\'' +
                ", notReachTime='" + notReachTime + '\'' +
                ", reachCouponLimit='" + reachCouponLimit + '\'' +
                ", testShakeSuccess='" + testShakeSuccess + '\'' +
                ", userGrade='" + userGrade + '\'' +
                ", reachLimit='" + reachLimit + '\'' +
                ", alreadyDownloadCoupon='" + alreadyDownloadCoupon + '\'' +
                ", shakeError='" + shakeError + '\'' +
                '}';
    }
}
