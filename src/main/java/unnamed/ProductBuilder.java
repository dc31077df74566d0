/*
 * Collects product fields for an analytics action and turns them into an ActionHit, copying only
 * the fields that were set. The action must be one of the listed names; otherwise build returns
 * null, and the mismatch is logged and reported.
 */
package unnamed;

import com.crashlytics.android.Crashlytics;

public class ProductBuilder {
  private static final String[] supportedActions = new String[]{"detail", "click", "add", "remove", "checkout", "checkout_option", "purchase", "refund"};
  /**
   * Each constructor call overwrites this with the newest builder.
   */
  private static ProductBuilder currentInstance;

  public String action;
  public Integer quantity;
  public String brand;
  public String category;
  public String variant;
  public Double unitPrice;
  public String couponCode;
  public Double revenue;
  public Double tax;

  /**
   * Holds the product id passed to the constructor, which goes to the hit as its name.
   */
  String name;

  /**
   * Create new product builder
   *
   * @param action set action (it has to be one of 'detail', 'click', 'add', 'remove', 'checkout', 'checkout_option', 'purchase', 'refund'
   */
  public ProductBuilder(String action, String productId) {
    this.action = action;
    this.name = productId;

    currentInstance = this;
  }

  /**
   * Build generic action from product
   *
   * @return an action builder if success, otherwise null
   */
  public ActionHit build() {
    // Checked at build time, not in the constructor, so an unsupported action surfaces only when
    // build is called.
    if ( !isSupportedAction(action) ) {
      return null;
    }
    ActionHit builder = new ActionHit(action);

    if (quantity != null)
      builder.setQuantity(quantity);
    if (brand != null)
      builder.setBrand(brand);
    if (name != null)
      builder.setName(name);
    if (category != null)
      builder.setCategory(category);
    if (variant != null)
      builder.setVariant(variant);
    if (couponCode != null)
      builder.setCouponCode(couponCode);
    if (unitPrice != null)
      builder.setUnitPrice(unitPrice);
    if (revenue != null)
      builder.setRevenue(revenue);
    if (tax != null)
      builder.setTax(tax);

    return builder;
  }

  /**
   * Matching is exact and case-sensitive, so "Add" is rejected; null is rejected without logging.
   */
  private boolean isSupportedAction(String action) {
    if ( action == null ) {
      return false;
    }

    for (String needle : supportedActions) {
      if ( needle.equals(action) ) {
        return true;
      }
    }
    DebugLog.logError("Non-supported product action detected. action=%s", action);
    Crashlytics.logException(new RuntimeException("Invalid Product Action detected"));
    return false;
  }
}
