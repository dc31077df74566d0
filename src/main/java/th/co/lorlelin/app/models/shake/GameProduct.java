/*
 * Carries four text fields of a product, each tagged with its JSON key, and makes them Parcelable
 * by writing name, url, prdImg and shareImg in that order and reading them back in the same order
 * through CREATOR and the protected constructor.
 */
package th.co.lorlelin.app.models.shake;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class GameProduct implements Parcelable {

    @JsonField(value = "name")
    public String name;

    @JsonField(value = "url")
    public String url;

    @JsonField(value = "prdImg")
    public String prdImg;

    @JsonField(value = "shareImg")
    public String shareImg;

    /**
     * Read order must match writeToParcel; all four values are strings, so a mismatch would swap
     * values without raising any error.
     */
    protected GameProduct(Parcel in) {
        name = in.readString();
        url = in.readString();
        prdImg = in.readString();
        shareImg = in.readString();
    }

    public static final Creator<GameProduct> CREATOR = new Creator<GameProduct>() {
        @Override
        public GameProduct createFromParcel(Parcel in) {
            return new GameProduct(in);
        }

        @Override
        public GameProduct[] newArray(int size) {
            return new GameProduct[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(prdImg);
        dest.writeString(shareImg);
    }

    @Override
    public String toString() {
        return "GameProduct{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", prdImg='" + prdImg + '\'' +
                ", shareImg='" + shareImg + '\'' +
                '}';
    }
}
