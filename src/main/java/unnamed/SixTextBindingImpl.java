/*
 * Concrete binding with no variables for a LinearLayout root and five text views. The constructor
 * casts each mapped slot into a base class field and clears the root's tag, and the dirty flag
 * marks only the initial pending pass.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class SixTextBindingImpl extends AbstractSixTextBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contents, 1);
        sViewsWithIds.put(R.id.contents_subtitle, 2);
        sViewsWithIds.put(R.id.date_item, 3);
        sViewsWithIds.put(R.id.badge_item, 4);
        sViewsWithIds.put(R.id.name, 5);
    }

    private long mDirtyFlags = -1L;
    public SixTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at 0 and the five ids at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, sViewsWithIds));
    }
    private SixTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to fields in base constructor order: badge_item to titleView, contents to
        // subtitleView, name to priceView, date_item to dateView and contents_subtitle to
        // badgeView.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // rootLayout here is the base field, set from slot 0 in the super call.
        this.rootLayout.setTag(null);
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
        synchronized(this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
