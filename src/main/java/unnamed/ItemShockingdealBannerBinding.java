/*
 * Binds the shocking deal banner item: a root LinearLayout and one ImageView, both handed to
 * BannerBinding. The root has no field of its own here; it is passed to the parent as
 * bannerBackground, so its tag is cleared through that field. invalidateAll sets a dirty bit and
 * requests a rebind, and executeBindings only clears that bit.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import th.co.lorlelin.app.R;

/**
 * Binding of item_shockingdeal_banner.
 */
public class ItemShockingdealBannerBinding extends BannerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.banner_image, 1);
    }

    private long mDirtyFlags = -1L;

    public ItemShockingdealBannerBinding(DataBindingComponent bindingComponent, View root) {
        // There are two slots: slot 0 is the root, and slot 1 is the banner_image view picked out
        // by sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemShockingdealBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
        );
        this.bannerBackground.setTag(null);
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
            mDirtyFlags = 0;
        }
    }
}
