/*
 * Coordinates three side drawers hosted in one full-screen SwipeMenuLayout: a left main menu, a
 * left product menu that keeps a strip on screen, and a right menu. Each init method builds its
 * drawer lazily inside the shared container, creating that container first. The open and close
 * methods pass the drawer and a target opening rate to DrawerAnimation. One mode value decides
 * whether "the current menu" means the left main drawer (0) or the product drawer (1). The swipe
 * layout reads all of this through the shared instance to route drags, taps and flings.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import th.co.lorlelin.app.ga.GaWrapper;

public class SideMenuManager {

	private final String	logTag		= SideMenuManager.class.getSimpleName();

	/**
	 * Lazily created shared instance; SwipeMenuLayout reaches the drawers only through
	 * getInstance, so a manager built with the public constructor is never seen by touch handling.
	 */
	static SideMenuManager	instance;

	public SideMenuManager() {
	}

	public static SideMenuManager getInstance() {
		if (instance == null) {
			instance = new SideMenuManager();
		}
		return instance;
	}

	/**
	 * Parent of every drawer; null until ensureContainer runs and again after releaseViews.
	 */
	SwipeMenuLayout	menuContainer;

	SlidingDrawerView	leftMenu, rightMenu;
	RightMenuView		rightMenuContent;

	LeftMenuView		leftMenuContent;

	SlidingDrawerView	productMenu;
	LeftMenuProductView	productMenuContent;

	// menu mode is 0: mainmenu, 1: productmenu
	int menuMode = 0;

	/**
	 * Sizes here are in dp and are converted to pixels with the activity's display metrics when a
	 * drawer is built, e.g. 304 dp at density 2.0 gives 608 px.
	 */
	public static int			leftMenuWidth			= 304;															// dp

	public static int			rightMenuWidth			= 304;														// dp

	/**
	 * With the default of 0, the handle strips of the left and right drawers get zero width.
	 */
	public static int			leftHandleWidth			= 0;

	/**
	 * touchSlop, dragDistance and flingVelocityThreshold are copied into pixels when a
	 * SwipeMenuLayout is constructed, so later changes do not reach an existing container.
	 */
	public static int			touchSlop				= 50;														// dp

	public static int			dragDistance			= 250;														// dp

	public static int			flingVelocityThreshold	= 40;														// dp/second


	/**
	 * MUST call for one
	 * 
	 * @param act
	 */
	public void ensureContainer(Activity act) {
		// The container is built once and attached to side_menu_frame, which must be in the
		// activity's current layout; later calls, even from another activity, reuse it until
		// releaseViews clears it.
		if (menuContainer == null) {
			menuContainer = new SwipeMenuLayout(act.getApplicationContext());
			// set size, gavity...
			((FrameLayout) act.findViewById(R.id.side_menu_frame)).addView(menuContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));
		}
	}

	public void initLeftMenu(Activity act) {

		DebugLog2.debug(logTag,
				"initLeftMenuIfNotYet(Activity), menuViewLeft");
		ensureContainer(act);
		if (leftMenu == null) {

			DebugLog2.debug(logTag, "menuViewLeft == null");

			int leftHandleWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftHandleWidth, act.getResources()
					.getDisplayMetrics());

			int leftWPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMenuWidth, act.getResources()
					.getDisplayMetrics());

			leftMenu = new SlidingDrawerView(act.getApplicationContext());
			menuContainer.addView(leftMenu, new FrameLayout.LayoutParams(leftWPx + leftHandleWidthPx, ViewGroup.LayoutParams.MATCH_PARENT,
					Gravity.TOP | Gravity.LEFT));
			((FrameLayout.LayoutParams) leftMenu.getLayoutParams()).leftMargin = -leftWPx;
			leftMenu.setBackgroundColor(Color.WHITE);
			// the handle is prepared but not attached to the left menu
			View handle = new View(act);
			handle.setBackgroundResource(R.drawable.side_menu_handle_left);
			new FrameLayout.LayoutParams(leftHandleWidthPx, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT).leftMargin = leftWPx;

			leftMenuContent = new LeftMenuView(act);
			leftMenuContent.setActivity(act);
			View viewLeftMenuContent = leftMenuContent.createView(LayoutInflater.from(act), null, null);
			// Content is sized to the menu width alone, so any handle width of the drawer stays
			// empty on its right.
			leftMenu.addView(viewLeftMenuContent, new ViewGroup.LayoutParams(leftWPx, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			DebugLog2.debug(logTag, "menuViewLeft != null");
		}

	}

	public void initProductMenu(Activity act) {

		DebugLog2.debug(logTag,
				"initLeftMenuProductIfNotYet(Activity), menuViewLeft");
		ensureContainer(act);
		if (productMenu == null) {

			// The product drawer uses fixed sizes of 220 dp wide with a 36 dp handle rather than
			// the static widths.
			int menuWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, act.getResources()
					.getDisplayMetrics());

			int handleWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, act.getResources()
					.getDisplayMetrics());

			productMenu = new SlidingDrawerView(act.getApplicationContext());
			productMenu.setDrawerWidth(handleWidthPx);
			// Margin example: at density 2.0 the drawer is 440 px and the handle 72 px, so
			// leftMargin is -440 + 72 = -368 and a 72 px strip stays on screen when closed.
			menuContainer.addView(productMenu, new FrameLayout.LayoutParams(menuWidthPx,
					ViewGroup.LayoutParams.MATCH_PARENT,
					Gravity.TOP | Gravity.LEFT));
			((FrameLayout.LayoutParams) productMenu.getLayoutParams()).leftMargin = -menuWidthPx + handleWidthPx;

			productMenuContent = new LeftMenuProductView(act);
			View view = productMenuContent.createView(LayoutInflater.from(act), null, null);
			productMenu.addView(view, new ViewGroup.LayoutParams(menuWidthPx, ViewGroup.LayoutParams.MATCH_PARENT));
			// Starts hidden; showProductMenu and hideProductMenu toggle this, and openProductMenu
			// does not change visibility itself.
			productMenu.setVisibility(View.GONE);
		}

	}

	public void initRightMenu(Activity act) {
		ensureContainer(act);

		if (rightMenu == null) {
			// The right drawer reuses leftHandleWidth for its handle, which sits at the drawer's
			// own left edge before the content.
			int leftHandleWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftHandleWidth, act.getResources()
					.getDisplayMetrics());

			int rightWPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightMenuWidth, act.getResources()
					.getDisplayMetrics());

			rightMenu = new SlidingDrawerView(act.getApplicationContext());
			// Its left margin equals the screen width from ScreenMetrics, so the closed drawer
			// lies just past the right edge of the screen.
			menuContainer.addView(rightMenu, new FrameLayout.LayoutParams(leftHandleWidthPx + rightWPx, ViewGroup.LayoutParams.MATCH_PARENT,
					Gravity.TOP | Gravity.LEFT));

			((FrameLayout.LayoutParams) rightMenu.getLayoutParams()).leftMargin = ScreenMetrics.getInstance().getScreenWidth();
			View handle = new View(act);
			handle.setBackgroundResource(R.drawable.side_menu_handle_right);
			rightMenu.addView(handle, new FrameLayout.LayoutParams(leftHandleWidthPx,
					ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));

			FrameLayout.LayoutParams rightContentParams = new FrameLayout.LayoutParams(rightWPx, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
			rightContentParams.leftMargin = leftHandleWidthPx;
			rightMenuContent = new RightMenuView(act);
			rightMenuContent.setActivity(act);
			rightMenu.addView(rightMenuContent, rightContentParams);
			// keeps touches from passing through to the views underneath
			rightMenuContent.setClickable(true);
		}
	}

	public void openLeftMenu(Activity act) {

		// Refused while the right drawer is open, and openRightMenu is refused while the current
		// left-side drawer is open, so these methods do not open both sides at once.
		if (isRightMenuOpen()) {
			return;
		}
		initLeftMenu(act);
		DrawerAnimation.setLightBackground(false);
		notifyMenuChanged();
		DrawerAnimation.animateDrawer(menuContainer, leftMenu, true, 1f);
		// The mode is set to 0 after the animation starts, so later closeMenu, isCurrentMenuOpen
		// and getCurrentMenu calls target the left main drawer.
		setMenuMode(0);
	}

	public void closeMenu() {
		// Closes whichever drawer the mode selects; a drawer that was never built is left alone.
		if (menuMode == 0) {
			if (leftMenu == null) {
				return;
			}
			// The static flag counts one navigation from the menu; this close clears it so the
			// next close starts fresh.
			if (LeftMenuView.menuNavigated) {
				LeftMenuView.menuNavigated = false;
			} else {
				// Screen does not change, remove screen 
				GaWrapper.getInstance().removeScreen();
			}

			DrawerAnimation.animateDrawer(menuContainer, leftMenu, true, 0f);

		} else if (menuMode == 1) {

			if (productMenu == null) {
				return;
			}

			// The product drawer closes without touching the navigation flag or GaWrapper.
			DrawerAnimation.animateDrawer(menuContainer, productMenu, true, 0f);
		}

	}

	public void openRightMenu(Activity act) {
		if (isCurrentMenuOpen()) {
			return;
		}
		initRightMenu(act);
		DrawerAnimation.setLightBackground(false);
		// The boolean is true for the left-side drawers and false for the right one throughout
		// this class; the rate 1f asks for fully open, 0f for closed.
		DrawerAnimation.animateDrawer(menuContainer, rightMenu, false, 1f);
		notifyMenuChanged();
		// Menu data is reloaded on every open, after the animation has been started.
		rightMenuContent.loadMenuData();
	}

	public void closeRightMenu() {
		if (rightMenu == null) {
			return;
		}
		if (RightMenuView.navigated) {
			RightMenuView.navigated = false;
		}else{
			// Screen does not change, remove screen 
			GaWrapper.getInstance().removeScreen();
		}

		DrawerAnimation.animateDrawer(menuContainer, rightMenu, false, 0f);
	}

	public boolean isCurrentMenuOpen() {
		if (menuMode == 0) {
			// Reads the drawer's stored open flag rather than deriving it from its position.
			return leftMenu != null && leftMenu.isOpen();
		} else {
			return productMenu != null && productMenu.isOpen();
		}
	}

	public boolean isRightMenuOpen() {
		return rightMenu != null && rightMenu.isOpen();
	}

	/**
	 * After this the next init call builds the container and the left, right and product drawers
	 * again.
	 */
	public void releaseViews() {
		// Only references are dropped: the views stay in whatever parent holds them, and menuMode
		// keeps its value.
		menuContainer = null;
		leftMenu = null;
		leftMenuContent = null;
		rightMenu = null;
		rightMenuContent = null;
		productMenu = null;
		productMenuContent = null;
	}

	protected SlidingDrawerView getCurrentMenu() {
		// An open drawer for the current mode wins over the right drawer; null means nothing is
		// open, and the swipe layout then has no drag target.
		if (isCurrentMenuOpen()) {
			if (menuMode == 0) {
				return leftMenu;
			} else {
				return productMenu;
			}
		}

		if (isRightMenuOpen()) {
			return rightMenu;
		}

		return null;
	}

	public void openProductMenu(Activity act) {

		if (isRightMenuOpen()) {
			return;
		}

		initProductMenu(act);
		DrawerAnimation.setLightBackground(false);
		DrawerAnimation.animateDrawer(menuContainer, productMenu, true, 1f);
		// The first page is reloaded on each animated open, before the mode is switched to 1.
		productMenuContent.loadFirstPage();
		notifyMenuChanged();
		setMenuMode(1);

	}

	public void showProductMenu(Activity act) {
		// Builds the product drawer if needed so its visibility can be set before it is ever
		// opened.
		initProductMenu(act);
		setMenuMode(1);
		productMenu.setVisibility(View.VISIBLE);
	}
	
	public void resetProductMenu() {
		// Does nothing before the product drawer is built, and any exception from reset is
		// swallowed.
		try {
			if (productMenuContent != null)
				productMenuContent.reset();
		} catch (Exception e) {
		}
	}
	
	
	public void hideProductMenu(Activity act) {
		// Also builds the drawer first, so hiding works even if it was never created.
		initProductMenu(act);
		productMenu.setVisibility(View.GONE);
	}

	/**
	 * Called by each animated open; the body is empty.
	 */
	public void notifyMenuChanged() {
		// nothing to update
	}

	public void openCurrentMenu(Activity act) {
		if (isRightMenuOpen()) {
			return;
		}
		// check menu open by HB
		if (HBComponentManager.getInstance().getGnbTop() != null) {
			return;
		}
		// Unlike the open methods, this marks the drawer open without starting an animation; the
		// product branch still loads its first page.
		if (menuMode == 1) {
			initProductMenu(act);
			DrawerAnimation.setLightBackground(false);
			productMenuContent.loadFirstPage();
			setMenuMode(1);
			productMenu.setOpen(true);
		} else { // 0
			initLeftMenu(act);
			DrawerAnimation.setLightBackground(false);
			setMenuMode(0);
			leftMenu.setOpen(true);
		}
	}

	/**
	 * Changing the mode alone moves no drawer; it only redirects isCurrentMenuOpen, closeMenu and
	 * getCurrentMenu.
	 */
	public void setMenuMode(int menuMode) {
		this.menuMode = menuMode;
	}

	public int getMenuMode() {
		return this.menuMode;
	}

}
