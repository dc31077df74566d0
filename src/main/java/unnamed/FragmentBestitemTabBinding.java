/*
 * Binds fragment_bestitem_tab: the root RelativeLayout sits at slot 0, the included
 * view_event_load_failed at slot 1 and is passed on as errorView, and four views found by id sit
 * at slots 2 to 5. There is nothing of its own to bind, so the binding only tracks a dirty flag
 * and passes invalidation, pending checks and rebinds on to the included error view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import th.co.lorlelin.app.R;

/**
 * Binding of fragment_bestitem_tab.
 */
public class FragmentBestitemTabBinding extends BestItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
    private static final SparseIntArray sViewsWithIds;
    static {
        // The include is placed under the root, slot 0, and its binding is stored at slot 1.
        sIncludes.setIncludes(0, new String[] {"view_event_load_failed"}, new int[] {1}, new int[] {R.layout.view_event_load_failed});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back_to_top_button, 2);
        sViewsWithIds.put(R.id.category_tab_view, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 5);
    }

    private final android.widget.RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentBestitemTabBinding(DataBindingComponent bindingComponent, View root) {
        // 6 has to cover the highest slot read, bindings[5].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentBestitemTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the view types in the layout; a mismatch throws ClassCastException
        // while the binding is built.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (th.co.lorlelin.app.view.DealCategory) bindings[3]
            , (AbstractTextTripleBinding) bindings[1]
            , (android.support.v7.widget.RecyclerView) bindings[4]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[5]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The error binding is registered before invalidateAll, which also invalidates it.
        setContainedBinding(this.errorView);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the all-ones starting value with one nonzero flag; any nonzero value counts
            // as pending.
            mDirtyFlags = 0x2L;
        }
        // The included error view is invalidated as well, outside this binding's lock.
        errorView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending when the error view has work, even if this binding is clean.
        if (errorView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Flags are cleared before the error view rebinds, so an invalidation that comes in during
        // the rebind is kept for the next pass.
        executeBindingsOn(errorView);
    }
}
