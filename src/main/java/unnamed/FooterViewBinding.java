/*
 * Concrete binding for a layout whose only bound view is a FooterView root. It has no variables,
 * so its dirty flag only tracks whether an initial pass is pending, and executeBindings just
 * clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import th.co.lorlelin.app.view.FooterView;

public class FooterViewBinding extends FooterItemBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;
    public FooterViewBinding(DataBindingComponent bindingComponent, View root) {
        // One slot and no id table; the constructor casts slot 0 to FooterView as the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, sViewsWithIds));
    }
    private FooterViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FooterView) bindings[0]);
        this.footerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit is enough since there are no variables; hasPendingBindings reports true
            // until executeBindings clears it.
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
            long dirtyFlags = mDirtyFlags;
            // Clearing under the lock makes hasPendingBindings() return false until invalidateAll() runs again.
            mDirtyFlags = 0;
        }
    }
}
