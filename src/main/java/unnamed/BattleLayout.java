/*
 * Holds the battle screen's eleven views as final fields that the protected constructor sets once,
 * so only a subclass can build it, passing the views in parameter order.
 */
package unnamed;

import android.view.View;

/**
 * Views of activity_battle: the battle court, its score, timer and hearts, and the tutorial stub.
 */
public abstract class BattleLayout extends ViewDataBinding {

    public final android.widget.TextView actionButton;
    public final android.widget.TextView finishButton;
    /**
     * The court is the physics module's BasketBallPhysicsRelativeLayout rather than a plain
     * layout, so game code reaches that layout's own members through this field.
     */
    public final net.analizer.physicmodule.basketball.BasketBallPhysicsRelativeLayout gameView;
    public final th.co.lorlelin.app.view.CustomHeartView heartView;
    public final android.widget.ImageView idleAnimationView;
    public final android.widget.ImageView modeLabel;
    public final android.widget.FrameLayout resultContainer;
    public final android.widget.TextView scoreLabel;
    public final android.widget.TextView scoreText;
    public final android.widget.TextView timerText;
    /**
     * Held as a ViewStubProxy rather than a view, so the tutorial's views are reached through the
     * proxy and not through fields of this class.
     */
    public final ViewStubProxy tutorialStub;

    /**
     * Five parameters are TextView and two are ImageView, so a swapped pair of the same type
     * compiles yet binds the wrong view; callers must keep this order.
     */
    protected BattleLayout(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionButton
        , android.widget.TextView finishButton
        , net.analizer.physicmodule.basketball.BasketBallPhysicsRelativeLayout gameView
        , th.co.lorlelin.app.view.CustomHeartView heartView
        , android.widget.ImageView idleAnimationView
        , android.widget.ImageView modeLabel
        , android.widget.FrameLayout resultContainer
        , android.widget.TextView scoreLabel
        , android.widget.TextView scoreText
        , android.widget.TextView timerText
        , ViewStubProxy tutorialStub
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.finishButton = finishButton;
        this.gameView = gameView;
        this.heartView = heartView;
        this.idleAnimationView = idleAnimationView;
        this.modeLabel = modeLabel;
        this.resultContainer = resultContainer;
        this.scoreLabel = scoreLabel;
        this.scoreText = scoreText;
        this.timerText = timerText;
        this.tutorialStub = tutorialStub;
    }
}
