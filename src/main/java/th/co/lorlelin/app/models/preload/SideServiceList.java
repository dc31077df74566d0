/*
 * One side-menu entry, with a link address and a display name read from JSON, printed as two lines
 * with null shown as null.
 */
package th.co.lorlelin.app.models.preload;

import unnamed.JsonField;

public class SideServiceList {
    @JsonField(value = "dispObjLnkUrl")
    public String dispObjLnkUrl;
    @JsonField(value = "dispObjNm")
    public String dispObjNm;

    public String toString()
    {
        return String.format("dispObjLnkUrl: %s\n",this.dispObjLnkUrl)
            +String.format("dispObjNm: %s\n",this.dispObjNm);
    }
}
