/*
 * Pairs a GamePrizeInfoResponse with a MessageResponse in one Parcelable object so both can be
 * passed together. It has no JsonField annotations and offers a public no-argument constructor for
 * setting the two fields.
 */
package th.co.lorlelin.app.models.shake;

import android.os.Parcel;
import android.os.Parcelable;

public class GamePrizeInfoHolder implements Parcelable {

    public GamePrizeInfoResponse gamePrizeInfoResponse;
    public MessageResponse messageResponse;

    public GamePrizeInfoHolder() {
    }

    /**
     * Reads the two nested objects in the order writeToParcel writes them; either may be null and
     * stays null.
     */
    protected GamePrizeInfoHolder(Parcel in) {
        gamePrizeInfoResponse = in.readParcelable(GamePrizeInfoResponse.class.getClassLoader());
        messageResponse = in.readParcelable(MessageResponse.class.getClassLoader());
    }

    public static final Creator<GamePrizeInfoHolder> CREATOR = new Creator<GamePrizeInfoHolder>() {
        @Override
        public GamePrizeInfoHolder createFromParcel(Parcel in) {
            return new GamePrizeInfoHolder(in);
        }

        @Override
        public GamePrizeInfoHolder[] newArray(int size) {
            return new GamePrizeInfoHolder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeParcelable records the object's class name before its data, so the reader can
        // locate the right CREATOR.
        dest.writeParcelable(gamePrizeInfoResponse, flags);
        dest.writeParcelable(messageResponse, flags);
    }

    @Override
    public String toString() {
        return "GamePrizeInfoHolder{" +
                "gamePrizeInfoResponse=" + gamePrizeInfoResponse +
                ", messageResponse=" + messageResponse +
                '}';
    }
}
