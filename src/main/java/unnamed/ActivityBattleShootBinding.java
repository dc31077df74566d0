/*
 * Data binding for the battle-shoot screen. The constructor fetches the root and the views listed
 * in sViewsWithIds through mapBindings and passes them to ShootBinding, where the root arrives as
 * rootLayout; the tutorial ViewStub is wrapped in a proxy. With no bound expressions, a rebind
 * clears the dirty flag and rebinds the tutorial only once it has been inflated.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import th.co.lorlelin.app.R;

/**
 * Binding of activity_battle_shoot.
 */
public class ActivityBattleShootBinding extends ShootBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_button, 1);
        sViewsWithIds.put(R.id.game_view, 2);
        sViewsWithIds.put(R.id.idle_animation_image, 3);
        sViewsWithIds.put(R.id.message_image, 4);
        sViewsWithIds.put(R.id.pause_overlay, 5);
        sViewsWithIds.put(R.id.score_text, 6);
        sViewsWithIds.put(R.id.time_up_layout, 7);
        sViewsWithIds.put(R.id.timer_text, 8);
        sViewsWithIds.put(R.id.tutorial_stub, 9);
    }

    /**
     * Starts at -1, with all bits set; the constructor's invalidateAll resets it to the single 0x1
     * bit.
     */
    private long mDirtyFlags = -1L;

    public ActivityBattleShootBinding(DataBindingComponent bindingComponent, View root) {
        // 10 slots: slot 0 for the root and slots 1 to 9 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityBattleShootBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (net.analizer.physicmodule.basketball.BasketBallPhysicsRelativeLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (View) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , new ViewStubProxy((ViewStub) bindings[9])
        );
        // The root is passed in as rootLayout and has no separate mboundView0 field, so its tag is
        // cleared through that field.
        this.rootLayout.setTag(null);
        this.tutorialStub.setContainingBinding(this);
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
        if (tutorialStub.getBinding() != null) {
            executeBindingsOn(tutorialStub.getBinding());
        }
    }
}
