/*
 * Holds member details for the right menu, three Yn flags plus memID and name, all as Strings,
 * printed one per line.
 */
package th.co.lorlelin.app.models.rightmenu;

import unnamed.JsonField;

public class MemberInfo {
    /**
     * The Yn flags are text, not booleans, so a check compares string values, and a missing flag
     * stays null rather than false.
     */
    @JsonField(value = "isAuthYn")
    public String isAuthYn;
    @JsonField(value = "isAutoLoginYn")
    public String isAutoLoginYn;
    @JsonField(value = "isMinorYn")
    public String isMinorYn;
    @JsonField(value = "memID")
    public String memID;
    @JsonField(value = "name")
    public String name;

    @Override
    public String toString() {
        return String.format(
            "isAuthYn: %s\n" +
            "isAutoLoginYn: %s\n" +
            "isMinorYn: %s\n" +
            "memID: %s\n" +
            "name: %s\n",
            isAuthYn,
            isAutoLoginYn,
            isMinorYn,
            memID,
            name
        );
    }
}
