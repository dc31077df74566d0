/*
 * Holds the views of the layout_deal_category layout: a LinearLayout root and the RecyclerView
 * with id recycler_view, which mapBindings finds once and the private constructor casts into
 * fields. No variables are bound, so the dirty-flag cycle is only this: invalidateAll sets a flag
 * and requests a rebind, and executeBindings clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import th.co.lorlelin.app.R;

/**
 * Binding of layout_deal_category, the category list of DealCategory.
 */
public class LayoutDealCategoryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots of the bindings array: recycler_view goes to slot 1, and the root
     * takes slot 0.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 1);
    }

    public final android.support.v7.widget.RecyclerView recyclerView;
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public LayoutDealCategoryBinding(DataBindingComponent bindingComponent, View root) {
        // The count 2 sizes the bindings array for the two views, the root and the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private LayoutDealCategoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is only read or written under this object's lock, the same lock that
        // hasPendingBindings and executeBindings take.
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
        synchronized(this) {
            // Nothing is bound, so clearing the flag is all a rebind does, and hasPendingBindings
            // then returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }

    public static LayoutDealCategoryBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The result is returned as this class, and root and attachToRoot are passed on unchanged.
        return DataBindingUtil.inflate(inflater, R.layout.layout_deal_category, root, attachToRoot);
    }
}
