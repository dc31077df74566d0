/*
 * Binds a layout whose root is the ImageView itself, so the one-slot array from mapBindings
 * supplies the image field. The constructor clears the image's tag, registers on the root and
 * queues a rebind that only clears the dirty bits.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class ImageSingleBindingImpl extends ImageSingleBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = null;
    }

    private long dirtyFlags = -1L;
    public ImageSingleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // With viewsWithIds null and length 1, slot 0 holds the root and no view is placed by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }
    private ImageSingleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[0]
        );
        this.image.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The local copy is taken under the lock and then unused, since nothing is bound.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
