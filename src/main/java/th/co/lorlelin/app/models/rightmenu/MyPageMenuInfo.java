/*
 * One entry of the right-menu Response's myPageMenuInfo list, pairing dispObjNm with
 * dispObjLnkUrl, both as Strings.
 */
package th.co.lorlelin.app.models.rightmenu;

import unnamed.JsonField;

public class MyPageMenuInfo {
    @JsonField(value = "dispObjLnkUrl")
    public String dispObjLnkUrl;
    @JsonField(value = "dispObjNm")
    public String dispObjNm;

    @Override
    public String toString() {
        return String.format(
            "dispObjLnkUrl: %s\n" +
            "dispObjNm: %s\n",
            dispObjLnkUrl,
            dispObjNm
        );
    }
}
