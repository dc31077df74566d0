/*
 * Callback that receives the Ball a user selected.
 */
package unnamed;

import th.co.lorlelin.app.models.shoot.Ball;

public interface BallSelectListener {
    void onBallSelected(Ball ball);
}
