/*
 * Binds the small deal cell by mapping the inflated layout into eighteen slots and handing slots 1
 * to 17 to GridItemBinding as typed views. Slot 0, the LinearLayout root, is kept in this class.
 * After the views are stored, the root is tagged with this binding and invalidateAll marks it
 * dirty and requests a rebind. No expressions are bound, so executeBindings only clears the flag.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import th.co.lorlelin.app.R;

/**
 * Binding of item_small_deal.
 */
public class ItemSmallDealBinding extends GridItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers follow the order of GridItemBinding's constructor arguments. The private
        // constructor casts bindings[n] to the type of the n-th view argument, so adding a view
        // means adding its id here, raising the count passed to mapBindings, and inserting the
        // cast at the matching position.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.almost_sold_out_view, 1);
        sViewsWithIds.put(R.id.deal_price_text, 2);
        sViewsWithIds.put(R.id.discount_rate_text, 3);
        sViewsWithIds.put(R.id.discount_view, 4);
        sViewsWithIds.put(R.id.free_installment_view, 5);
        sViewsWithIds.put(R.id.low_sales_view, 6);
        sViewsWithIds.put(R.id.no_discount_view, 7);
        sViewsWithIds.put(R.id.original_price_text, 8);
        sViewsWithIds.put(R.id.oversea_shipping_label, 9);
        sViewsWithIds.put(R.id.oversea_shipping_view, 10);
        sViewsWithIds.put(R.id.product_image, 11);
        sViewsWithIds.put(R.id.product_name_text, 12);
        sViewsWithIds.put(R.id.rating_image, 13);
        sViewsWithIds.put(R.id.shipping_badge_text, 14);
        sViewsWithIds.put(R.id.sold_out_view, 15);
        sViewsWithIds.put(R.id.total_sold_label, 16);
        sViewsWithIds.put(R.id.total_sold_text, 17);
    }

    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ItemSmallDealBinding(DataBindingComponent bindingComponent, View root) {
        // Eighteen is the root slot 0 plus the seventeen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private ItemSmallDealBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
        );
        // Slot 0 is always the layout root; it is kept here because GridItemBinding has no field
        // for it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
