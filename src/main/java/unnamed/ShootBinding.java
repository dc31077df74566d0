/*
 * Binding for the shoot screen's layout: the base binding is built from the root and the local
 * field count, then the constructor keeps the ten views it takes, in a fixed order, in public
 * final fields. They are a text button, the basketball physics court, two images, a pause overlay,
 * the root layout, score and timer texts, a time-up layout and a proxy for a view stub.
 */
package unnamed;

import android.view.View;

/**
 * Views of activity_battle_shoot: the shoot court, score, timer, pause overlay and tutorial stub.
 */
public abstract class ShootBinding extends ViewDataBinding {

    public final android.widget.TextView actionButton;
    public final net.analizer.physicmodule.basketball.BasketBallPhysicsRelativeLayout gameView;
    public final android.widget.ImageView idleAnimationImage;
    public final android.widget.ImageView messageImage;
    public final View pauseOverlay;
    public final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView scoreText;
    public final android.widget.LinearLayout timeUpLayout;
    public final android.widget.TextView timerText;
    /**
     * Held as a proxy rather than a view, since a stub is replaced by its layout when it inflates.
     */
    public final ViewStubProxy tutorialStub;

    protected ShootBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionButton
        , net.analizer.physicmodule.basketball.BasketBallPhysicsRelativeLayout gameView
        , android.widget.ImageView idleAnimationImage
        , android.widget.ImageView messageImage
        , View pauseOverlay
        , android.widget.RelativeLayout rootLayout
        , android.widget.TextView scoreText
        , android.widget.LinearLayout timeUpLayout
        , android.widget.TextView timerText
        , ViewStubProxy tutorialStub
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.gameView = gameView;
        this.idleAnimationImage = idleAnimationImage;
        this.messageImage = messageImage;
        this.pauseOverlay = pauseOverlay;
        this.rootLayout = rootLayout;
        this.scoreText = scoreText;
        this.timeUpLayout = timeUpLayout;
        this.timerText = timerText;
        this.tutorialStub = tutorialStub;
    }
}
