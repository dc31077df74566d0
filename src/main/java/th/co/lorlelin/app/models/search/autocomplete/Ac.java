/*
 * Holds the list of autocomplete documents and a header with a count, and prints both through
 * their own toString methods.
 */
package th.co.lorlelin.app.models.search.autocomplete;

import java.util.List;

import unnamed.JsonField;

public class Ac {

    @JsonField(name = "documents")
    public List<Document> documents;

    @JsonField(name = "header")
    public Header header;

    @Override
    public String toString() {
        return String.format("documents: %s\nheader: %s\n",
                documents, header);
    }
}
