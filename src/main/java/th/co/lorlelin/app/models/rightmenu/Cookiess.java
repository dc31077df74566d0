/*
 * Holds six cookie values from the right-menu response as Strings, each under an upper-case JSON
 * key.
 */
package th.co.lorlelin.app.models.rightmenu;

import unnamed.JsonField;

public class Cookiess {
    /**
     * Java names differ from the JSON keys, EL_MOBILE_LANG becoming elMOBILELANG and JSESSIONID
     * becoming jsessionid, and toString labels lines with the Java names, so printed labels do not
     * match the raw keys.
     */
    @JsonField(value = "EL_MOBILE_LANG")
    public String elMOBILELANG;
    @JsonField(value = "JSESSIONID")
    public String jsessionid;
    @JsonField(value = "MT")
    public String mt;
    @JsonField(value = "PCID")
    public String pcid;
    @JsonField(value = "SCOUTER")
    public String scouter;
    @JsonField(value = "TP")
    public String tp;

    @Override
    public String toString() {
        return String.format(
            "elMOBILELANG: %s\n" +
            "jsessionid: %s\n" +
            "mt: %s\n" +
            "pcid: %s\n" +
            "scouter: %s\n" +
            "tp: %s\n",
            elMOBILELANG,
            jsessionid,
            mt,
            pcid,
            scouter,
            tp
        );
    }
}
