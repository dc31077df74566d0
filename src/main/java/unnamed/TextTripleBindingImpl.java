/*
 * Concrete binding with no variables for a FrameLayout root holding three text views. The
 * constructor casts the mapped slots into the base fields and keeps the root privately, and the
 * dirty flag marks only the initial pending pass.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

public class TextTripleBindingImpl extends AbstractTextTripleBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.page_text_center, 1);
        sViewsWithIds.put(R.id.page_text_right, 2);
        sViewsWithIds.put(R.id.page_text, 3);
    }
    /**
     * Private because the base class has no field for the root.
     */
    private final FrameLayout rootLayout;

    private long mDirtyFlags = -1L;
    public TextTripleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root at 0 and the three ids at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, sViewsWithIds));
    }
    private TextTripleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // page_text in slot 3 becomes firstText, page_text_center in slot 1 becomes secondText,
        // and page_text_right in slot 2 becomes thirdText.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit stays set until executeBindings clears it.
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
