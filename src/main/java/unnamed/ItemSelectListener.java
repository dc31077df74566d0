/*
 * Callback that reports which item was selected, by its integer index.
 */
package unnamed;

public interface ItemSelectListener {
    public void onItemSelected(int index);
}
