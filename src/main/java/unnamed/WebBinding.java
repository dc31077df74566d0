/*
 * Binds a LinearLayout-rooted layout containing one mapped WebView. mapBindings fills two slots;
 * slot 1 becomes webView and slot 0 the root. A dirty flag guarded by synchronized(this) is set by
 * invalidateAll, tested by hasPendingBindings and cleared by executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class WebBinding extends WebBaseBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static {
        VIEW_ID_MAP.put(R.id.web, 1);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // dirty bits; all set until the first rebind
    private long mDirtyFlags = -1L;

    public WebBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root at 0 and the single mapped ID at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEW_ID_MAP));
    }
    private WebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.webkit.WebView) bindings[1]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value marks a pending rebind; once the constructor calls this, 0x1
            // replaces the initial -1.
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
