/*
 * Holds one advertisement entry whose fields are filled from the JSON keys named in the
 * annotations, and flattens it into an Android Parcel so it can travel between components.
 * writeToParcel writes the strings in a fixed order. The Parcel constructor reads them back in
 * that same order. CREATOR calls that constructor to rebuild instances or to allocate arrays of
 * them.
 */
package th.co.lorlelin.app.models.frontAdvertisement;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonExpose;
import unnamed.JsonField;

public class Advertisement implements Parcelable{

  @JsonExpose
  @JsonField(value = "zoomAble")
  public Boolean zoomAble;

  @JsonExpose
  @JsonField(value = "id")
  public String id;

  @JsonExpose
  @JsonField(value = "startDate")
  public String startDate;

  @JsonExpose
  @JsonField(value = "btnPos")
  public String btnPos;

  @JsonExpose
  @JsonField(value = "linkUrl")
  public String linkUrl;

  @JsonExpose
  @JsonField(value = "endDate")
  public String endDate;

  @JsonExpose
  @JsonField(value = "TXT")
  public String tXT;

  @JsonExpose
  @JsonField(value = "btnType")
  public String btnType;

  /**
   * Reads seven strings by position, so any reordering here must be matched in writeToParcel, or
   * values land in the wrong fields.
   */
  protected Advertisement(Parcel in) {
    id = in.readString();
    startDate = in.readString();
    btnPos = in.readString();
    linkUrl = in.readString();
    endDate = in.readString();
    tXT = in.readString();
    btnType = in.readString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(startDate);
    dest.writeString(btnPos);
    dest.writeString(linkUrl);
    dest.writeString(endDate);
    dest.writeString(tXT);
    dest.writeString(btnType);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android finds this static field by its name CREATOR when it rebuilds Advertisement objects
   * from a Parcel.
   */
  public static final Creator<Advertisement> CREATOR = new Creator<Advertisement>() {
    @Override
    public Advertisement createFromParcel(Parcel in) {
      return new Advertisement(in);
    }

    @Override
    public Advertisement[] newArray(int size) {
      return new Advertisement[size];
    }
  };
}
