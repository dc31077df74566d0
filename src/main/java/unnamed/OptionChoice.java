/*
 * Holds one option choice read from JSON: its text, value and selected flag. Missing keys give ""
 * or false, and a null body leaves the fields unset.
 */
package unnamed;

import org.json.JSONObject;

public class OptionChoice {
    private String text;
    private String value;
    private boolean selected;

    public OptionChoice(){
    }

    public OptionChoice(JSONObject body){
        parseJson(body);
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    public void parseJson(JSONObject body){
        if(body == null) return;

        this.text = body.optString("text");
        this.value = body.optString("value");
        this.selected = body.optBoolean("selected");

    }
}
