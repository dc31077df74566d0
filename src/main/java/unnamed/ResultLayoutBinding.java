/*
 * Abstract holder of the fragment_game_result views: three bubble images, the prize image, the
 * result, user name and wish count texts, and the close, share and shop buttons. A subclass passes
 * the found views to the protected constructor, which stores them in public final fields, and this
 * class attaches no listeners or content.
 */
package unnamed;

import android.view.View;

/**
 * Views of fragment_game_result: the prize, the result texts and the share buttons.
 */
public abstract class ResultLayoutBinding extends ViewDataBinding {

    public final android.widget.ImageView bubbleOne;
    public final android.widget.ImageView bubbleThree;
    public final android.widget.ImageView bubbleTwo;
    public final android.widget.ImageView closeButton;
    public final android.widget.ImageView prizeImageView;
    public final android.widget.TextView resultText;
    public final android.widget.ImageView shareFacebookButton;
    public final android.widget.ImageView shareTwitterButton;
    /**
     * shopNowButton is a TextView, while closeButton and the two share buttons are ImageViews, so
     * it is the only button whose label can be set as text.
     */
    public final android.widget.TextView shopNowButton;
    public final android.widget.TextView userNameText;
    public final android.widget.TextView wishCountText;

    protected ResultLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView bubbleOne
        , android.widget.ImageView bubbleThree
        , android.widget.ImageView bubbleTwo
        , android.widget.ImageView closeButton
        , android.widget.ImageView prizeImageView
        , android.widget.TextView resultText
        , android.widget.ImageView shareFacebookButton
        , android.widget.ImageView shareTwitterButton
        , android.widget.TextView shopNowButton
        , android.widget.TextView userNameText
        , android.widget.TextView wishCountText
    ) {
        // Base state is set before the views are stored, and because the fields are final, the
        // stored references never change after construction.
        super(_bindingComponent, _root, _localFieldCount);
        this.bubbleOne = bubbleOne;
        this.bubbleThree = bubbleThree;
        this.bubbleTwo = bubbleTwo;
        this.closeButton = closeButton;
        this.prizeImageView = prizeImageView;
        this.resultText = resultText;
        this.shareFacebookButton = shareFacebookButton;
        this.shareTwitterButton = shareTwitterButton;
        this.shopNowButton = shopNowButton;
        this.userNameText = userNameText;
        this.wishCountText = wishCountText;
    }
}
