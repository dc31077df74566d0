/*
 * Holds the result screen's twelve views as final fields that the protected constructor sets once,
 * so only a subclass, passing the views in order, can build it.
 */
package unnamed;

import android.view.View;

/**
 * Views of fragment_battle_result (ImageTextBinding): score, name and the retry, finish and share buttons.
 */
public abstract class BattleResultBinding extends ViewDataBinding {

    public final android.widget.ImageView closeIcon;
    public final android.widget.TextView nameText;
    /**
     * This finishButton is a CustomFontTextView while BattleLayout's finishButton is a TextView,
     * so the two bindings share the name but not the type.
     */
    public final th.co.lorlelin.app.view.CustomFontTextView finishButton;
    public final android.widget.ImageView shareImage;
    /**
     * The retry button and both share buttons are RelativeLayouts, so their clicks are set on the
     * layout itself; retryHint and retryText are separate fields.
     */
    public final android.widget.RelativeLayout retryButton;
    public final th.co.lorlelin.app.view.CustomFontTextView retryHint;
    public final android.widget.RelativeLayout facebookShareButton;
    public final android.widget.RelativeLayout twitterShareButton;
    public final th.co.lorlelin.app.view.CustomFontTextView retryText;
    public final android.widget.TextView titleText;
    public final android.widget.TextView scoreText;
    public final android.widget.TextView totalShootText;

    /**
     * Four parameters are TextView, three are CustomFontTextView, three are RelativeLayout and two
     * are ImageView, so a swap within one type compiles but binds the wrong view.
     */
    protected BattleResultBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView closeIcon
        , android.widget.TextView nameText
        , th.co.lorlelin.app.view.CustomFontTextView finishButton
        , android.widget.ImageView shareImage
        , android.widget.RelativeLayout retryButton
        , th.co.lorlelin.app.view.CustomFontTextView retryHint
        , android.widget.RelativeLayout facebookShareButton
        , android.widget.RelativeLayout twitterShareButton
        , th.co.lorlelin.app.view.CustomFontTextView retryText
        , android.widget.TextView titleText
        , android.widget.TextView scoreText
        , android.widget.TextView totalShootText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeIcon = closeIcon;
        this.nameText = nameText;
        this.finishButton = finishButton;
        this.shareImage = shareImage;
        this.retryButton = retryButton;
        this.retryHint = retryHint;
        this.facebookShareButton = facebookShareButton;
        this.twitterShareButton = twitterShareButton;
        this.retryText = retryText;
        this.titleText = titleText;
        this.scoreText = scoreText;
        this.totalShootText = totalShootText;
    }
}
