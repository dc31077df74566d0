/*
 * Runs a swipe-to-shoot ball game inside a RelativeLayout. The constructor adds two target images
 * and six Ball views, all placed at the same bottom-centre start spot, then calls start. A Handler
 * ticker runs about every 18 ms and moves each ball that reports isShoot; stop removes that ticker
 * and resume creates a new one. onSwipe launches the current ball when the swipe begins near it,
 * moves a cyclic index to the next of the six balls, resets that ball to the start spot and plays
 * a pulse animation on the target. Ball selections reported by the balls are passed on to the
 * listener given at construction.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import th.co.lorlelin.app.models.shoot.Ball;

public class BallGame implements BallSelectListener {
  private ArrayList<Ball> balls;
  private Handler handler;
  private Runnable ticker;
  private Context context;
  private Ball currentBall;

  private ImageView targetView;
  private RelativeLayout layout;
  private BallSelectListener listener;
  /**
   * Index into balls of the current ball; nextBall keeps it between 0 and 5 and wraps it back to
   * 0.
   */
  private int ballIndex = 0;

  public BallGame(RelativeLayout layout, Context context, BallSelectListener listener) {
    this.context = context;
    this.balls = new ArrayList<>();
    this.listener = listener;

    handler = new Handler();
    this.layout  = layout;

    addTargets(layout);

    // Six balls are reused in turn; the bound of 6 in nextBall must match this count.
    for (int i = 0; i < 6; i++) {
      balls.add(new Ball(createBallView(layout, true), this));
    }
    start();
  }

  public void start() {
    // Passing false leaves ballIndex unchanged, so the first start picks ball 0 and resets it to
    // the start spot.
    currentBall = nextBall(false);
    currentBall.setBallVisibility(true);
    createTicker();
    handler.post(ticker);
  }

  public void onSwipe(MotionEvent motionEvent1, MotionEvent motionEvent2) {
    if (isHit(motionEvent1.getX(), motionEvent1.getY())) {
      // Only the horizontal travel of the swipe counts, and swipeSpeed reduces it to a value from
      // -3 to 3.
      int distance = swipeSpeed(motionEvent1.getX(), motionEvent2.getX());
      currentBall.travel(distance);
      // From here on, isHit and later swipes refer to the next ball, while the launched ball keeps
      // whatever state travel gave it.
      currentBall = nextBall(true);
      currentBall.getBallImage().setVisibility(View.VISIBLE);

      Animator anim = AnimatorInflater.loadAnimator(context, R.animator.pulse);
      anim.setTarget(targetView);
      anim.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
          // Scale and alpha are restored whether the pulse ends or is cancelled, so the target
          // always returns to its resting look.
          targetView.setScaleY(1f);
          targetView.setScaleX(1f);
          targetView.setAlpha(1f);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
          targetView.setScaleY(1f);
          targetView.setScaleX(1f);
          targetView.setAlpha(1f);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
      });
      anim.start();
    }
  }

  private void createTicker() {
    ticker = new Runnable() {
      @Override
      public void run() {
        updateBalls();
        // The runnable posts itself again, so the loop goes on until stop removes it from the
        // handler.
        handler.postDelayed(this, 18);
      }
    };
  }

  public void stop() {
    handler.removeCallbacks(ticker);
    ticker = null;
  }

  public void resume() {
    createTicker();
    handler.post(ticker);
  }

  private void updateBalls() {
    for (Ball ball : balls) {
      if (ball.isShoot()) {
        ball.travel();
      }
    }
  }

  private Ball nextBall(boolean sequence) {

    if (sequence) {
      ballIndex++;

    }

    // Example: with ballIndex at 5, a swipe raises it to 6, so the else branch sets it to 0 and
    // ball 0 is reset and reused.
    if (ballIndex < 6) {
      positionBall(balls.get(ballIndex));
      return balls.get(ballIndex);
    } else {
      ballIndex = 0;
      positionBall(balls.get(ballIndex));
      return balls.get(ballIndex);
    }
  }

  private ImageView createBallView(RelativeLayout layout, boolean visibility) {
    ImageView ball = new ImageView(context);
    int ballSize = ScreenUtil2.dpToPx(120);
    // Centres the view horizontally and puts its bottom edge 60 dp above the screen bottom; if
    // dpToPx(120) gives 360 on a 1080-wide screen, x is 540 - 180 = 360.
    ball.setX((ScreenMetrics.getInstance().getScreenWidth() / 2) - ballSize / 2);
    ball.setY(ScreenMetrics.getInstance().getScreenHeight() - (ballSize + ScreenUtil2.dpToPx(60)));

    if (visibility) {
      ball.setVisibility(View.VISIBLE);
    } else {
      ball.setVisibility(View.GONE);
    }
    layout.addView(ball);
    return ball;
  }

  /**
   * Returns a reused ball to the start spot and size and resets its state, so a ball launched
   * earlier can be shot again.
   */
  private void positionBall(Ball ball) {
    int ballSize = ScreenUtil2.dpToPx(120);
    ball.setSize(120);
    ball.getBallImage().setX((ScreenMetrics.getInstance().getScreenWidth() / 2) - ballSize / 2);
    ball.getBallImage().setY(ScreenMetrics.getInstance().getScreenHeight() - (ballSize + ScreenUtil2.dpToPx(60)));
    ball.resetBall();
  }

  public boolean isHit(float x, float y) {
    int ballSize = ScreenUtil2.dpToPx(120);
    // The touch counts as a hit if it lies within the ball's bounds widened by 120 on each side;
    // this margin is added as a raw value and is not converted from dp.
    return x + 120 >= currentBall.getBallImage().getX()
        && x - 120 <= currentBall.getBallImage().getX() + ballSize
        && y + 120 >= currentBall.getBallImage().getY()
        && y - 120 <= currentBall.getBallImage().getY() + ballSize;
  }

  /**
   * Two identical targets share one spot; topTarget, added first, stays still underneath, while
   * targetView on top is the one the swipe pulse scales and fades.
   */
  private void addTargets(RelativeLayout layout) {
    ImageView topTarget = new ImageView(context);
    topTarget.setImageResource(R.drawable.shooter_target);

    int size = ScreenUtil2.dpToPx(90);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
    topTarget.setLayoutParams(params);
    topTarget.setX((ScreenMetrics.getInstance().getScreenWidth() / 2) - size / 2);
    topTarget.setY(ScreenMetrics.getInstance().getScreenHeight() - (size + ScreenUtil2.dpToPx(15)));

    targetView = new ImageView(context);
    targetView.setImageResource(R.drawable.shooter_target);
    targetView.setLayoutParams(params);
    targetView.setX((ScreenMetrics.getInstance().getScreenWidth() / 2) - size / 2);
    targetView.setY(ScreenMetrics.getInstance().getScreenHeight() - (size + ScreenUtil2.dpToPx(15)));

    layout.addView(topTarget);
    layout.addView(targetView);
  }

  @Override public void onBallSelected(Ball ball) {
    listener.onBallSelected(ball);
  }

  private int swipeSpeed(float swipeStart, float swipeEnd) {
    // Example: a swipe from x 100 to 150 gives 5.0, which is clamped to 3; 100 to 125 gives 2.5,
    // which the int cast truncates to 2; 100 to 90 gives -1.
    float swipeSpeed = (swipeEnd - swipeStart) / 10;
    if (swipeSpeed > 3 || swipeSpeed < -3) {
      return (swipeSpeed > 3) ? 3 : -3;
    }
    return (int) swipeSpeed;
  }
}
