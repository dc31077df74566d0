/*
 * Holds fifteen views of the battle intro screen as final fields. Each is set once by the
 * protected constructor, after the superclass has taken the binding component, root view and local
 * field count, and a subclass supplies the views.
 */
package unnamed;

import android.view.View;

/**
 * Views of fragment_battle_home (CoordinatorBinding): the battle intro with its terms bottom sheet.
 */
public abstract class BattleIntroBinding2 extends ViewDataBinding {

    public final android.widget.ImageView titleImage;
    public final android.widget.LinearLayout bottomSheetLayout;
    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    /**
     * The play, how to play and popup buttons are CustomFontTextView rather than Button, and
     * practiceButton and termsCloseButton are LinearLayouts, so click handling goes on these views
     * directly.
     */
    public final th.co.lorlelin.app.view.CustomFontTextView playButton;
    public final android.widget.LinearLayout practiceButton;
    public final th.co.lorlelin.app.view.CustomFontTextView howToPlayButton;
    public final th.co.lorlelin.app.view.CustomFontTextView practiceText;
    /**
     * The terms controls are split over an arrow icon, a toggle text, a header, the terms layout
     * and its text; no single field groups them, so code that changes the terms section must reach
     * each one itself.
     */
    public final android.widget.ImageView termsArrowIcon;
    public final android.widget.LinearLayout termsCloseButton;
    public final th.co.lorlelin.app.view.CustomFontTextView popupButton;
    public final android.widget.LinearLayout buttonLayout;
    public final android.widget.LinearLayout termsHeader;
    public final android.widget.LinearLayout termsLayout;
    public final th.co.lorlelin.app.view.CustomFontTextView termsToggleText;
    public final android.widget.TextView termsText;

    /**
     * Five parameters are CustomFontTextView and six are LinearLayout, so swapping two arguments
     * of the same type still compiles and binds the wrong view; callers must pass the views in
     * exactly this order.
     */
    protected BattleIntroBinding2(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView titleImage
        , android.widget.LinearLayout bottomSheetLayout
        , android.support.design.widget.CoordinatorLayout coordinatorLayout
        , th.co.lorlelin.app.view.CustomFontTextView playButton
        , android.widget.LinearLayout practiceButton
        , th.co.lorlelin.app.view.CustomFontTextView howToPlayButton
        , th.co.lorlelin.app.view.CustomFontTextView practiceText
        , android.widget.ImageView termsArrowIcon
        , android.widget.LinearLayout termsCloseButton
        , th.co.lorlelin.app.view.CustomFontTextView popupButton
        , android.widget.LinearLayout buttonLayout
        , android.widget.LinearLayout termsHeader
        , android.widget.LinearLayout termsLayout
        , th.co.lorlelin.app.view.CustomFontTextView termsToggleText
        , android.widget.TextView termsText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleImage = titleImage;
        this.bottomSheetLayout = bottomSheetLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.playButton = playButton;
        this.practiceButton = practiceButton;
        this.howToPlayButton = howToPlayButton;
        this.practiceText = practiceText;
        this.termsArrowIcon = termsArrowIcon;
        this.termsCloseButton = termsCloseButton;
        this.popupButton = popupButton;
        this.buttonLayout = buttonLayout;
        this.termsHeader = termsHeader;
        this.termsLayout = termsLayout;
        this.termsToggleText = termsToggleText;
        this.termsText = termsText;
    }
}
