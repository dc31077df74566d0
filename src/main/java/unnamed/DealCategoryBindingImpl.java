/*
 * Attaches a binding to an inflated tree whose root is the DealCategory view, tags that view, then
 * marks the binding dirty. With no bound expressions, a rebind only swaps the dirty bits out under
 * the lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class DealCategoryBindingImpl extends DealCategoryBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        // With no id map, the array from mapBindings has length 1, so slot 0, the root
        // DealCategory, is its only entry.
        viewsWithIds = null;
    }

    private long dirtyFlags = -1L;
    public DealCategoryBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }
    private DealCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (th.co.lorlelin.app.view.DealCategory) bindings[0]
        );
        // The view's tag is set to the string "sticky" rather than cleared to null as the sibling
        // bindings do, so code reading this view's plain tag sees that string.
        this.category.setTag("sticky");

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
