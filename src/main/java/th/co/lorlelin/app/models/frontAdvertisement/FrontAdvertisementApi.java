/*
 * Wraps the response, status and request parts of the front advertisement payload and makes the
 * whole object Parcelable. It does this by handing each part to that part's own Parcelable logic.
 * Parts are written and read in the order response, status, request, and each read uses that
 * type's class loader.
 */
package th.co.lorlelin.app.models.frontAdvertisement;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class FrontAdvertisementApi implements Parcelable {
  @JsonField(value = "response")
  public Response response;

  @JsonField(value = "status")
  public Status status;

  @JsonField(value = "request")
  public Request request;

  /**
   * The read order must mirror writeToParcel; a part written as null comes back as null.
   */
  protected FrontAdvertisementApi(Parcel in) {
    response = in.readParcelable(Response.class.getClassLoader());
    status = in.readParcelable(Status.class.getClassLoader());
    request = in.readParcelable(Request.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The same flags are passed down so each nested part is written in the same context as its
    // parent.
    dest.writeParcelable(response, flags);
    dest.writeParcelable(status, flags);
    dest.writeParcelable(request, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }


  public static final Creator<FrontAdvertisementApi> CREATOR = new Creator<FrontAdvertisementApi>() {
    @Override
    public FrontAdvertisementApi createFromParcel(Parcel in) {
      return new FrontAdvertisementApi(in);
    }

    @Override
    public FrontAdvertisementApi[] newArray(int size) {
      return new FrontAdvertisementApi[size];
    }
  };
}
