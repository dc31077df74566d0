/*
 * Groups a titled list of products with an optional product action builder.
 */
package unnamed;

import java.util.ArrayList;

public class ProductSection {
  public String title;
  public ArrayList<GaProduct> items;
  public ProductBuilder productAction;
}
