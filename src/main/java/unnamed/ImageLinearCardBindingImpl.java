/*
 * Attaches to a tree rooted at a LinearLayout. The view with id card_image becomes the image
 * field, while the root stays in a private container field. The constructor clears the root's tag,
 * registers the binding and marks it dirty; executeBindings only takes and zeroes the flags.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class ImageLinearCardBindingImpl extends ImageLinearCardBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    // view ids mapped to their index in the bindings array
    static {
        viewsWithIds = new SparseIntArray();
        // Slot 1 must match the bindings[1] index cast to ImageView in the constructor; a
        // different view type there throws ClassCastException at construction.
        viewsWithIds.put(R.id.card_image, 1);
    }
    // views
    private final android.widget.LinearLayout container;

    private long dirtyFlags = -1L;
    public ImageLinearCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }
    private ImageLinearCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
        );
        // A root that is not a LinearLayout fails this cast.
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);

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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
