/*
 * Binds a header layout whose root is a RelativeLayout. mapBindings fills a three-slot array;
 * slots 1 and 2 come from the ID map and go to the base-class text fields, and slot 0 is kept as
 * the root. A synchronized dirty flag is set by invalidateAll, cleared by executeBindings and
 * reported by hasPendingBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class HeaderBinding extends HeaderBaseBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static {
        VIEW_ID_MAP.put(R.id.rule_subtitle_text, 1);
        VIEW_ID_MAP.put(R.id.rule_title_text, 2);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    // dirty bits; all set until the first rebind
    private long mDirtyFlags = -1L;

    public HeaderBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0 and the two mapped IDs at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_ID_MAP));
    }
    private HeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (th.co.lorlelin.app.view.CustomFontTextView) bindings[2],
                (android.widget.TextView) bindings[1]);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, so the fields and the root tag are set before the first rebind is
        // requested; it also replaces the initial -1 with 0x1.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
