/*
 * Reply for a deal category: an exclusion value, a sold-out flag, the deal entries and the benefit
 * banners, filled from JSON and parcelable. Both parcel methods use the order dealExclude, deal
 * entries, benefit banners, isSoldOut, even though isSoldOut is declared second.
 */
package th.co.lorlelin.app.models.dealCategory;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import th.co.lorlelin.app.models.hometab.BenefitBanner;

import unnamed.JsonField;

public class ShockingDealCategoryResponse implements Parcelable {

    /* API fields (populated by JSON parser)---------------------------------------------------- */

    @JsonField(name = "dealExclude")
    public String dealExclude;

    @JsonField(name = "isSoldOut")
    public Boolean isSoldOut;

    @JsonField(name = "deals")
    public List<ShockingDealCategoryItem> shockingDealCategoryItems;

    @JsonField(name = "benefitBanners")
    public List<BenefitBanner> benefitBannerList;

    /* Constructors----------------------------------------------------------------------------- */

    public ShockingDealCategoryResponse() {
    }

    protected ShockingDealCategoryResponse(Parcel in) {
        dealExclude = in.readString();
        // Counterpart of writeTypedList: each entry is rebuilt through
        // ShockingDealCategoryItem.CREATOR, and no class names are stored per element.
        shockingDealCategoryItems = in.createTypedArrayList(ShockingDealCategoryItem.CREATOR);
        // The list is created before readList fills it, so after unparcelling benefitBannerList is
        // a fresh ArrayList, never null.
        benefitBannerList = new ArrayList<>();
        // readList needs the BenefitBanner class loader to resolve the elements that writeList
        // stored.
        in.readList(this.benefitBannerList, BenefitBanner.class.getClassLoader());
        // Read last with readValue to match the writeValue at the end of writeToParcel, which
        // keeps a null flag null.
        isSoldOut = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dealExclude);
        dest.writeTypedList(shockingDealCategoryItems);
        dest.writeList(benefitBannerList);
        dest.writeValue(isSoldOut);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShockingDealCategoryResponse> CREATOR = new Creator<ShockingDealCategoryResponse>() {
        @Override
        public ShockingDealCategoryResponse createFromParcel(Parcel in) {
            return new ShockingDealCategoryResponse(in);
        }

        @Override
        public ShockingDealCategoryResponse[] newArray(int size) {
            return new ShockingDealCategoryResponse[size];
        }
    };

    /* Methods---------------------------------------------------------------------------------- */

    @Override
    public String toString() {
        // Spells out null for each field it prints and leaves benefitBannerList out; each deal
        // entry prints through ShockingDealCategoryItem.toString.
        return "dealExclude: " + (dealExclude != null ? dealExclude : "null") +
                "\nisSoldOut: " + (isSoldOut != null ? isSoldOut : "null") +
                "\nshockingDealCategoryItems: " + (shockingDealCategoryItems != null ? shockingDealCategoryItems.toString() : "null") + "\n";
    }
}
