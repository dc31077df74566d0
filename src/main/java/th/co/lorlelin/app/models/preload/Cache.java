/*
 * Holds the cacheMinutes value from the preload document, boxed so an absent key stays null, and
 * prints it as one line.
 */
package th.co.lorlelin.app.models.preload;

import unnamed.JsonField;

public class Cache {
    @JsonField(value = "cacheMinutes")
    public Long cacheMinutes;
    public String toString(){
        return String.format("cacheMinutes: %s\n",this.cacheMinutes);
    }
}
