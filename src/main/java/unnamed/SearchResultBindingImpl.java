/*
 * Collects the root and twenty-one id-tagged views into a twenty-two-slot array and passes slots 1
 * to 21 to the superclass constructor in a fixed order, keeping slot 0 as a private
 * RelativeLayout. The constructor clears the root's tag, registers the binding on the root and
 * marks it dirty. With no bound expressions, each rebind only swaps the flags to zero under the
 * lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class SearchResultBindingImpl extends SearchResultBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    // view ids mapped to their index in the bindings array
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.divider, 1);
        viewsWithIds.put(R.id.result_title, 2);
        viewsWithIds.put(R.id.discount_rate, 3);
        viewsWithIds.put(R.id.result_discount, 4);
        viewsWithIds.put(R.id.brand_logo, 5);
        viewsWithIds.put(R.id.icon, 6);
        viewsWithIds.put(R.id.addon, 7);
        viewsWithIds.put(R.id.addon_divider, 8);
        viewsWithIds.put(R.id.sms, 9);
        viewsWithIds.put(R.id.no_card, 10);
        viewsWithIds.put(R.id.rating, 11);
        viewsWithIds.put(R.id.result_price, 12);
        viewsWithIds.put(R.id.point_layout, 13);
        viewsWithIds.put(R.id.point, 14);
        viewsWithIds.put(R.id.result_rating, 15);
        viewsWithIds.put(R.id.review_count, 16);
        viewsWithIds.put(R.id.thumbnail, 17);
        viewsWithIds.put(R.id.badge_layout, 18);
        viewsWithIds.put(R.id.badge, 19);
        viewsWithIds.put(R.id.subtitle, 20);
        // Twenty-one ids occupy slots 1 to 21, so with the root in slot 0 the array length passed
        // to mapBindings is 22.
        viewsWithIds.put(R.id.cursor, 21);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    /**
     * All bits are set at first, so the binding reports pending work until the constructor's
     * invalidateAll narrows the flags to 0x1 and a rebind zeroes them.
     */
    private long dirtyFlags = -1L;
    public SearchResultBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, includes, viewsWithIds));
    }
    private SearchResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 21 each appear exactly once, in the superclass's parameter order rather than
        // slot order. The first argument is slot 3, the view with id discount_rate. Slot 21, the
        // view with id cursor, is cast only to View, so any view type there passes.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.view.View) bindings[21]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
        );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Slot 0 must be a RelativeLayout or the cast throws; its tag is cleared before setRootTag
        // attaches the binding.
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
