/*
 * Names one side-service entry by its display name and link URL; toString prints both as "name:
 * value" lines.
 */
package th.co.lorlelin.app.models.leftmenu;

import unnamed.JsonField;

public class SideService {

    @JsonField("dispObjLnkUrl")
    public String dispObjLnkUrl;

    @JsonField("dispObjNm")
    public String dispObjNm;

    @Override
    public String toString() {
        return String.format("dispObjLnkUrl: %s\ndispObjNm: %s\n", dispObjLnkUrl, dispObjNm);

    }
}
