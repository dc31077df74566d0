/*
 * Binds a layout whose NestedScrollView root holds one mapped RecyclerView. mapBindings fills two
 * slots; slot 1 becomes the base-class recyclerView and slot 0 the root. A dirty flag guarded by
 * synchronized(this) is set by invalidateAll, tested by hasPendingBindings and cleared by
 * executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class RecyclerScrollBinding extends RecyclerBaseBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static {
        VIEW_ID_MAP.put(R.id.recycler, 1);
    }
    // views
    private final android.support.v4.widget.NestedScrollView mboundView0;
    // dirty bits; all set until the first rebind
    private long mDirtyFlags = -1L;

    public RecyclerScrollBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 for the root view and 1 for the one mapped ID.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_ID_MAP));
    }
    private RecyclerScrollBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.support.v7.widget.RecyclerView) bindings[1]);
        this.mboundView0 = (android.support.v4.widget.NestedScrollView) bindings[0];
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
            // Nonzero means a rebind is still owed; reading it under the lock keeps it consistent
            // with concurrent invalidateAll calls.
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
