/*
 * Maps a category banner from JSON and offers it to the billboard pager as a BannerItem through
 * getImageUrl and getLinkUrl; it can also be passed in a Parcel. The image and link fields are
 * filled from the sBnnrImage and sBnnrLink keys. HomeTabData.changeImageLink leaves these URLs as
 * received.
 */
package th.co.lorlelin.app.models.hometab;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BillboardPagerAdapter;
import unnamed.JsonField;

public class CategoryBanner implements Parcelable,BillboardPagerAdapter.BannerItem {

	/**
	 * The field name has no s prefix but the key does, so getImageUrl returns the small image
	 * value.
	 */
	@JsonField (value = "sBnnrImage")
	public String bnnrImage;

	@JsonField (value = "sBnnrLink")
	public String bnnrLink;

	@JsonField (value = "extraText")
	public String extraText;

	@JsonField (value = "title")
	public String title;

	/**
	 * Reads the four strings in the same order writeToParcel writes them; the two methods must
	 * change together.
	 */
	protected CategoryBanner(Parcel in) {
		bnnrImage = in.readString();
		bnnrLink = in.readString();
		extraText = in.readString();
		title = in.readString();
	}

	@Override
	public String getLinkUrl() {
		return bnnrLink;
	}

	@Override
	public String getImageUrl() {
		return bnnrImage;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bnnrImage);
		dest.writeString(bnnrLink);
		dest.writeString(extraText);
		dest.writeString(title);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<CategoryBanner> CREATOR = new Creator<CategoryBanner>() {
		@Override
		public CategoryBanner createFromParcel(Parcel in) {
			return new CategoryBanner(in);
		}

		@Override
		public CategoryBanner[] newArray(int size) {
			return new CategoryBanner[size];
		}
	};
}
