/*
 * Holds ten views of a product card as final public fields: four images plus layout containers and
 * text views. A subclass finds the views and passes them in. The protected constructor initializes
 * ViewDataBinding first and then assigns each field once.
 */
package unnamed;

import android.view.View;

public abstract class ProductBaseBinding extends ViewDataBinding {

    public final android.widget.ImageView primaryImage;
    public final android.widget.ImageView secondaryImage;
    public final android.widget.ImageView badgeImage;
    public final android.widget.ImageView closeImage;
    public final android.widget.RelativeLayout topContainer;
    public final android.widget.RelativeLayout bottomContainer;
    public final android.widget.TextView labelView;
    public final th.co.lorlelin.app.view.CustomFontTextView titleText;
    public final android.widget.LinearLayout footerContainer;
    public final th.co.lorlelin.app.view.CustomFontTextView subtitleText;

    /**
     * Parameters follow the field order. The four ImageView parameters come first and are
     * interchangeable by type, so their order alone decides which field gets which image.
     */
    protected ProductBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView primaryImage
        , android.widget.ImageView secondaryImage
        , android.widget.ImageView badgeImage
        , android.widget.ImageView closeImage
        , android.widget.RelativeLayout topContainer
        , android.widget.RelativeLayout bottomContainer
        , android.widget.TextView labelView
        , th.co.lorlelin.app.view.CustomFontTextView titleText
        , android.widget.LinearLayout footerContainer
        , th.co.lorlelin.app.view.CustomFontTextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
        this.badgeImage = badgeImage;
        this.closeImage = closeImage;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.labelView = labelView;
        this.titleText = titleText;
        this.footerContainer = footerContainer;
        this.subtitleText = subtitleText;
    }

}
