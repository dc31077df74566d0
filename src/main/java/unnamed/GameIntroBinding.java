/*
 * Holds direct references to the shake game intro's views and its terms bottom sheet as final
 * public fields, so callers reach them without lookups. A concrete subclass maps the inflated
 * layout and passes each view to the protected constructor, which stores each one once. The
 * binding-wide state (component, root, observed-field count) goes to ViewDataBinding through
 * super.
 */
package unnamed;

import android.view.View;

/**
 * Views of fragment_game_home: the shake game intro with its terms bottom sheet.
 */
public abstract class GameIntroBinding extends ViewDataBinding {

    public final android.widget.ImageView btnCloseTerm;
    public final android.widget.TextView btnLetsShake;
    public final android.widget.TextView btnRule;
    public final android.widget.TextView btnShakeTester;
    public final android.widget.ImageView imgTermArrow;
    public final android.widget.ImageView imgTitle;
    public final android.widget.LinearLayout layoutTermSheet;
    public final android.widget.TextView txtTermCondition;
    public final android.widget.TextView txtTermToggle;

    /**
     * Arguments must arrive in the declared order. Five are TextViews and three are ImageViews, so
     * a subclass that swaps two views of the same type still compiles but fills the wrong field.
     */
    protected GameIntroBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView btnCloseTerm
        , android.widget.TextView btnLetsShake
        , android.widget.TextView btnRule
        , android.widget.TextView btnShakeTester
        , android.widget.ImageView imgTermArrow
        , android.widget.ImageView imgTitle
        , android.widget.LinearLayout layoutTermSheet
        , android.widget.TextView txtTermCondition
        , android.widget.TextView txtTermToggle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCloseTerm = btnCloseTerm;
        this.btnLetsShake = btnLetsShake;
        this.btnRule = btnRule;
        this.btnShakeTester = btnShakeTester;
        this.imgTermArrow = imgTermArrow;
        this.imgTitle = imgTitle;
        this.layoutTermSheet = layoutTermSheet;
        this.txtTermCondition = txtTermCondition;
        this.txtTermToggle = txtTermToggle;
    }
}
