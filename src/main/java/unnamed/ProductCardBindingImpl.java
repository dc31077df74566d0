/*
 * Collects the root and sixteen id-tagged views of the tree into a seventeen-slot array. Slots 1
 * to 16 go to ProductCardBinding's fields in a fixed permutation, and slot 0 is kept as a private
 * RelativeLayout. The constructor then clears the root's tag, registers the binding on the root
 * and sets the dirty flag so a first rebind is queued.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

/**
 * Attaches to an inflated item_best_item tree. The layout binds no expressions, so a rebind only
 * clears the pending flags.
 */
public class ProductCardBindingImpl extends ProductCardBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    // view ids mapped to their index in the bindings array
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.divider, 1);
        viewsWithIds.put(R.id.title, 2);
        viewsWithIds.put(R.id.price_layout, 3);
        viewsWithIds.put(R.id.discount_rate, 4);
        viewsWithIds.put(R.id.discount, 5);
        viewsWithIds.put(R.id.brand_logo, 6);
        viewsWithIds.put(R.id.icon, 7);
        viewsWithIds.put(R.id.addon, 8);
        viewsWithIds.put(R.id.addon_divider, 9);
        viewsWithIds.put(R.id.sms, 10);
        viewsWithIds.put(R.id.no_card, 11);
        viewsWithIds.put(R.id.price, 12);
        viewsWithIds.put(R.id.point_layout, 13);
        viewsWithIds.put(R.id.point, 14);
        viewsWithIds.put(R.id.legal_copyrights, 15);
        // Each id's slot number is what the constructor indexes, and the field names do not follow
        // the ids, so a changed slot here must be traced to the matching bindings[] index below.
        viewsWithIds.put(R.id.rating, 16);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    private long dirtyFlags = -1L;
    public ProductCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seventeen is the sixteen id slots plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includes, viewsWithIds));
    }
    private ProductCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each of slots 1 to 16 is used exactly once, in field order rather than slot order. For
        // example, title takes slot 4, the view with id discount_rate, and thumbnail takes slot
        // 14, the view with id point, cast to ImageView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[13]
        );
        // The root must be a RelativeLayout; its tag is cleared before setRootTag attaches the
        // binding to it.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
