/*
 * Carries member flags and the member ID from the preload memberInfo object. The three flags stay
 * as the strings received, not booleans, so callers compare the text themselves; toString prints
 * four lines.
 */
package th.co.lorlelin.app.models.preload;

import unnamed.JsonField;

public class MemberInfo {
    @JsonField(value = "isAuthYn")
    public String isAuthYn;
    @JsonField(value = "isAutoLoginYn")
    public String isAutoLoginYn;
    @JsonField(value = "isMinorYn")
    public String isMinorYn;
    @JsonField(value = "memID")
    public String memID;

    public String toString(){
        return String.format("isAuthYn: %s\n",this.isAuthYn)
            +String.format("isAutoLoginYn: %s\n",this.isAutoLoginYn)
            +String.format("isMinorYn: %s\n",this.isMinorYn)
            +String.format("memID: %s\n",this.memID);
    }
}
