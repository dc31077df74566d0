/*
 * Three image strings read from JSON and passed through a Parcel as three strings in a fixed
 * order. GamePrizeInfo holds one in its etc field.
 */
package th.co.lorlelin.app.models.shake;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class Etc implements Parcelable {

    @JsonField(name = "couponImg")
    public String couponImg;

    @JsonField(name = "congratImg")
    public String congratImg;

    @JsonField(name = "gamePlayImg")
    public String gamePlayImg;

    /**
     * The field order here must match writeToParcel exactly, because the Parcel stores only
     * values. Null strings come back as null.
     */
    protected Etc(Parcel in) {
        couponImg = in.readString();
        congratImg = in.readString();
        gamePlayImg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponImg);
        dest.writeString(congratImg);
        dest.writeString(gamePlayImg);
    }

    /**
     * GamePrizeInfo reaches this CREATOR through readParcelable to rebuild its etc field.
     */
    public static final Creator<Etc> CREATOR = new Creator<Etc>() {
        @Override
        public Etc createFromParcel(Parcel in) {
            return new Etc(in);
        }

        @Override
        public Etc[] newArray(int size) {
            return new Etc[size];
        }
    };

    @Override
    public String toString() {
        return "Etc{" +
                "couponImg='" + couponImg + '\'' +
                ", congratImg='" + congratImg + '\'' +
                ", gamePlayImg='" + gamePlayImg + '\'' +
                '}';
    }
}
