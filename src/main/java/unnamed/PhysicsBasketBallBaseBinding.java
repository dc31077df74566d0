/*
 * Abstract holder of the activity_shoot views for the basketball shooting game: the court layout,
 * the physics-module views for the ball, rim, walls, floor, board, net and hoop, the score, timer,
 * title and subtitle texts, and a stub for an error view. A subclass finds these views and passes
 * them to the protected constructor, which only stores them in public final fields that callers
 * use directly.
 */
package unnamed;

import android.view.View;

/**
 * Views of activity_shoot (PhysicsBasketBallBinding): the basketball court and its error stub.
 */
public abstract class PhysicsBasketBallBaseBinding extends ViewDataBinding {

    /**
     * titleText and subtitleText use the app's CustomFontTextView, while scoreText and timerText
     * are plain TextViews.
     */
    public final th.co.lorlelin.app.view.CustomFontTextView titleText;
    /**
     * The court container is the physics module's BasketBallPhysicsRelativeLayout, and the ball,
     * rim, wall, floor, board, net and hoop fields are that module's PhysicView, PhysicImageView
     * and BasketBallHoop types.
     */
    public final net.analizer.physicmodule.basketball.BasketBallPhysicsRelativeLayout gameView;
    public final android.widget.RelativeLayout rootLayout;
    public final net.analizer.physicmodule.basketball.PhysicView ballView;
    public final net.analizer.physicmodule.basketball.PhysicImageView boardImage;
    public final android.widget.FrameLayout frameContainer;
    public final net.analizer.physicmodule.basketball.PhysicImageView floorImage;
    public final net.analizer.physicmodule.basketball.PhysicImageView leftWall;
    public final net.analizer.physicmodule.basketball.PhysicImageView rightWall;
    /**
     * The hoop is held as two separate BasketBallHoop views, hoopBack and hoopFront.
     */
    public final net.analizer.physicmodule.basketball.BasketBallHoop hoopBack;
    public final net.analizer.physicmodule.basketball.PhysicImageView netImage;
    public final net.analizer.physicmodule.basketball.BasketBallHoop hoopFront;
    public final android.widget.LinearLayout scoreLayout;
    public final android.widget.TextView scoreText;
    public final net.analizer.physicmodule.basketball.PhysicView rimView;
    /**
     * Unlike every other field, the error view is held through a ViewStubProxy rather than as a
     * view.
     */
    public final ViewStubProxy errorStub;
    public final th.co.lorlelin.app.view.CustomFontTextView subtitleText;
    public final android.widget.TextView timerText;

    protected PhysicsBasketBallBaseBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , th.co.lorlelin.app.view.CustomFontTextView titleText
        , net.analizer.physicmodule.basketball.BasketBallPhysicsRelativeLayout gameView
        , android.widget.RelativeLayout rootLayout
        , net.analizer.physicmodule.basketball.PhysicView ballView
        , net.analizer.physicmodule.basketball.PhysicImageView boardImage
        , android.widget.FrameLayout frameContainer
        , net.analizer.physicmodule.basketball.PhysicImageView floorImage
        , net.analizer.physicmodule.basketball.PhysicImageView leftWall
        , net.analizer.physicmodule.basketball.PhysicImageView rightWall
        , net.analizer.physicmodule.basketball.BasketBallHoop hoopBack
        , net.analizer.physicmodule.basketball.PhysicImageView netImage
        , net.analizer.physicmodule.basketball.BasketBallHoop hoopFront
        , android.widget.LinearLayout scoreLayout
        , android.widget.TextView scoreText
        , net.analizer.physicmodule.basketball.PhysicView rimView
        , ViewStubProxy errorStub
        , th.co.lorlelin.app.view.CustomFontTextView subtitleText
        , android.widget.TextView timerText
    ) {
        // Base state is set up first, and the assignments after it only copy the arguments, so a
        // null argument stays null in its field.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.gameView = gameView;
        this.rootLayout = rootLayout;
        this.ballView = ballView;
        this.boardImage = boardImage;
        this.frameContainer = frameContainer;
        this.floorImage = floorImage;
        this.leftWall = leftWall;
        this.rightWall = rightWall;
        this.hoopBack = hoopBack;
        this.netImage = netImage;
        this.hoopFront = hoopFront;
        this.scoreLayout = scoreLayout;
        this.scoreText = scoreText;
        this.rimView = rimView;
        this.errorStub = errorStub;
        this.subtitleText = subtitleText;
        this.timerText = timerText;
    }
}
