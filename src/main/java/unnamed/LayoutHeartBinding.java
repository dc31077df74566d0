/*
 * Binds layout_heart, whose only view, the root LinearLayout, is passed to HeartViewBinding as
 * heartLayout. No variables are bound, so a rebind only clears the dirty flag that invalidateAll
 * sets.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

/**
 * Binding of layout_heart.
 */
public class LayoutHeartBinding extends HeartViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public LayoutHeartBinding(DataBindingComponent bindingComponent, View root) {
        // There is no id map, so only the root fills the single slot 0 of the bindings array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private LayoutHeartBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
        );
        this.heartLayout.setTag(null);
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
        // Reports true from construction, whose invalidateAll sets the flag to 1, until
        // executeBindings sets it back to 0.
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
