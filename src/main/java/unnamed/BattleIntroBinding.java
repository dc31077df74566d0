package unnamed;

import android.view.View;

/**
 * Views of activity_game_intro: the close button and the retry view over the intro container.
 */
public abstract class BattleIntroBinding extends ViewDataBinding {

    public final android.widget.ImageView closeButton;
    public final th.co.lorlelin.app.view.NetworkErrorView retryView;

    protected BattleIntroBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView closeButton
        , th.co.lorlelin.app.view.NetworkErrorView retryView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.retryView = retryView;
    }
}
