/*
 * Binds a RelativeLayout-rooted layout with two mapped views. mapBindings fills three slots: slot
 * 2 goes to titleView, slot 1 to container, and slot 0 is kept as the root. Pending work is
 * tracked by one synchronized dirty flag, set by invalidateAll, reported by hasPendingBindings and
 * cleared by executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class TextContainerBinding extends TextContainerBaseBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static {
        VIEW_ID_MAP.put(R.id.shake_text_layout, 1);
        VIEW_ID_MAP.put(R.id.shake_text, 2);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    // dirty bits; all set until the first rebind
    private long mDirtyFlags = -1L;

    public TextContainerBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0 and the two mapped IDs at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_ID_MAP));
    }
    private TextContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2],
                (android.widget.LinearLayout) bindings[1]);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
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
        long dirtyFlags = 0;
        // Read and zeroed in one locked step, so an invalidateAll running concurrently is either
        // consumed here or stays pending.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
