/*
 * Maps an inflated tree rooted at a LinearLayout into a two-slot array, passing the view with id
 * plain_image to the image field and keeping the root privately. After clearing the root's tag it
 * registers on the root and requests a rebind, which only resets the dirty flags.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class ImageOnlyBindingImpl extends ImageOnlyBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    // view ids mapped to their index in the bindings array
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.plain_image, 1);
    }
    // views
    private final android.widget.LinearLayout container;

    /**
     * Starts at all bits set; invalidateAll replaces this with 0x1, and executeBindings sets it
     * back to 0, after which hasPendingBindings returns false.
     */
    private long dirtyFlags = -1L;
    public ImageOnlyBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }
    private ImageOnlyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
        );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only the flag write is locked; requestRebind runs outside the lock.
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
