package th.co.lorlelin.app.models.frontAdvertisement;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Request part of the advertisement reply; it carries no field that the app reads.
 */
public class Request implements Parcelable {
  protected Request(Parcel in) {
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<Request> CREATOR = new Creator<Request>() {
    @Override
    public Request createFromParcel(Parcel in) {
      return new Request(in);
    }

    @Override
    public Request[] newArray(int size) {
      return new Request[size];
    }
  };
}
