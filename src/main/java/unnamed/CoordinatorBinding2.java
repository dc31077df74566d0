/*
 * Turns an inflated coordinator layout into a CoordinatorBaseBinding. The public constructor asks
 * mapBindings for an 11-slot array built from the static ID-to-slot map, and the private
 * constructor casts those slots into the base-class fields. After that, one dirty flag tracks
 * whether a rebind is pending: invalidateAll sets it and requests a rebind, hasPendingBindings
 * reads it, and executeBindings clears it. Every access to the flag goes through
 * synchronized(this).
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class CoordinatorBinding2 extends CoordinatorBaseBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps each view ID to its slot in the bindings array; the ten entries use slots 1 to 10 and
     * leave slot 0 for the root, which is why 11 is passed to mapBindings.
     */
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static {
        VIEW_ID_MAP.put(R.id.settings_image, 1);
        VIEW_ID_MAP.put(R.id.divider_middle, 2);
        VIEW_ID_MAP.put(R.id.header_container, 3);
        VIEW_ID_MAP.put(R.id.action_text, 4);
        VIEW_ID_MAP.put(R.id.body_container, 5);
        VIEW_ID_MAP.put(R.id.counter_text, 6);
        VIEW_ID_MAP.put(R.id.bottom_sheet_layout, 7);
        VIEW_ID_MAP.put(R.id.arrow_icon, 8);
        VIEW_ID_MAP.put(R.id.divider_bottom, 9);
        VIEW_ID_MAP.put(R.id.description_text, 10);
    }
    // dirty bits; all set until the first rebind
    private long mDirtyFlags = -1L;

    public CoordinatorBinding2(DataBindingComponent bindingComponent, View root) {
        // The array is built inside the this(...) argument because Java allows no statement before
        // a delegating constructor call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_ID_MAP));
    }
    private CoordinatorBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, goes to coordinatorLayout rather than to a private root field, so this
        // binding's root is reachable through the base class.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[7],
                (android.support.design.widget.CoordinatorLayout) bindings[0],
                (th.co.lorlelin.app.view.CustomFontTextView) bindings[4],
                (th.co.lorlelin.app.view.CustomFontTextView) bindings[5],
                (th.co.lorlelin.app.view.CustomFontTextView) bindings[6],
                (android.widget.ImageView) bindings[9],
                (android.widget.LinearLayout) bindings[8],
                (android.widget.LinearLayout) bindings[2],
                (th.co.lorlelin.app.view.CustomFontTextView) bindings[3],
                (android.widget.TextView) bindings[10],
                (android.widget.ImageView) bindings[1]);
        // the root view is the coordinator layout itself
        this.coordinatorLayout.setTag(null);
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
