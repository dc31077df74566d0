/*
 * Bottom drawer whose panel height follows a finger drag on its handle, toggles on a tap and snaps
 * on a fling. A shadow fades in while it is open, and a footer shows only while it is open.
 * Touches reach a GestureDetector through the drawer's own touch listener. The handle's listener
 * only flags that a press started on it, and onDown uses that flag to decide whether the gesture
 * is tracked at all. Heights come from dimension resources in setBottomOffset, so it must run
 * before dragging or opening gives sensible sizes, and open, close and first-drag transitions are
 * reported to an optional listener.
 */
package th.co.lorlelin.app.drawer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import th.co.lorlelin.app.R;
import unnamed.CartOptionResponse;
import unnamed.HeightAnimation;
import unnamed.ScreenMetrics;

public class OpenDrawer extends FrameLayout {
    CartOptionResponse data;
    View handle;
    View shadow;
    View panel;
    View footer;

    /**
     * Panel heights in pixels, all zero until setBottomOffset fills them: collapsedHeight is the
     * closed size, peekHeight the size below which a released drag closes, and minHeight and
     * maxHeight bound a drag.
     */
    int collapsedHeight;
    int peekHeight;
    int minHeight;
    int maxHeight;

    public final static int STATE_CLOSE = 0;
    public final static int STATE_OPEN = 1;
    final static int ANIMATION_DURATION = 300;

    GestureDetector gestureDetector;
    /**
     * Set to STATE_OPEN by openTo and by every drag step, and back to STATE_CLOSE only by
     * collapse.
     */
    int state = STATE_CLOSE;
    boolean initialized = false;
    /**
     * True from the handle's ACTION_DOWN until the drawer sees ACTION_UP or ACTION_CANCEL.
     */
    boolean handlePressed = false;
    /**
     * Holds the handle height in pixels once setBottomOffset assigns it, and -1 before that.
     */
    int baseMargin = -1;
    int bottomOffset;

    public interface OpenDrawerListener {
        void onOpened();

        void onClosed();

        void onDragStarted();
    }

    OpenDrawerListener listener = null;

    public OpenDrawer(Context context) {
        super(context);
    }

