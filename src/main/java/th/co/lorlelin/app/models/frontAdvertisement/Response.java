/*
 * Carries the advertisement list across Android Parcels. The constructor reads back exactly what
 * writeToParcel writes, so any field added to one must be added to the other in the same place.
 */
package th.co.lorlelin.app.models.frontAdvertisement;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.JsonField;

/**
 * Response part of the advertisement reply: the advertisements to show.
 */
public class Response implements Parcelable {
  @JsonField(value = "inAppPopList")
  public List<Advertisement> inAppPopList;

  protected Response(Parcel in) {
    // Advertisement.CREATOR rebuilds each item, and a null list written by writeTypedList reads
    // back as null rather than as an empty list.
    inAppPopList = in.createTypedArrayList(Advertisement.CREATOR);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(inAppPopList);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<Response> CREATOR = new Creator<Response>() {
    @Override
    public Response createFromParcel(Parcel in) {
      return new Response(in);
    }

    @Override
    public Response[] newArray(int size) {
      return new Response[size];
    }
  };
}
