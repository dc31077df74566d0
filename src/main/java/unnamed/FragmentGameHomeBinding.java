/*
 * Binds fragment_game_home: the root CoordinatorLayout is slot 0 and nine views found by id fill
 * slots 1 to 9, with no includes. The binding holds no values, so executeBindings only clears the
 * dirty flag, and the views are reached through the fields of GameIntroBinding that the
 * constructor fills.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import th.co.lorlelin.app.R;

/**
 * Binding of fragment_game_home.
 */
public class FragmentGameHomeBinding extends GameIntroBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots follow id-name order, from btn_close_term at 1 to txt_term_toggle at 9, not the
        // order of the views in the layout.
        sViewsWithIds.put(R.id.btn_close_term, 1);
        sViewsWithIds.put(R.id.btn_lets_shake, 2);
        sViewsWithIds.put(R.id.btn_rule, 3);
        sViewsWithIds.put(R.id.btn_shake_tester, 4);
        sViewsWithIds.put(R.id.img_term_arrow, 5);
        sViewsWithIds.put(R.id.img_title, 6);
        sViewsWithIds.put(R.id.layout_term_sheet, 7);
        sViewsWithIds.put(R.id.txt_term_condition, 8);
        sViewsWithIds.put(R.id.txt_term_toggle, 9);
    }

    private final android.support.design.widget.CoordinatorLayout mboundView0;
    private long mDirtyFlags = -1L;

    public FragmentGameHomeBinding(DataBindingComponent bindingComponent, View root) {
        // 10 slots: the root plus nine views by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentGameHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0; the views are passed in slot order 1 to 9, and each cast must match
        // its layout type, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
        );
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the new binding pending, so a rebind is requested straight away.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value counts as pending; one bit replaces the all-ones starting value.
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
        // No included bindings exist to ask, so only the own flag decides.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing to apply, so a rebind only clears the flag.
            mDirtyFlags = 0;
        }
    }
}
