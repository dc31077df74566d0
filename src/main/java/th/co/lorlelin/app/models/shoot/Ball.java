/*
 * Animates a ball ImageView through a shot, one frame per travel call. The ball rises and shrinks
 * until posZ reaches 200, reports itself once through the listener, then grows, drifts sideways
 * and fades until posZ falls to 140, when it is hidden. Position is kept in posX and posY and
 * copied onto the view at the end of each frame. resetBall restarts the state from the view's
 * current coordinates and opacity 1.
 */
package th.co.lorlelin.app.models.shoot;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.BallSelectListener;
import unnamed.ScreenUtil2;

public class Ball {

	private static final String TAG = "Ball";
	private ImageView ballImage;
	private float posX, posY;
	private int posZ = 0;
	public int size = 120;
	public double scaleSize = 0.05;
	private Integer xInterval = 0;
	private boolean isBounce = false, isGone = false, isShoot = false;
	private BallSelectListener superGameInterface;
	private float ballAlpha = 1f;

	public void setPosition(int x, int y){
		posX = x;
		posY = y;
	}

	public void setSize(int s){
		size = s;

		// size is in dp and is converted to pixels; the new square params replace any layout
		// params the view had.
		int dpSize = ScreenUtil2.dpToPx(size);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpSize, dpSize);

		getBallImage().setLayoutParams(params);
	}

	public Ball(ImageView image, BallSelectListener ss){
		ballImage = image;
		superGameInterface = ss;
		ballAlpha = 1f;
		setPosition((int)ballImage.getX(), (int)ballImage.getY());
		setSize(120);
	}

	public ImageView getBallImage(){
		return ballImage;
	}

	public void setBallVisibility(boolean isVisible){
		if (ballImage != null){
			if (isVisible){
				ballImage.setVisibility(View.VISIBLE);
			} else {
				ballImage.setVisibility(View.GONE);
			}
		}
	}

	public void travel(){

		// With no argument, the step reuses the last sideways interval, or 0 if none is stored.
		if (xInterval != null){
			travel(xInterval.intValue());
		} else {
			travel(0);
		}
	}

	public void travel(int xInter){
		xInterval = xInter;
		if (!isGone){
			if (!isBounce) {
				// rising: the ball moves up and shrinks
				isShoot = true;
				posZ = posZ + 10;
				// Positive intervals get 2 extra dp per frame, so rightward drift is stronger than
				// leftward.
				if (xInter > 0) {
					posX = posX + ScreenUtil2.dpToPx(xInterval+2);
				} else {
					posX = posX + ScreenUtil2.dpToPx(xInterval);
				}
				setSize(size - 2);
				posY = posY - ScreenUtil2.dpToPx(15);

				// posZ gains 10 per frame, so this is reached on the 20th frame, with size down
				// from 120 to 80; isBounce makes the listener call happen only once.
				if (posZ >= 200){
					isBounce = true;
					superGameInterface.onBallSelected(this);
				}
			} else {
				// From posZ 200 the falling frames run at 200, 180 and 160, growing size 80 to 125
				// and lowering opacity to about 0.4, before 140 hides the ball.
				if (posZ <= 140) {

					isGone = true;
					ballImage.setVisibility(View.GONE);
					isShoot = false;
					setSize(120);

				} else {

					// bouncing back: the ball grows and fades out
					setSize(size + 15);
					posZ = posZ - 20;
					posY = posY + ScreenUtil2.dpToPx(15);
					posX = posX+ScreenUtil2.dpToPx(xInterval*8);
					ballAlpha = ballAlpha-0.2f;
					ballImage.setAlpha(ballAlpha);

				}

			}

			ballImage.setX(posX);
			ballImage.setY(posY);
		}
	}

	public void resetBall(){
		size = 120;
		isBounce = false;
		isGone = false;
		isShoot = false;
		posZ = 0;
		posX = ballImage.getX();
		posY = ballImage.getY();
		xInterval = 0;
		ballAlpha = 1f;
		ballImage.setAlpha(ballAlpha);
	}

	public boolean isGone(){
		return isGone;
	}

	public boolean isShoot(){
		return isShoot;
	}

}
