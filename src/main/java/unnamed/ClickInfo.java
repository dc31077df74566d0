/*
 * Holds one analytics product that a click event attaches to its hit.
 */
package unnamed;

import com.google.android.gms.analytics.ecommerce.Product;

public class ClickInfo {
	public Product dimension;
}
