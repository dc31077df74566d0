/*
 * One entry in a deal category list, either a banner or a product as marked by viewType, carrying
 * banner, price, flag, stock and score values from JSON. It implements Parcelable, so lists of
 * entries can be written and rebuilt, e.g. by ShockingDealCategoryResponse through CREATOR. Parcel
 * data carries no names, so the parcel constructor and writeToParcel must agree on one order: 28
 * Strings, then isOverseaShipping, then seven boxed values. The two methods as written use that
 * same order.
 */
package th.co.lorlelin.app.models.dealCategory;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonField;

public class ShockingDealCategoryItem implements Parcelable {

    /* API fields (populated by JSON parser)---------------------------------------------------- */

    @JsonField(name = "bannerDescription")
    public String bannerDescription;

    @JsonField(name = "bannerImage")
    public String bannerImage;

    @JsonField(name = "bannerName")
    public String bannerName;

    @JsonField(name = "bannerThumb")
    public String bannerThumb;

    @JsonField(name = "bannerUrl")
    public String bannerUrl;

    /**
     * Prices, like most values here, are kept as raw Strings; only discountRate, viewType,
     * isHighlight and the four Long fields are typed.
     */
    @JsonField(name = "dealPrice")
    public String dealPrice;

    /**
     * Boxed Integer rather than int, so an absent rate can be held as null instead of 0.
     */
    @JsonField(name = "discountRate")
    public Integer discountRate;

    @JsonField(name = "displayBannerUrl")
    public String displayBannerUrl;

    @JsonField(name = "endDate")
    public String endDate;

    /**
     * This field and the is-prefixed fields through isSoldOut are Strings, not Booleans, so
     * testing them means comparing text.
     */
    @JsonField(name = "freeInstallmentYn")
    public String freeInstallmentYn;

    @JsonField(name = "isAlmostSoldOut")
    public String isAlmostSoldOut;

    @JsonField(name = "isAppCdtFreeYn")
    public String isAppCdtFreeYn;

    @JsonField(name = "isFreeShipping")
    public String isFreeShipping;

    @JsonField(name = "isGlobalProduct")
    public String isGlobalProduct;

    @JsonField(name = "isMinorAllowed")
    public String isMinorAllowed;

    @JsonField(name = "isSoldOut")
    public String isSoldOut;

    /**
     * Category number kept as a String, unlike the Long productNumber.
     */
    @JsonField(name = "metaCtgrNo")
    public String metaCtgrNo;

    @JsonField(name = "originalPrice")
    public String originalPrice;

    @JsonField(name = "productDisplayName")
    public String productDisplayName;

    @JsonField(name = "productImg")
    public String productImg;

    @JsonField(name = "productName")
    public String productName;

    /**
     * Long-valued identifier, parceled with writeValue after all the Strings rather than with
     * writeString.
     */
    @JsonField(name = "productNumber")
    public Long productNumber;

    @JsonField(name = "productSubhead")
    public String productSubhead;

    @JsonField(name = "productUrl")
    public String productUrl;

    /**
     * remainingQty is a Long while totalQty is a String, so comparing stock against the total
     * needs a conversion first.
     */
    @JsonField(name = "remainingQty")
    public Long remainingQty;

    @JsonField(name = "requestedDate")
    public String requestedDate;

    @JsonField(name = "satisfyGrade")
    public String satisfyGrade;

    @JsonField(name = "score")
    public Long score;

    @JsonField(name = "startDate")
    public String startDate;

    @JsonField(name = "thumbnailUrl")
    public String thumbnailUrl;

    @JsonField(name = "totalQty")
    public String totalQty;

    @JsonField(name = "totalScore")
    public Long totalScore;

    @JsonField(name = "totalSold")
    public String totalSold;

    /* Class fields----------------------------------------------------------------------------- */

    @JsonField(name = "viewType")
    public Integer viewType = VIEW_TYPE_BANNER;
    /**
     * Boxed Boolean with three possible states, true, false and null; it is the only Boolean field
     * in this class.
     */
    @JsonField(name = "isHighlight")
    public Boolean isHighlight;

    /**
     * Values for viewType, whose initializer makes VIEW_TYPE_BANNER the default. That initializer
     * runs before any constructor body, so the parcel constructor replaces it with whatever was
     * written, null included.
     */
    public static final int VIEW_TYPE_BANNER = 0;
    public static final int VIEW_TYPE_PRODUCT = 1;

    /**
     * Declared after the constants but parceled as the 29th String, right after totalSold and
     * before the boxed values.
     */
    @JsonField(name = "isOverseaShipping")
    public String isOverseaShipping;

    /* Constructors & Parcelable---------------------------------------------------------------- */

