/*
 * Pairs the Cookiess values with the MemberInfo details; toString nests both objects' multi-line
 * text.
 */
package th.co.lorlelin.app.models.memberinfo;

import unnamed.JsonField;

public class Response {

    @JsonField("cookiess")
    public Cookiess cookiess;

    @JsonField("memberInfo")
    public MemberInfo memberInfo;

    @Override
    public String toString() {
        return String.format("cookiess: %s\nmemberInfo: %s\n", cookiess, memberInfo);
    }
}
