/*
 * Holds a prize-issue reply: status and error fields, a set of prize descriptors, and success text
 * given both as a list and as six separate strings, each field tagged with the JSON key named in
 * its annotation. Parcelable support lets it pass between Android components: writeToParcel emits
 * sixteen values in declaration order, and the protected constructor, reached through CREATOR,
 * reads them back in that same order. Every field except successDetails is a String, so values
 * such as przRemain or minPurchase stay text and any parsing is left to callers.
 */
package th.co.lorlelin.app.models.shake;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.JsonField;

public class GamePrizeIssueResponse implements Parcelable {

    @JsonField(value = "status")
    public String status;

    @JsonField(value = "errorCode")
    public String errorCode;

    @JsonField(value = "errorMsg")
    public String errorMsg;

    @JsonField(value = "przNo")
    public String przNo;

    @JsonField(value = "przDetail")
    public String przDetail;

    @JsonField(value = "przType")
    public String przType;

    @JsonField(value = "przRemain")
    public String przRemain;

    @JsonField(value = "minPurchase")
    public String minPurchase;

    @JsonField(value = "maxDiscount")
    public String maxDiscount;

    /**
     * successDetails is kept apart from successDetail1 to successDetail6; nothing here fills one
     * from the other, so either can be null while the other holds data.
     */
    @JsonField(value = "successDetails")
    public ArrayList<String> successDetails;

    @JsonField(value = "successDetail1")
    public String successDetail1;

    @JsonField(value = "successDetail2")
    public String successDetail2;

    @JsonField(value = "successDetail3")
    public String successDetail3;

    @JsonField(value = "successDetail4")
    public String successDetail4;

    @JsonField(value = "successDetail5")
    public String successDetail5;

    @JsonField(value = "successDetail6")
    public String successDetail6;

    /**
     * Reads fields strictly in the order writeToParcel wrote them, because a Parcel carries no
     * field names; adding, removing or reordering a field here without the same change in
     * writeToParcel shifts every later value, e.g. dropping the przType read would put przRemain's
     * text into przType.
     */
    protected GamePrizeIssueResponse(Parcel in) {
        status = in.readString();
        errorCode = in.readString();
        errorMsg = in.readString();
        przNo = in.readString();
        przDetail = in.readString();
        przType = in.readString();
        przRemain = in.readString();
        minPurchase = in.readString();
        maxDiscount = in.readString();
        // createStringArrayList returns null when a null list was written, so a missing
        // successDetails comes back as null rather than as an empty list.
        successDetails = in.createStringArrayList();
        successDetail1 = in.readString();
        successDetail2 = in.readString();
        successDetail3 = in.readString();
        successDetail4 = in.readString();
        successDetail5 = in.readString();
        successDetail6 = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray returns an array of the
     * requested size filled with nulls.
     */
    public static final Creator<GamePrizeIssueResponse> CREATOR = new Creator<GamePrizeIssueResponse>() {
        @Override
        public GamePrizeIssueResponse createFromParcel(Parcel in) {
            return new GamePrizeIssueResponse(in);
        }

        @Override
        public GamePrizeIssueResponse[] newArray(int size) {
            return new GamePrizeIssueResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(errorCode);
        dest.writeString(errorMsg);
        dest.writeString(przNo);
        dest.writeString(przDetail);
        dest.writeString(przType);
        dest.writeString(przRemain);
        dest.writeString(minPurchase);
        dest.writeString(maxDiscount);
        // Written between maxDiscount and successDetail1 to match its read position in the
        // constructor.
        dest.writeStringList(successDetails);
        dest.writeString(successDetail1);
        dest.writeString(successDetail2);
        dest.writeString(successDetail3);
        dest.writeString(successDetail4);
        dest.writeString(successDetail5);
        dest.writeString(successDetail6);
    }

    /**
     * Prints every field, with null fields shown as the text null; successDetails uses the list's
     * own toString.
     */
    @Override
    public String toString() {
        return "GamePrizeIssueResponse{" +
                "status='" + status + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", przNo='" + przNo + '\'' +
                ", przDetail='" + przDetail + '\'' +
                ", przType='" + przType + '\'' +
                ", przRemain='" + przRemain + '\'' +
                ", minPurchase='" + minPurchase + '\'' +
                ", maxDiscount='" + maxDiscount + '\'' +
                ", successDetails=" + successDetails +
                ", successDetail1='" + successDetail1 + '\'' +
                ", successDetail2='" + successDetail2 + '\'' +
                ", successDetail3='" + successDetail3 + '\'' +
                ", successDetail4='" + successDetail4 + '\'' +
                ", successDetail5='" + successDetail5 + '\'' +
                ", successDetail6='" + successDetail6 + '\'' +
                '}';
    }
}
