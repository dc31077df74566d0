/*
 * Describes one tile from the preload bestMetaInfo list: a name, a number, ordinary and pressed
 * image addresses, and an order string, plus an isPressed flag held only in memory. It can be
 * passed between Android components as a Parcelable, and convertToDeal rewrites both image
 * addresses in place.
 */
package th.co.lorlelin.app.models.preload;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class BestMetaInfo implements Parcelable {

    public static final int TYPE_DEAL = 1;
    public static final int TYPE_BEST = 2;
    /**
     * Not bound to JSON and not written to the parcel, so it is false on every freshly decoded or
     * unparceled instance.
     */
    public boolean isPressed = false;

    @JsonField(value = "mtCtgrNM")
    public String mtCtgrNM;
    @JsonField(value = "mtCtgrNo")
    public String mtCtgrNo;
    @JsonField(value = "mtImgPressUrl")
    public String mtImgPressUrl;
    @JsonField(value = "mtImgUrl")
    public String mtImgUrl;
    @JsonField(value = "order")
    public String order;

    public String toString()
    {
        return String.format("mtCtgrNM: %s\n",this.mtCtgrNM)
            +String.format("mtCtgrNo: %s\n",this.mtCtgrNo)
            +String.format("mtImgPressUrl: %s\n",this.mtImgPressUrl)
            +String.format("mtImgUrl: %s\n",this.mtImgUrl)
            +String.format("order: %s\n",this.order);
    }

    /**
     * prefix the image file names with "d" for the deal variant
     */
    public void convertToDeal() throws Exception {

        // Takes the text after the last slash. With no slash, lastIndexOf gives -1, which becomes
        // 0 after the +1, so the whole string is the name and only a leading d is added. Example:
        // "x/img/a.png" splits into prefix "x/img/" and name "a.png", giving "x/img/da.png". A
        // second call adds another d, giving "dda.png".
        String name = mtImgUrl.substring(mtImgUrl.lastIndexOf('/') + 1);
        mtImgUrl = mtImgUrl.substring(0, mtImgUrl.lastIndexOf("/") + 1) + 'd' + name;

        // Applies the same split to the pressed image. A null mtImgPressUrl throws only after
        // mtImgUrl has already been rewritten, so both addresses must be non-null before the call.
        name = mtImgPressUrl.substring(mtImgPressUrl.lastIndexOf('/') + 1);
        mtImgPressUrl = mtImgPressUrl.substring(0, mtImgPressUrl.lastIndexOf("/") + 1) + 'd' + name;
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them. Changing one order
     * without the other would shift values into the wrong fields.
     */
    protected BestMetaInfo(Parcel in) {
        mtCtgrNM = in.readString();
        mtCtgrNo = in.readString();
        mtImgPressUrl = in.readString();
        mtImgUrl = in.readString();
        order = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mtCtgrNM);
        dest.writeString(mtCtgrNo);
        dest.writeString(mtImgPressUrl);
        dest.writeString(mtImgUrl);
        dest.writeString(order);
    }

    @SuppressWarnings("unused")
    public static final Creator<BestMetaInfo> CREATOR = new Creator<BestMetaInfo>() {
        @Override
        public BestMetaInfo createFromParcel(Parcel in) {
            return new BestMetaInfo(in);
        }

        @Override
        public BestMetaInfo[] newArray(int size) {
            return new BestMetaInfo[size];
        }
    };
}
