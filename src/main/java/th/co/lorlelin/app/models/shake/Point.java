/*
 * Holds a point record with three nullable Integer fields and four strings, each tagged with its
 * JSON key. A Parcel has no null int, so each Integer is written as a presence byte, 0 for null or
 * 1 followed by the int, and the constructor behind CREATOR reads that byte first to decide
 * whether an int follows.
 */
package th.co.lorlelin.app.models.shake;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class Point implements Parcelable {
    @JsonField(value = "pntNo")
    public Integer pntNo;

    @JsonField(value = "przNo")
    public Integer przNo;

    @JsonField(value = "pntTypCd")
    public String pntTypCd;

    @JsonField(value = "pntAmt")
    public Integer pntAmt;

    @JsonField(value = "exprDy")
    public String exprDy;

    @JsonField(value = "exprTyp")
    public String exprTyp;

    @JsonField(value = "exprVal")
    public String exprVal;

    /**
     * Reads in write order: pntNo, przNo, pntTypCd, pntAmt, exprDy, exprTyp, exprVal. For example,
     * pntNo null and przNo 7 arrive as byte 0, then byte 1 and int 7; reading an int without first
     * checking the byte would misalign every later field.
     */
    protected Point(Parcel in) {
        if (in.readByte() == 0) {
            pntNo = null;
        } else {
            pntNo = in.readInt();
        }
        if (in.readByte() == 0) {
            przNo = null;
        } else {
            przNo = in.readInt();
        }
        pntTypCd = in.readString();
        if (in.readByte() == 0) {
            pntAmt = null;
        } else {
            pntAmt = in.readInt();
        }
        exprDy = in.readString();
        exprTyp = in.readString();
        exprVal = in.readString();
    }

    public static final Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel in) {
            return new Point(in);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each presence byte must come before its int; on reading, any nonzero byte counts as present,
     * though only 0 and 1 are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (pntNo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pntNo);
        }
        if (przNo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(przNo);
        }
        dest.writeString(pntTypCd);
        if (pntAmt == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pntAmt);
        }
        dest.writeString(exprDy);
        dest.writeString(exprTyp);
        dest.writeString(exprVal);
    }

    @Override
    public String toString() {
        return "Point{" +
                "pntNo=" + pntNo +
                ", przNo=" + przNo +
                ", pntTypCd='" + pntTypCd + '\'' +
                ", pntAmt=" + pntAmt +
                ", exprDy='" + exprDy + '\'' +
                ", exprTyp='" + exprTyp + '\'' +
                ", exprVal='" + exprVal + '\'' +
                '}';
    }
}
