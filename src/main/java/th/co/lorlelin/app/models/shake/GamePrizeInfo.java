/*
 * One prize read from a JSON prize list: identifiers, type, priority, image, coupon terms, wish
 * count, special flag, stock and issue counts, buyer grades, and nested Etc and Point objects, all
 * flattened into a Parcel. Nullable Integers are guarded by a presence byte and the special
 * Boolean uses a 0/1/2 byte. Nested Parcelables are written with writeParcelable and read back
 * with their class loaders, and the grade list goes through writeList. The constructor mirrors
 * writeToParcel step for step. GamePrizeInfoResponse keeps these in a typed list.
 */
package th.co.lorlelin.app.models.shake;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import unnamed.JsonField;

public class GamePrizeInfo implements Parcelable {

    @JsonField(name = "prizeNo")
    public String prizeNo;

    @JsonField(name = "przType")
    public String przType;

    @JsonField(name = "grpNo")
    public String grpNo;

    @JsonField(name = "przPriorityNo")
    public Integer przPriorityNo;

    @JsonField(name = "przImageUrl")
    public String przImageUrl;

    @JsonField(name = "coupon")
    public Coupon coupon;

    @JsonField(name = "wishCount")
    public String wishCount;

    @JsonField(name = "special")
    public Boolean special;

    @JsonField(name = "stocks")
    public Integer stocks;

    @JsonField(name = "issueLimitLeft")
    public Integer issueLimitLeft;

    /**
     * Filled from the JSON key przBuyerGradeTypes, which differs from the field name.
     */
    @JsonField(name = "przBuyerGradeTypes")
    public List<Integer> buyerGrades;

    @JsonField(name = "etc")
    public Etc etc;

    @JsonField(name = "point")
    public Point point;

    /**
     * Reads every value in the order writeToParcel wrote it. The nested coupon, etc and point
     * objects are rebuilt through their own CREATORs.
     */
    protected GamePrizeInfo(Parcel in) {
        prizeNo = in.readString();
        przType = in.readString();
        grpNo = in.readString();
        if (in.readByte() == 0) {
            przPriorityNo = null;
        } else {
            przPriorityNo = in.readInt();
        }
        przImageUrl = in.readString();
        // The class loader lets readParcelable resolve the class named in the Parcel. A null
        // coupon written by writeParcelable reads back as null.
        coupon = in.readParcelable(Coupon.class.getClassLoader());
        wishCount = in.readString();
        byte tmpSpecial = in.readByte();
        special = tmpSpecial == 0 ? null : tmpSpecial == 1;
        if (in.readByte() == 0) {
            stocks = null;
        } else {
            stocks = in.readInt();
        }
        if (in.readByte() == 0) {
            issueLimitLeft = null;
        } else {
            issueLimitLeft = in.readInt();
        }
        // readArrayList returns an ArrayList even if the original List was another type. A null
        // list comes back as null.
        buyerGrades = in.readArrayList(Integer.class.getClassLoader());
        etc = in.readParcelable(Etc.class.getClassLoader());
        point = in.readParcelable(Point.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(prizeNo);
        dest.writeString(przType);
        dest.writeString(grpNo);
        if (przPriorityNo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(przPriorityNo);
        }
        dest.writeString(przImageUrl);
        dest.writeParcelable(coupon, flags);
        dest.writeString(wishCount);
        // special is stored as 0 for null, 1 for true and 2 for false. The constructor maps any
        // nonzero byte other than 1 to false.
        dest.writeByte((byte) (special == null ? 0 : special ? 1 : 2));
        if (stocks == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(stocks);
        }
        if (issueLimitLeft == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(issueLimitLeft);
        }
        // writeList tags each element with its type, so the grades come back as Integers when read
        // with readArrayList.
        dest.writeList(buyerGrades);
        dest.writeParcelable(etc, flags);
        dest.writeParcelable(point, flags);
    }

    public static final Creator<GamePrizeInfo> CREATOR = new Creator<GamePrizeInfo>() {
        @Override
        public GamePrizeInfo createFromParcel(Parcel in) {
            return new GamePrizeInfo(in);
        }

        @Override
        public GamePrizeInfo[] newArray(int size) {
            return new GamePrizeInfo[size];
        }
    };

    @Override
    public String toString() {
        return "GamePrizeInfo{" +
                "prizeNo='" + prizeNo + '\'' +
                ", przType='" + przType + '\'' +
                ", grpNo='" + grpNo + '\'' +
                ", przPriorityNo=" + przPriorityNo +
                ", przImageUrl='" + przImageUrl + '\'' +
                ", coupon=" + coupon +
                ", wishCount='" + wishCount + '\'' +
                ", special=" + special +
                ", stocks=" + stocks +
                ", issueLimitLeft=" + issueLimitLeft +
                ", buyerGrades=" + buyerGrades +
                ", etc=" + etc +
                ", point=" + point +
                '}';
    }
}
