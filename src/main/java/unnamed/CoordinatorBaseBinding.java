/*
 * Holds direct references to eleven views of a coordinator-based screen so callers can reach them
 * as fields instead of looking them up by ID. A subclass finds the views in a laid-out hierarchy
 * and hands them to the protected constructor. That constructor passes the component, root and
 * field count to ViewDataBinding first, then fixes each view in a final public field.
 */
package unnamed;

import android.view.View;

/**
 * Abstract, so only a subclass that knows where these views sit in the inflated tree can create
 * one; other code reads the public fields.
 */
public abstract class CoordinatorBaseBinding extends ViewDataBinding {

    public final android.widget.LinearLayout headerContainer;
    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    public final th.co.lorlelin.app.view.CustomFontTextView titleText;
    public final th.co.lorlelin.app.view.CustomFontTextView subtitleText;
    public final th.co.lorlelin.app.view.CustomFontTextView descriptionText;
    public final android.widget.ImageView iconView;
    public final android.widget.LinearLayout bodyContainer;
    public final android.widget.LinearLayout footerContainer;
    public final th.co.lorlelin.app.view.CustomFontTextView actionText;
    public final android.widget.TextView counterText;
    public final android.widget.ImageView arrowIcon;

    /**
     * Parameters arrive in the same order as the fields; several share a type, so a subclass that
     * swaps two same-typed arguments still compiles and runs but puts the wrong view behind a
     * field name.
     */
    protected CoordinatorBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout headerContainer
        , android.support.design.widget.CoordinatorLayout coordinatorLayout
        , th.co.lorlelin.app.view.CustomFontTextView titleText
        , th.co.lorlelin.app.view.CustomFontTextView subtitleText
        , th.co.lorlelin.app.view.CustomFontTextView descriptionText
        , android.widget.ImageView iconView
        , android.widget.LinearLayout bodyContainer
        , android.widget.LinearLayout footerContainer
        , th.co.lorlelin.app.view.CustomFontTextView actionText
        , android.widget.TextView counterText
        , android.widget.ImageView arrowIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerContainer = headerContainer;
        this.coordinatorLayout = coordinatorLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.iconView = iconView;
        this.bodyContainer = bodyContainer;
        this.footerContainer = footerContainer;
        this.actionText = actionText;
        this.counterText = counterText;
        this.arrowIcon = arrowIcon;
    }

}