    public OpenDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initViews() {
        if (initialized)
            return;
        initialized = true;
        panel = findViewById(R.id.opendrawer_list_panel);
        handle = findViewById(R.id.opendrawer_handle);
        shadow = findViewById(R.id.opendrawer_shadow);
        footer = findViewById(R.id.opendrawer_footer);

        gestureDetector = new GestureDetector(getContext(), new DragGestureListener());

        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                boolean result = gestureDetector.onTouchEvent(event);
                // The detector answers true only for a tap, a fling or a tracked scroll. A release
                // it leaves unhandled ends a free drag: the panel closes if it was left below
                // peekHeight and otherwise stays at the dragged height.
                if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    handlePressed = false;
                    handle.setPressed(false);
                    if (!result) {
                        if (panel.getHeight() < peekHeight) {
                            collapse(true, ANIMATION_DURATION);
                        }
                        return true;
                    }
                }
                return result;
            }
        });

        handle.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The handle sees the down event before the drawer's own listener does, so
                // handlePressed is already set when onDown reads it; returning false leaves the
                // touch unconsumed here.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    handlePressed = true;
                    handle.setPressed(true);
                }
                return false;
            }
        });
    }

    public void setBottomOffset(int offset) {
        // COMPLEX_UNIT_PX conversions return the value unchanged, so the offset and the resource
        // sizes stay plain pixel counts.
        bottomOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, offset, getContext().getResources().getDisplayMetrics());
        initViews();
        // Closed height is the tab header height plus the bottom offset; for example, a 150 px
        // header with a 50 px offset gives 200 px.
        collapsedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.tab_header_height), getContext().getResources().getDisplayMetrics()) + bottomOffset;
        baseMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.drawer_handle_height), getContext().getResources().getDisplayMetrics());
        minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.drawerheight_minimize), getContext().getResources().getDisplayMetrics()) + baseMargin;
        peekHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.drawerheight_peek), getContext().getResources().getDisplayMetrics()) + baseMargin;
        // Integer division comes first: a 1921 px screen gives 1921 / 4 = 480, times 3 = 1440 px.
        maxHeight = ScreenMetrics.getInstance().getScreenHeight() / 4 * 3;

        // A closed drawer snaps to the new collapsed height at once; an open one keeps its current
        // height.
        if (state == STATE_CLOSE) {
            closeDrawer();
        }
    }

    public void closeDrawer() {
        collapse(false, 0);
    }


    /**
     * Marks the drawer closed right away. With an animation, shadow and footer are hidden only
     * when it ends, otherwise at once, and onClosed fires before any animation finishes.
     */
    public void collapse(boolean showAnimation, long duration) {
        initViews();
        state = STATE_CLOSE;
        handle.setSelected(false);
        if (showAnimation)
            HeightAnimation.animateHeight(panel,
                    collapsedHeight, new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {

                        }

                        public void onAnimationRepeat(Animation animation) {

                        }

                        public void onAnimationEnd(Animation animation) {
                            shadow.setVisibility(GONE);
                            footer.setVisibility(INVISIBLE);
                        }
                    }, duration);
        else {
            HeightAnimation.setHeight(panel, collapsedHeight);
            shadow.setVisibility(GONE);
            footer.setVisibility(INVISIBLE);
        }

        if (listener != null)
            listener.onClosed();
    }

    public boolean isOpened() {
        return state == STATE_OPEN;
    }

    /**
     * Opens to the fixed proper height over ANIMATION_DURATION.
     */
    public void openDrawer() {
        int proper_height = getProperHeightByListViewSize();
        openTo(proper_height, ANIMATION_DURATION);
    }

    public void setData(CartOptionResponse cartOptionResponse) {
        data = cartOptionResponse;

    }

    /**
     * Only grows an open panel that is shorter than the proper height; a closed drawer or a taller
     * panel is left alone.
     */
    public void expandToProperHeight() {
        int proper_height = getProperHeightByListViewSize();
        if (state == STATE_OPEN && panel.getHeight() < proper_height)
            HeightAnimation.animateHeight(panel,
                    proper_height, new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {

                        }

                        public void onAnimationRepeat(Animation animation) {

                        }

                        public void onAnimationEnd(Animation animation) {
                            showShadow();
                        }
                    }, ANIMATION_DURATION);
    }

    /**
     * Footer visibility and state change before the animation starts, while the shadow fades in
     * only when it ends; onOpened fires immediately.
     */
    public void openTo(int height,long duration){
        initViews();
        state = STATE_OPEN;
        handle.setSelected(true);
        footer.setVisibility(VISIBLE);
        HeightAnimation.animateHeight(panel,
                height, new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {

                    }

                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        showShadow();
                    }
                }, duration);

        if (listener != null)
            listener.onOpened();
    }

    /**
     * Holds the panel height and finger position captured at each down event, which every later
     * scroll of the gesture measures from.
     */
    class DragGestureListener extends GestureDetector.SimpleOnGestureListener {
        int startHeight;
        int startY;

        /**
         * A closed drawer opens to the proper height; an open one collapses with animation.
         */
        public boolean onSingleTapUp(MotionEvent e) {
            if (state == STATE_CLOSE) {
                openDrawer();
            } else {
                collapse(true, ANIMATION_DURATION);
            }
            return true;
        }

        public boolean onDown(MotionEvent e) {
            startHeight = panel.getHeight();
            startY = (int) e.getY();

            // Returning false for a press outside the handle makes the detector decline the down
            // event, so the drawer receives no further events of that gesture.
            if (handlePressed)
                return true;
            else
                return false;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // An upward finger move grows the panel: from 300 px, moving from y=500 to y=400 gives
            // 400 px before clamping.
            int newHeight = (int) (startHeight + (startY - e2.getY()));
            newHeight = clampHeight(newHeight);

            // onDragStarted fires only on the scroll step that leaves the closed state.
            if (state == STATE_CLOSE) {
                if (listener != null)
                    listener.onDragStarted();
            }

            state = STATE_OPEN;
            handle.setSelected(true);
            footer.setVisibility(View.VISIBLE);

            showShadow();

            // The height is set directly, with no animation, so the panel tracks the finger.
            HeightAnimation.setHeight(panel, newHeight);
            return true;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings slower than one screen height per second fall through to the release handling
            // in the touch listener; on a 1920 px screen, 1500 px/s is ignored.
            if (Math.abs(velocityY) < ScreenMetrics.getInstance().getScreenHeight())
                return false;

            // animation time follows the remaining distance and fling speed, capped at 300 ms
            int h = panel.getHeight();
            // Positive velocity is a downward fling, which closes. Height 800, collapsed 200 and
            // velocity 4000 px/s give 600 * 1000 / 4000 = 150, doubled to 300 ms.
            if (velocityY > 0) {
                long t = (long) Math.abs(((h - collapsedHeight) * 1000 / velocityY)) * 2;
                if (t > 300)
                    t = 300;
                collapse(true, t);
            } else {
                // An upward fling first goes to the proper height; only a panel already at or
                // above it goes on to maxHeight.
                if (panel.getHeight() < getProperHeightByListViewSize()) {
                    int openHeight = getProperHeightByListViewSize();
                    long t = (long) Math.abs(((h - openHeight) * 1000 / velocityY)) * 2;
                    if (t > 300)
                        t = 300;
                    openTo(openHeight, t);
                } else {
                    long t = (long) Math.abs(((h - maxHeight) * 1000 / velocityY)) * 2;
                    if (t > 300)
                        t = 300;
                    openTo(maxHeight, t);
                }
            }
            return true;
        }

    }

    public void showShadow() {
        // A visible shadow has already faded in, so the repeated calls from each drag step do not
        // restart the 200 ms fade.
        if (shadow.getVisibility() == VISIBLE)
            return;
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {

            }
        });
        shadow.setVisibility(VISIBLE);
        shadow.startAnimation(animation);
    }

    /**
     * Returns minHeight for anything below it and maxHeight for anything above it; values in
     * between pass unchanged.
     */
    public int clampHeight(int heightNeedCheck) {
        if (heightNeedCheck < minHeight)
            heightNeedCheck = minHeight;
        else if (heightNeedCheck > maxHeight)
            heightNeedCheck = maxHeight;
        return heightNeedCheck;
    }

    /**
     * Adds the minimize and handle-height dimensions, the same sum that setBottomOffset stores as
     * minHeight, so opening lands on the drag's lower bound.
     */
    public int getProperHeightByListViewSize() {
        int contentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.drawerheight_minimize), getContext().getResources().getDisplayMetrics());
        return contentHeight + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.drawer_handle_height), getContext().getResources().getDisplayMetrics());
    }

    public void setOnOpenDrawerListener(OpenDrawerListener listener) {
        this.listener = listener;
    }
}
