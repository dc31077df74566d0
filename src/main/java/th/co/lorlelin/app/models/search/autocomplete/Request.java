/*
 * Holds one Long read under the key query_time but stored as queryTime, and toString labels it
 * with the Java name.
 */
package th.co.lorlelin.app.models.search.autocomplete;

import unnamed.JsonField;

public class Request {

    @JsonField(name = "query_time")
    public Long queryTime;

    @Override
    public String toString() {
        return String.format("queryTime: %s\n",
                queryTime);
    }
}
