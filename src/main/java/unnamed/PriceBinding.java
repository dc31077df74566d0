/*
 * Binds a price layout. mapBindings fills an eight-slot array using seven mapped IDs. The private
 * constructor casts slots 1 to 7 into the PriceBaseBinding fields and keeps slot 0 as a separate
 * RelativeLayout root. One dirty flag, guarded by synchronized(this), records pending work:
 * invalidateAll sets it and requests a rebind, hasPendingBindings reports it and executeBindings
 * clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class PriceBinding extends PriceBaseBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static {
        VIEW_ID_MAP.put(R.id.root_layout, 1);
        VIEW_ID_MAP.put(R.id.sale_price, 2);
        VIEW_ID_MAP.put(R.id.original_price, 3);
        VIEW_ID_MAP.put(R.id.discount_container, 4);
        VIEW_ID_MAP.put(R.id.badge_text, 5);
        VIEW_ID_MAP.put(R.id.price_label, 6);
        VIEW_ID_MAP.put(R.id.shipping_text, 7);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    // dirty bits; all set until the first rebind
    private long mDirtyFlags = -1L;

    public PriceBinding(DataBindingComponent bindingComponent, View root) {
        // The private constructor receives the array through this(...) because Java permits no
        // statement before that call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEW_ID_MAP));
    }
    private PriceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[1],
                (th.co.lorlelin.app.view.CustomFontTextView) bindings[6],
                (android.widget.RelativeLayout) bindings[4],
                (th.co.lorlelin.app.view.CustomFontTextView) bindings[3],
                (th.co.lorlelin.app.view.CustomFontTextView) bindings[2],
                (th.co.lorlelin.app.view.CustomFontTextView) bindings[7],
                (th.co.lorlelin.app.view.CustomFontTextView) bindings[5]);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called after the root tag is set, so the first requested rebind sees a fully built
        // binding.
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
        long dirtyFlags = 0;
        synchronized(this) {
            // The flag is zeroed inside the same lock as the read, so a concurrent invalidateAll
            // is either consumed here or left pending for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
