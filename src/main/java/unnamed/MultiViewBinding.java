/*
 * Abstract holder of the view_main_footer views, filled by a subclass that locates them in the
 * layout and passes them to the protected constructor. The fields are public and final, so callers
 * read the views directly, and this class sets no content of its own.
 */
package unnamed;

import android.view.View;

/**
 * Views of view_main_footer (MultiViewBindingImpl): the index texts of the main footer.
 */
public abstract class MultiViewBinding extends ViewDataBinding {

    public final android.widget.LinearLayout contentLayout;
    /**
     * Typed as a plain View, unlike the other index entries, which are TextViews, so no text can
     * be set on it without a cast.
     */
    public final View sixthIndexView;
    public final android.widget.TextView thirdIndexText;
    public final android.widget.TextView firstIndexText;
    public final android.widget.TextView secondIndexText;
    public final android.widget.TextView fifthIndexText;
    public final android.widget.TextView fourthIndexText;
    public final android.widget.LinearLayout rootLayout;

    protected MultiViewBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout contentLayout
        , View sixthIndexView
        , android.widget.TextView thirdIndexText
        , android.widget.TextView firstIndexText
        , android.widget.TextView secondIndexText
        , android.widget.TextView fifthIndexText
        , android.widget.TextView fourthIndexText
        , android.widget.LinearLayout rootLayout
    ) {
        // The base takes the component, root and local field count before any view is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.sixthIndexView = sixthIndexView;
        this.thirdIndexText = thirdIndexText;
        this.firstIndexText = firstIndexText;
        this.secondIndexText = secondIndexText;
        this.fifthIndexText = fifthIndexText;
        this.fourthIndexText = fourthIndexText;
        this.rootLayout = rootLayout;
    }
}
