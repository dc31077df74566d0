/*
 * Binds a review entry layout. mapBindings fills a ten-slot array from nine mapped IDs. The
 * private constructor casts slots 1 to 9 into the ReviewBaseBinding fields and keeps slot 0 as the
 * RelativeLayout root. Rebind bookkeeping is a single dirty flag, read and written under
 * synchronized(this) by invalidateAll, hasPendingBindings and executeBindings.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class ReviewBinding extends ReviewBaseBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Nine IDs map to slots 1 to 9; with the root at 0, that makes the 10 passed to mapBindings.
     */
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static {
        VIEW_ID_MAP.put(R.id.seller_reply, 1);
        VIEW_ID_MAP.put(R.id.date, 2);
        VIEW_ID_MAP.put(R.id.small_image, 3);
        VIEW_ID_MAP.put(R.id.name, 4);
        VIEW_ID_MAP.put(R.id.star_layout, 5);
        VIEW_ID_MAP.put(R.id.top_row, 6);
        VIEW_ID_MAP.put(R.id.content_layout, 7);
        VIEW_ID_MAP.put(R.id.content, 8);
        VIEW_ID_MAP.put(R.id.reply, 9);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    // dirty bits; all set until the first rebind
    private long mDirtyFlags = -1L;

    public ReviewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEW_ID_MAP));
    }
    private ReviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A slot whose view is not of the cast type throws ClassCastException here, so layout
        // changes must keep view types in step with these casts.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1],
                (android.widget.TextView) bindings[5],
                (android.widget.TextView) bindings[4],
                (android.widget.ImageView) bindings[3],
                (th.co.lorlelin.app.view.CustomFontTextView) bindings[9],
                (android.widget.RelativeLayout) bindings[6],
                (android.widget.RelativeLayout) bindings[7],
                (th.co.lorlelin.app.view.CustomFontTextView) bindings[8],
                (android.widget.TextView) bindings[2]);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called after the fields and root tag are set, so the first requested rebind sees a
        // complete binding.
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
