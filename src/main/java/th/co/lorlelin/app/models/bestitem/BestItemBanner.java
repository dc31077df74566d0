/*
 * One banner entry in the best-item payload, filled from JSON and exposed through the
 * BillboardPagerAdapter.BannerItem interface. Its image always comes from bnnrImage. Its link
 * comes from whichever of the two link fields is set, with the sBnnr one preferred, so sBnnrImage
 * is never read by either interface method.
 */
package th.co.lorlelin.app.models.bestitem;

import unnamed.BillboardPagerAdapter;
import unnamed.JsonExpose;
import unnamed.JsonField;

public class BestItemBanner implements BillboardPagerAdapter.BannerItem{

    /* API fields (populated by JSON parser)---------------------------------------------------- */

    @JsonExpose @JsonField(name = "sBnnrImage")
    public String sBnnrImage;

    @JsonExpose @JsonField(name = "bnnrImage")
    public String bnnrImage;

    @JsonExpose @JsonField(name = "title")
    public String title;

    @JsonExpose @JsonField(name = "extraText")
    public String extraText;

    @JsonExpose @JsonField(name = "sBnnrLink")
    public String sBnnrLink;

    @JsonExpose @JsonField(name = "bnnrLink")
    public String bnnrLink;

    /* Constructors----------------------------------------------------------------------------- */

    public BestItemBanner(String sBnnrImage, String bnnrImage, String title, String extraText, String sBnnrLink, String bnnrLink) {
        this.sBnnrImage = sBnnrImage;
        this.bnnrImage = bnnrImage;
        this.title = title;
        this.extraText = extraText;
        this.sBnnrLink = sBnnrLink;
        this.bnnrLink = bnnrLink;
    }

    @Override
    public String getImageUrl() {
        // sBnnrImage is not consulted, even when bnnrImage is null or empty.
        return bnnrImage;
    }

    @Override
    public String getLinkUrl() {
        // A null or empty sBnnrLink falls back to bnnrLink, e.g. sBnnrLink "" with bnnrLink "x"
        // returns "x". If both are null, the result is null.
        return sBnnrLink == null || sBnnrLink.isEmpty() ? bnnrLink : sBnnrLink;
    }
}
