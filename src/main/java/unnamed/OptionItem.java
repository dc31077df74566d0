/*
 * Lets adapters treat selected options and selected add-ons alike.
 */
package unnamed;

public interface OptionItem {
    public int getQuantity();

    public int getCount();
}
