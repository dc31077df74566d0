/*
 * Wraps a reply envelope of status, message and error strings, a time string, and a nested Message
 * taken from the JSON key object. For parcelling it writes the seven strings and then the Message
 * as a nested Parcelable; the constructor behind CREATOR reads them back in the same order and
 * rebuilds the nested object with Message's class loader.
 */
package th.co.lorlelin.app.models.shake;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class MessageResponse implements Parcelable {

    @JsonField(value = "status")
    public String status;

    @JsonField(value = "msg")
    public String msg;

    @JsonField(value = "errorCode")
    public String errorCode;

    @JsonField(value = "errorMsg")
    public String errorMsg;

    @JsonField(value = "currentTime")
    public String currentTime;

    /**
     * responseDTOList and successDetails are single strings here, not lists.
     */
    @JsonField(value = "responseDTOList")
    public String responseDTOList;

    @JsonField(value = "successDetails")
    public String successDetails;

    /**
     * The JSON key object maps to this field, which is named message.
     */
    @JsonField(value = "object")
    public Message message;


    protected MessageResponse(Parcel in) {
        status = in.readString();
        msg = in.readString();
        errorCode = in.readString();
        errorMsg = in.readString();
        currentTime = in.readString();
        responseDTOList = in.readString();
        successDetails = in.readString();
        // readParcelable needs a class loader to locate Message's CREATOR, so Message's own loader
        // is passed; a null message written by writeParcelable is read back as null.
        message = in.readParcelable(Message.class.getClassLoader());
    }

    public static final Creator<MessageResponse> CREATOR = new Creator<MessageResponse>() {
        @Override
        public MessageResponse createFromParcel(Parcel in) {
            return new MessageResponse(in);
        }

        @Override
        public MessageResponse[] newArray(int size) {
            return new MessageResponse[size];
        }
    };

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
        // Passes flags on so the nested Message is written with the same flags as this object.
        dest.writeParcelable(message, flags);
    }

    @Override
    public String toString() {
        return "MessageResponse{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", currentTime='" + currentTime + '\'' +
                ", responseDTOList='" + responseDTOList + '\'' +
                ", successDetails='" + successDetails + '\'' +
                ", message=" + message +
                '}';
    }
}
