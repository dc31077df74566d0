/*
 * Binds a product card layout with a RelativeLayout root. mapBindings fills an 11-slot array from
 * ten mapped IDs. The private constructor casts slots 1 to 10 into the ProductBaseBinding fields,
 * and slot 0 becomes the root. After that, the class only tracks whether a rebind is pending,
 * through a dirty flag that each method reads or writes under synchronized(this).
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class ProductBinding extends ProductBaseBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Ten IDs map to slots 1 to 10; slot 0 is the root, which gives the 11 passed to mapBindings.
     */
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static {
        VIEW_ID_MAP.put(R.id.shake_text_layout, 1);
        VIEW_ID_MAP.put(R.id.primary_image, 2);
        VIEW_ID_MAP.put(R.id.top_container, 3);
        VIEW_ID_MAP.put(R.id.title_text, 4);
        VIEW_ID_MAP.put(R.id.shake_text, 5);
        VIEW_ID_MAP.put(R.id.bottom_container, 6);
        VIEW_ID_MAP.put(R.id.shake_product_layout, 7);
        VIEW_ID_MAP.put(R.id.shake_product_image, 8);
        VIEW_ID_MAP.put(R.id.badge_image, 9);
        VIEW_ID_MAP.put(R.id.small_image, 10);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    // dirty bits; all set until the first rebind
    private long mDirtyFlags = -1L;

    public ProductBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_ID_MAP));
    }
    private ProductBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[6],
                (android.widget.ImageView) bindings[10],
                (android.widget.ImageView) bindings[8],
                (android.widget.ImageView) bindings[9],
                (android.widget.RelativeLayout) bindings[7],
                (android.widget.RelativeLayout) bindings[2],
                (android.widget.TextView) bindings[5],
                (th.co.lorlelin.app.view.CustomFontTextView) bindings[3],
                (android.widget.LinearLayout) bindings[1],
                (th.co.lorlelin.app.view.CustomFontTextView) bindings[4]);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Last step, so the first rebind is requested only after every field and the root tag are
        // set; it also turns the initial -1 into 0x1.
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
            // Any nonzero flag counts as pending; the lock keeps this read consistent with
            // invalidateAll and executeBindings.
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