    protected ShockingDealCategoryItem(Parcel in) {
        // Reads in exactly the order writeToParcel writes. Because Parcel holds no field names,
        // moving one line shifts every later String onto the wrong field without any error.
        bannerDescription = in.readString();
        bannerImage = in.readString();
        bannerName = in.readString();
        bannerThumb = in.readString();
        bannerUrl = in.readString();
        dealPrice = in.readString();
        displayBannerUrl = in.readString();
        endDate = in.readString();
        freeInstallmentYn = in.readString();
        isAlmostSoldOut = in.readString();
        isAppCdtFreeYn = in.readString();
        isFreeShipping = in.readString();
        isGlobalProduct = in.readString();
        isMinorAllowed = in.readString();
        isSoldOut = in.readString();
        metaCtgrNo = in.readString();
        originalPrice = in.readString();
        productDisplayName = in.readString();
        productImg = in.readString();
        productName = in.readString();
        productSubhead = in.readString();
        productUrl = in.readString();
        requestedDate = in.readString();
        satisfyGrade = in.readString();
        startDate = in.readString();
        thumbnailUrl = in.readString();
        totalQty = in.readString();
        totalSold = in.readString();
        // The boxed fields follow the Strings and are read with readValue, so nulls survive.
        isOverseaShipping = in.readString();
        // Each cast assumes the value at this position has that type; if the write order drifted,
        // a Long landing here would fail with ClassCastException.
        discountRate = (Integer) in.readValue(Integer.class.getClassLoader());
        productNumber = (Long) in.readValue(Long.class.getClassLoader());
        remainingQty = (Long) in.readValue(Long.class.getClassLoader());
        score = (Long) in.readValue(Long.class.getClassLoader());
        totalScore = (Long) in.readValue(Long.class.getClassLoader());
        // Overwrites the VIEW_TYPE_BANNER default, so an item parceled with a null viewType comes
        // back with null, not 0.
        viewType = (Integer) in.readValue(Integer.class.getClassLoader());
        isHighlight = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android requires this static CREATOR to rebuild instances; ShockingDealCategoryResponse
     * passes it to createTypedArrayList.
     */
    public static final Creator<ShockingDealCategoryItem> CREATOR = new Creator<ShockingDealCategoryItem>() {
        @Override
        public ShockingDealCategoryItem createFromParcel(Parcel in) {
            return new ShockingDealCategoryItem(in);
        }

        @Override
        public ShockingDealCategoryItem[] newArray(int size) {
            // Allocates an array of nulls for size entries; no items are built here.
            return new ShockingDealCategoryItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new String field must be written here at the same position it is read in the parcel
        // constructor, or every later value is misread.
        dest.writeString(bannerDescription);
        dest.writeString(bannerImage);
        dest.writeString(bannerName);
        dest.writeString(bannerThumb);
        dest.writeString(bannerUrl);
        dest.writeString(dealPrice);
        dest.writeString(displayBannerUrl);
        dest.writeString(endDate);
        dest.writeString(freeInstallmentYn);
        dest.writeString(isAlmostSoldOut);
        dest.writeString(isAppCdtFreeYn);
        dest.writeString(isFreeShipping);
        dest.writeString(isGlobalProduct);
        dest.writeString(isMinorAllowed);
        dest.writeString(isSoldOut);
        dest.writeString(metaCtgrNo);
        dest.writeString(originalPrice);
        dest.writeString(productDisplayName);
        dest.writeString(productImg);
        dest.writeString(productName);
        dest.writeString(productSubhead);
        dest.writeString(productUrl);
        dest.writeString(requestedDate);
        dest.writeString(satisfyGrade);
        dest.writeString(startDate);
        dest.writeString(thumbnailUrl);
        dest.writeString(totalQty);
        dest.writeString(totalSold);
        // Boxed fields are written last with writeValue. See the note on the parcel constructor.
        dest.writeString(isOverseaShipping);
        // writeValue stores a type tag before each value, which lets null round-trip and lets
        // readValue return an object the constructor can cast.
        dest.writeValue(discountRate);
        dest.writeValue(productNumber);
        dest.writeValue(remainingQty);
        dest.writeValue(score);
        dest.writeValue(totalScore);
        dest.writeValue(viewType);
        dest.writeValue(isHighlight);
    }

    /* Methods---------------------------------------------------------------------------------- */

    @Override
    public String toString() {
        // Prints every field.
        return "ShockingDealCategoryItem{" +
                "bannerDescription='" + bannerDescription + '\'' +
                ", bannerImage='" + bannerImage + '\'' +
                ", bannerName='" + bannerName + '\'' +
                ", bannerThumb='" + bannerThumb + '\'' +
                ", bannerUrl='" + bannerUrl + '\'' +
                ", dealPrice='" + dealPrice + '\'' +
                ", discountRate=" + discountRate +
                ", displayBannerUrl='" + displayBannerUrl + '\'' +
                ", endDate='" + endDate + '\'' +
                ", freeInstallmentYn='" + freeInstallmentYn + '\'' +
                ", isAlmostSoldOut='" + isAlmostSoldOut + '\'' +
                ", isAppCdtFreeYn='" + isAppCdtFreeYn + '\'' +
                ", isFreeShipping='" + isFreeShipping + '\'' +
                ", isGlobalProduct='" + isGlobalProduct + '\'' +
                ", isMinorAllowed='" + isMinorAllowed + '\'' +
                ", isSoldOut='" + isSoldOut + '\'' +
                ", metaCtgrNo='" + metaCtgrNo + '\'' +
                ", originalPrice='" + originalPrice + '\'' +
                ", productDisplayName='" + productDisplayName + '\'' +
                ", productImg='" + productImg + '\'' +
                ", productName='" + productName + '\'' +
                ", productNumber=" + productNumber +
                ", productSubhead='" + productSubhead + '\'' +
                ", productUrl='" + productUrl + '\'' +
                ", remainingQty=" + remainingQty +
                ", requestedDate='" + requestedDate + '\'' +
                ", satisfyGrade='" + satisfyGrade + '\'' +
                ", score=" + score +
                ", startDate='" + startDate + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", totalQty='" + totalQty + '\'' +
                ", totalScore=" + totalScore +
                ", totalSold='" + totalSold + '\'' +
                ", viewType=" + viewType +
                ", isHighlight=" + isHighlight +
                ", isOverseaShipping='" + isOverseaShipping + '\'' +
                '}';
    }
}
