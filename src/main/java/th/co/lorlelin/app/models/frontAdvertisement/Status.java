/*
 * Lets the advertisement reply's status travel in a Parcel. The fields are written and read back
 * in one fixed order, code first and then message, and both sides must keep that order.
 */
package th.co.lorlelin.app.models.frontAdvertisement;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

/**
 * Status part of the advertisement reply: its code and message.
 */
public class Status implements Parcelable {
  @JsonField(value = "code")
  public Long code;

  @JsonField(value = "message")
  public String message;

  protected Status(Parcel in) {
    // readValue pairs with writeValue, which stores a type tag, so a null code survives the round
    // trip as null instead of becoming 0.
    code = (Long) in.readValue(Long.class.getClassLoader());
    message = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(code);
    dest.writeString(message);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<Status> CREATOR = new Creator<Status>() {
    @Override
    public Status createFromParcel(Parcel in) {
      return new Status(in);
    }

    @Override
    public Status[] newArray(int size) {
      return new Status[size];
    }
  };
}
