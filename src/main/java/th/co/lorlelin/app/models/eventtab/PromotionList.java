/*
 * Holds one promotion banner: a title, extra text and two image and link pairs, the second under
 * the keys sBnnrImage and sBnnrLink. All values are Strings.
 */
package th.co.lorlelin.app.models.eventtab;

import unnamed.JsonField;

public class PromotionList {

    public PromotionList() {
    }

    @JsonField(name = "bnnrImage")
    public String bnnrImage;

    @JsonField(name = "bnnrLink")
    public String bnnrLink;

    @JsonField(name = "extraText")
    public String extraText;

    @JsonField(name = "sBnnrImage")
    public String sBnnrImage;

    @JsonField(name = "sBnnrLink")
    public String sBnnrLink;

    @JsonField(name = "title")
    public String title;

    @Override
    public String toString() {
        // Prints one name: value line per field. A null field prints as null.
        return String.format("bnnrImage: %s\nbnnrLink: %s\nextraText: %s\nsBnnrImage: %s\nsBnnrLink: %s\ntitle: %s\n",
                bnnrImage, bnnrLink, extraText, sBnnrImage, sBnnrLink, title);
    }
}
