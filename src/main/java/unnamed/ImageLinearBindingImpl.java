/*
 * Builds on a tree rooted at a LinearLayout. mapBindings puts the root in slot 0 and the view with
 * id linear_image in slot 1, and the super call passes both to the public fields. The root's tag
 * is cleared and the binding registered before the first rebind is requested.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class ImageLinearBindingImpl extends ImageLinearBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    // view ids mapped to their index in the bindings array
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.linear_image, 1);
    }

    private long dirtyFlags = -1L;
    public ImageLinearBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }
    private ImageLinearBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
        );
        // Here the root is the public container field assigned by the super call, not a private
        // field, so it is already set at this point.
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
