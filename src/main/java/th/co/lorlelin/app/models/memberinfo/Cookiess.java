/*
 * Holds six string values keyed by names such as JSESSIONID, PCID and MT; toString prints all six
 * as "field: value" lines, and a null prints as "null".
 */
package th.co.lorlelin.app.models.memberinfo;

import unnamed.JsonField;

public class Cookiess {

    @JsonField("EL_MOBILE_LANG")
    public String elMOBILELANG;

    @JsonField("JSESSIONID")
    public String jsessionid;

    @JsonField("MT")
    public String mt;

    @JsonField("PCID")
    public String pcid;
    @JsonField("SCOUTER")
    public String scouter;
    @JsonField("TP")
    public String tp;

    @Override
    public String toString() {
        return String.format("elMOBILELANG: %s\njsessionid: %s\nmt: %s\npcid: %s\nscouter: %s\ntp: %s\n", elMOBILELANG,jsessionid, mt, pcid, scouter, tp);
    }
}
