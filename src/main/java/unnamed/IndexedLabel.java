/*
 * Pairs a label string with an integer index.
 */
package unnamed;

public class IndexedLabel {
    public String label;
    public int index;
    public IndexedLabel(int idx, String l){
        index = idx;
        label = l;
    }
}
