/*
 * Concrete binding with no variables for a layout of two linear layouts, six text views and one
 * plain view. The constructor moves the views from the mapped slots into the base class fields,
 * and the dirty flag only marks the initial pending pass.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class MultiViewBindingImpl extends MultiViewBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is left for the root, which the
     * constructor casts to LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 1);
        sViewsWithIds.put(R.id.st_v6_index_text_1_text_view, 2);
        sViewsWithIds.put(R.id.st_v6_index_text_2_text_view, 3);
        sViewsWithIds.put(R.id.st_v6_index_text_3_text_view, 4);
        sViewsWithIds.put(R.id.st_v6_index_text_4_text_view, 5);
        sViewsWithIds.put(R.id.st_v6_index_text_5_text_view, 6);
        sViewsWithIds.put(R.id.st_v6_index_text_6_text_view, 7);
    }

    private long mDirtyFlags = -1L;
    public MultiViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root at 0 plus the seven ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, sViewsWithIds));
    }
    private MultiViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor, not slot order; slot 7, the sixth text view
        // id, is passed as a plain View.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit stays set until executeBindings clears it, so hasPendingBindings is
            // true until then.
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
            mDirtyFlags = 0;
        }
    }
}
