/*
 * Attaches to a tree rooted at a LinearLayout. mapBindings fills three slots: caption_image goes
 * to the image field, the view with id caption to the caption field, and the root stays private.
 * Construction clears the root's tag, registers the binding and requests a rebind that only clears
 * flags.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class ImageTextBindingImpl extends ImageTextBinding2  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    // view ids mapped to their index in the bindings array
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.caption_image, 1);
        // Two ids plus the root give the length 3 passed to mapBindings below; adding an id means
        // raising that length.
        viewsWithIds.put(R.id.caption, 2);
    }
    // views
    private final android.widget.LinearLayout container;

    private long dirtyFlags = -1L;
    public ImageTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }
    private ImageTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
        );
        // The root must be a LinearLayout or this cast throws.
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
