/*
 * Binds fragment_game_result: the root RelativeLayout is slot 0 and eleven views found by id fill
 * slots 1 to 11, with no includes. The binding holds no values, so executeBindings only clears a
 * dirty flag, and the screen's views are reached through the fields of ResultLayoutBinding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import th.co.lorlelin.app.R;

/**
 * Binding of fragment_game_result.
 */
public class FragmentGameResultBinding extends ResultLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bubble_one, 1);
        // Slots follow id-name order, so bubble_three gets slot 2, ahead of bubble_two at slot 3.
        sViewsWithIds.put(R.id.bubble_three, 2);
        sViewsWithIds.put(R.id.bubble_two, 3);
        sViewsWithIds.put(R.id.close_button, 4);
        sViewsWithIds.put(R.id.prize_image_view, 5);
        sViewsWithIds.put(R.id.result_text, 6);
        sViewsWithIds.put(R.id.share_facebook_button, 7);
        sViewsWithIds.put(R.id.share_twitter_button, 8);
        sViewsWithIds.put(R.id.shop_now_button, 9);
        sViewsWithIds.put(R.id.user_name_text, 10);
        sViewsWithIds.put(R.id.wish_count_text, 11);
    }

    private final android.widget.RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentGameResultBinding(DataBindingComponent bindingComponent, View root) {
        // 12 slots: the root plus eleven views by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentGameResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments run in slot order 1 to 11; each cast must match the layout's view type, or
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the new binding pending, so a first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero flag counts as pending.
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
        // There are no included bindings, so the own flag decides alone.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing else is bound, so the rebind only resets the flag.
            mDirtyFlags = 0;
        }
    }
}
