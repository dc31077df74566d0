/*
 * Holds a member's name and memID along with the isAuthYn, isAutoLoginYn and isMinorYn values, all
 * kept as plain strings, so callers compare the text themselves.
 */
package th.co.lorlelin.app.models.memberinfo;

import unnamed.JsonField;

public class MemberInfo {

    @JsonField("isAuthYn")
    public String isAuthYn;

    @JsonField("isAutoLoginYn")
    public String isAutoLoginYn;

    @JsonField("isMinorYn")
    public String isMinorYn;

    @JsonField("memID")
    public String memID;

    @JsonField("name")
    public String name;

    @Override
    public String toString() {
        return String.format("isAuthYn: %s\nisAutoLoginYn: %s\nisMinorYn: %s\nmemID: %s\nname: %s\n", isAuthYn, isAutoLoginYn, isMinorYn, memID, name);
    }
}
