/*
 * Concrete binding with no variables for a RelativeLayout root holding a text view, a scroll view
 * and an image view. The constructor casts the mapped slots into the base fields and keeps the
 * root privately.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public class ScrollBindingImpl extends AbstractScrollBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // page_text in slot 1 becomes textView, contentsScrollView in slot 2 becomes scrollView,
        // and logoImageView in slot 3 becomes imageView; slot 0 is the root.
        sViewsWithIds.put(R.id.page_text, 1);
        sViewsWithIds.put(R.id.contentsScrollView, 2);
        sViewsWithIds.put(R.id.logoImageView, 3);
    }
    /**
     * Kept here because the base class has no field for the root.
     */
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;
    public ScrollBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root at 0 and the three ids at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, sViewsWithIds));
    }
    private ScrollBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit is enough with no variables; it stays set until executeBindings clears
            // it.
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
