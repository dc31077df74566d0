/*
 * Attaches to a tree rooted at a LinearLayout: mapBindings places the root in slot 0 and the views
 * with ids image, item_title and item_price in slots 1 to 3. The constructor casts slots 1 to 3
 * into the image, title and wishButton fields and keeps the root privately. It clears the root's
 * tag and registers the binding; every rebind only resets the dirty flags.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class ImageTwoTextBindingImpl extends ImageTwoTextBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    // view ids mapped to their index in the bindings array
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.image, 1);
        viewsWithIds.put(R.id.item_title, 2);
        // Three views with ids, plus the root, give 4 slots. The view with id item_price fills
        // slot 3, which the constructor passes as wishButton.
        viewsWithIds.put(R.id.item_price, 3);
    }
    // views
    private final android.widget.LinearLayout container;

    /**
     * Starts at all bits set so hasPendingBindings is true before the constructor's invalidateAll
     * sets it to 0x1.
     */
    private long dirtyFlags = -1L;
    public ImageTwoTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private ImageTwoTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (th.co.lorlelin.app.view.CustomFontTextView) bindings[2]
            , (th.co.lorlelin.app.view.CustomFontTextView) bindings[3]
        );
        this.container = (android.widget.LinearLayout) bindings[0];
        // This runs before setRootTag, which stores the binding on the same root view.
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
