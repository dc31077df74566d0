/*
 * Turns horizontal drags over the side menu container into drawer movement. onInterceptTouchEvent
 * feeds a GestureDetector and records the down point. It takes over a gesture once a horizontal
 * move passes the slop while a drawer is open. onTouchEvent then maps finger travel to an opening
 * rate clamped to 0..1. On release it treats a short fast swipe as a close, or snaps the drawer at
 * the 0.5 mark; taps and flings go to GestureListener, which closes or reopens drawers through
 * SideMenuManager.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.intro.MainActivity;

public class SwipeMenuLayout extends FrameLayout {

	GestureDetector	gestureDetector;

	public SwipeMenuLayout(Context context) {
		super(context);
		initDimensions();
	}

	/**
	 * Converts the manager's dp thresholds once with this view's display metrics, e.g. 50 dp of
	 * slop at density 2.0 becomes 100 px.
	 */
	public void initDimensions() {
		touchSlop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SideMenuManager.touchSlop, getContext().getResources()
				.getDisplayMetrics());

		dragDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SideMenuManager.dragDistance, getContext().getResources()
				.getDisplayMetrics());

		flingVelocityThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SideMenuManager.flingVelocityThreshold, getContext()
				.getResources()
				.getDisplayMetrics());

		gestureDetector = new GestureDetector(getContext(), new GestureListener());

	}

	float	lastX, lastY;				// last movement point, used for
										// detecting
										// direction

	float	downX, downY;			// used for distinguishing tap from
									// drags

	long	downTime;

	/**
	 * The move handler adds finger travel to this rate, so a drag continues from wherever the
	 * drawer already was.
	 */
	float	openingRateAtDown;		// needed for release if menu should
									// open or close

	int				touchSlop; // in pixels

	// how much the user has to drag to fully open/close menu
	int						dragDistance;				// in
														// pixels

	int						flingVelocityThreshold;

	/**
	 * Set true by onInterceptTouchEvent and false by onTouchEvent; GestureListener ignores taps
	 * and flings while it is true.
	 */
	boolean					interceptedTouch	= false;

	int						moveCount			= 0;

	/**
	 * Lets onTouchEvent handle a drag that began at the left edge while no drawer is open yet;
	 * cleared on up or cancel.
	 */
	boolean					edgeSwipe			= false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		DebugLog2.debug("TAG", ev.getAction() + " x = " + ev.getX());
		interceptedTouch = true;

		gestureDetector.onTouchEvent(ev);

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = downX = ev.getX();
			lastY = downY = ev.getY();
			downTime = System.currentTimeMillis();
			moveCount = 0;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			moveCount++;

			float dx = Math.abs(ev.getX() - lastX);
			// Needs at least two moves and a horizontal step larger than the slop since the last
			// recorded point, so a single small move does not take the gesture.
			if (dx > touchSlop && moveCount > 1) {
				lastX = ev.getX(); // record
				lastY = ev.getY();

				// The edge band is 1% of screen width on tablets and 5% otherwise; on a 1080 px
				// wide screen that is 10.8 px or 54 px.
				float edgeReferenceWidth = Mobile11stApplication.isTablet ? 0.01f : 0.05f;

				if (lastX < ScreenMetrics.getInstance().getScreenWidth() * edgeReferenceWidth) { //
					float dragX = (ev.getX() - lastX);
					if (dragX >= 0) {
						edgeSwipe = true;
					}
				}

				// The touch is only taken when some drawer is open, and that drawer's rate becomes
				// the base for the drag.
				if (SideMenuManager.getInstance().getCurrentMenu() != null) {
					openingRateAtDown = SideMenuManager.getInstance().getCurrentMenu().getOpeningRate();
					return true;
				}
				return super.onInterceptTouchEvent(ev);
			}

		} else {
			// Any action other than down or move, such as up or cancel, clears the edge flag.
			edgeSwipe = false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	boolean	disallowIntercept	= false;


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {

			// While a browser popup is shown, touches are declined.
			if (BrowserPopupManager.getInstance().getTopPopup() != null) {
				return false;
			}

			// OPEN MENU when EDGE SWIPE
			int action = ev.getAction();

			if (action == MotionEvent.ACTION_DOWN) {
				float edgeReferenceWidth = 0.05f;
				// A down whose last recorded point is in the left 5% of the width and between 20%
				// and 80% of the height (384 to 1536 px on a 1920 px tall screen) opens the
				// current menu at once, without animation.
				if (lastX < ScreenMetrics.getInstance().getScreenWidth() * edgeReferenceWidth) { //
					float dragX = (ev.getX() - lastX);
					if (dragX >= 0) {
						if (lastY > ScreenMetrics.getInstance().getScreenHeight() * 0.2f && (lastY < ScreenMetrics.getInstance().getScreenHeight() * 0.8f)) {
							edgeSwipe = true;
							SideMenuManager.getInstance().openCurrentMenu(MainActivity.instance);
						}
					}
				}
			}

			// With no edge swipe and no open drawer, the event is left unconsumed.
			if (!edgeSwipe && SideMenuManager.getInstance().isCurrentMenuOpen() == false && SideMenuManager.getInstance().isRightMenuOpen() == false) {
				return false;
			}


			interceptedTouch = false;
			SlidingDrawerView menu = SideMenuManager.getInstance().getCurrentMenu();

			if (gestureDetector.onTouchEvent(ev)) {
				DebugLog2.debug("TAG", "mGestureDetector.onTouchEvent ");
			} else {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					DebugLog2.debug("TAG", "MotionEvent.ACTION_DOWN ");
					lastX = ev.getX(); // record
					lastY = ev.getY();

					if (SideMenuManager.getInstance().getCurrentMenu() != null) {
						openingRateAtDown = SideMenuManager.getInstance().getCurrentMenu().getOpeningRate();
					}

				}
			}

			if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				DebugLog2.debug("TAG", "MotionEvent.ACTION_MOVE ");

				boolean isCurrentMenuOpen = SideMenuManager.getInstance().isCurrentMenuOpen();

				float openingRate;
				if (isCurrentMenuOpen) {
					// Left-side drawers open as the finger moves right and the right drawer as it
					// moves left; e.g. base 0.3 plus 100 px rightward with a 500 px dragDistance
					// gives 0.5.
					openingRate = openingRateAtDown + (ev.getX() - lastX) / dragDistance; // left
				} else {
					openingRate = openingRateAtDown + (lastX - ev.getX()) / dragDistance; // right
				}

				if (openingRate > 1) {
					openingRate = 1f;
				} else if (openingRate < 0) {
					openingRate = 0f;
				}

				if (menu != null) {
					menu.clearAnimation();
					DrawerAnimation.applyDrawerState(this, SideMenuManager.getInstance().getCurrentMenu(), isCurrentMenuOpen,
							openingRate);
				}

			}

			if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				boolean isCurrentMenuOpen = SideMenuManager.getInstance().isCurrentMenuOpen();
				SlidingDrawerView currentMenuInRelease = SideMenuManager.getInstance().getCurrentMenu();
				// A release within 300 ms of the down and farther than the slop from it counts as
				// a swipe: leftward closes the left-side drawer and rightward closes the right
				// drawer. Otherwise the drawer snaps by its rate, so 0.6 goes to 1 and 0.5 goes to
				// 0.
				if (System.currentTimeMillis() - downTime < 300 && Math.abs(downX - ev.getX()) > touchSlop) {
					float dx = ev.getX() - downX;

					if (SideMenuManager.getInstance().isCurrentMenuOpen()) {
						if (dx < 0) {
							SideMenuManager.getInstance().closeMenu();
						}
					}

					if (SideMenuManager.getInstance().isRightMenuOpen()) {
						if (dx > 0) {
							SideMenuManager.getInstance().closeRightMenu();
						}
					}

				} else if (currentMenuInRelease != null) {
					// snap on release
					DrawerAnimation.animateDrawer(this, currentMenuInRelease, isCurrentMenuOpen, currentMenuInRelease.getOpeningRate() > 0.5f ? 1f : 0f);
				}

				edgeSwipe = false;
			}
		} catch (Exception e) {
		}

		// Consumes the event, even when an exception was swallowed above.
		return true;
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean flag) {
		// Ignore the request when a ScrollView is on the call stack.
		Throwable trace = new Throwable().fillInStackTrace();
		StackTraceElement[] stackTrace = trace.getStackTrace();
		// Scans every frame except index 0, which is this method's own frame.
		for (int i = stackTrace.length - 1; i >= 1; i--) {
			if (stackTrace[i].getClassName().equals("android.widget.ScrollView")) {
				return;
			}
		}

		// Kept so onFling skips closing drawers while a child has asked its parents not to
		// intercept.
		disallowIntercept = flag;

		super.requestDisallowInterceptTouchEvent(flag);
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent ev) {
			// A tap seen only by onTouchEvent closes every open drawer.
			if (interceptedTouch) {
				return false;
			}

			if (SideMenuManager.getInstance().isCurrentMenuOpen()) {
				SideMenuManager.getInstance().closeMenu();
			}

			if (SideMenuManager.getInstance().isRightMenuOpen()) {
				SideMenuManager.getInstance().closeRightMenu();
			}

			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				if (interceptedTouch) {
					return false;
				}

				// Only horizontal speed counts; a rightward fling on the current drawer reopens it
				// by mode, but only if its rate grew since the drag began.
				if (Math.abs(velocityX) > flingVelocityThreshold) {

					if (SideMenuManager.getInstance().isCurrentMenuOpen()) {
						if (velocityX < 0 && !disallowIntercept) {
							SideMenuManager.getInstance().closeMenu();
						} else if (velocityX > 0 && openingRateAtDown < SideMenuManager.getInstance().getCurrentMenu().getOpeningRate()) {
							// open menu
							if (SideMenuManager.getInstance().getMenuMode() == 0) {
								SideMenuManager.getInstance().openLeftMenu(MainActivity.instance);
							} else if (SideMenuManager.getInstance().getMenuMode() == 1) {
								SideMenuManager.getInstance().openProductMenu(MainActivity.instance);
							}
						}
					}

					if (SideMenuManager.getInstance().isRightMenuOpen()) {
						if (velocityX > 0 && !disallowIntercept) {
							SideMenuManager.getInstance().closeRightMenu();
						}
					}


					return true;
				}
			} catch (Exception e) {
			}

			return false;
		}

	}

}
