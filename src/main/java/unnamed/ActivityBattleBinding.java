/*
 * Data binding for the battle screen. The constructor lets mapBindings find the root and the views
 * listed in sViewsWithIds, passes them to BattleLayout in slot order, and wraps the tutorial
 * ViewStub in a proxy. No expressions are bound, so a rebind only clears the dirty flag and passes
 * the rebind on to the inflated tutorial binding.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import th.co.lorlelin.app.R;

/**
 * Binding of activity_battle.
 */
public class ActivityBattleBinding extends BattleLayout {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the bindings array. Slot 0 is the root, so the numbers run
        // from 1 to 11 and match the casts in the private constructor.
        sViewsWithIds.put(R.id.action_button, 1);
        sViewsWithIds.put(R.id.finish_button, 2);
        sViewsWithIds.put(R.id.game_view, 3);
        sViewsWithIds.put(R.id.heart_view, 4);
        sViewsWithIds.put(R.id.idle_animation_view, 5);
        sViewsWithIds.put(R.id.mode_label, 6);
        sViewsWithIds.put(R.id.game_result_container, 7);
        sViewsWithIds.put(R.id.score_label, 8);
        sViewsWithIds.put(R.id.score_text, 9);
        sViewsWithIds.put(R.id.timer_text, 10);
        sViewsWithIds.put(R.id.tutorial_stub, 11);
    }

    private final android.widget.RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityBattleBinding(DataBindingComponent bindingComponent, View root) {
        // 12 is the array size: the root plus the eleven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private ActivityBattleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (net.analizer.physicmodule.basketball.BasketBallPhysicsRelativeLayout) bindings[3]
            , (th.co.lorlelin.app.view.CustomHeartView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , new ViewStubProxy((ViewStub) bindings[11])
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared, and setRootTag then marks the root with this binding.
        this.mboundView0.setTag(null);
        // Ties the tutorial binding to this one once the stub inflates.
        this.tutorialStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only dirty bit; requestRebind then schedules executeBindings.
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
        // The tutorial binding exists only after the stub has been inflated; before that, there is
        // nothing to rebind.
        if (tutorialStub.getBinding() != null) {
            executeBindingsOn(tutorialStub.getBinding());
        }
    }
}
