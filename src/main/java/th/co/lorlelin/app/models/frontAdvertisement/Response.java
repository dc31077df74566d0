package th.co.lorlelin.app.models.frontAdvertisement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Response part of the advertisement reply; it carries no field that the app reads.
 */
public class Response implements Parcelable {
  protected Response(Parcel in) {
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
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
