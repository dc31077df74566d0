/*
 * Shows a list of billboard banners in a borderless, undimmed dialog window placed over a given
 * screen rectangle. showBillboard keeps the current dialog in the static instance field and
 * dismisses the previous one before showing a new one. onCreate builds the RecyclerView with
 * BillboardAdapter, and onAttachedToWindow moves the window onto the passed bounds. Tapping a
 * banner routes its link to a promotion intro activity, a deep link or a plain link, then closes
 * the dialog after a short delay. Tapping the frame, tapping outside or pressing back also closes
 * it, each logging a CloseBy event through GaWrapper.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

import th.co.lorlelin.app.activity.promo.shake.GameIntroActivity;
import th.co.lorlelin.app.activity.promo.shoots.BattleIntroActivity;
import th.co.lorlelin.app.activity.promo.supers.SuperIntroActivity;
import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.models.hometab.BillboardBanner;

public class BillboardDialog extends Dialog {

    /**
     * Rectangle the window is placed over: left and top become its offset, and width and height
     * become its size.
     */
    Rect bounds;
    /**
     * Banners shown by the adapter; click positions index into this same list.
     */
    ArrayList<BillboardBanner> banners;
    /**
     * Passed to the adapter and cast to Activity when a promotion intro is started, so those
     * banners only open when callers pass an Activity.
     */
    private Context context;

    private BillboardDialog(Context context, Rect bounds, ArrayList<BillboardBanner> banners) {
        super(context);
        this.bounds = bounds;
        this.banners = banners;
        this.context = context;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        GaWrapper.getInstance().addScreen("Main/Home/BillboardList");

        View decorView = getWindow().getDecorView();
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
        // With TOP|LEFT gravity, x and y are offsets from the top-left corner, so bounds (0, 200,
        // 1080, 1400) put the window at y 200 with a size of 1080 by 1200. updateViewLayout
        // applies this to the already attached decor view.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = bounds.left;
        layoutParams.y = bounds.top;
        layoutParams.width = bounds.width();
        layoutParams.height = bounds.height();
        getWindow().getWindowManager().updateViewLayout(decorView, layoutParams);
    }

    private static BillboardDialog instance;

    /**
     * Synchronized together with dismissCurrent, so dismissing the old dialog and replacing the
     * static field happen as one step before the new dialog is shown.
     */
    public static synchronized void showBillboard(Context context, Rect bounds, ArrayList<BillboardBanner> banners) {
        dismissCurrent();
        GaWrapper.getInstance().sendEventWithScreen("Main/Home", "Billboard", "ChangeScreenTo", "Main/Home/BillboardList");
        instance = new BillboardDialog(context, bounds, banners);
        instance.show();
    }

    private static synchronized void dismissCurrent() {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    private RecyclerFrameBinding binding;

    private BillboardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate and before inflation, so the list layout
        // picks up the app's chosen language.
        LocaleUtil.setLanguage(getContext(), LocaleUtil.getLanguageId());
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // NOT_TOUCH_MODAL passes touches outside the window to the windows behind it.
        // WATCH_OUTSIDE_TOUCH still delivers ACTION_OUTSIDE to onTouchEvent, which is how an
        // outside tap closes the dialog.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        // Dimming is cleared so the screen outside the bounds keeps its normal look.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.getAttributes().windowAnimations = R.style.FadeDialogAnimation;

        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_home_billboard_list, null, false);
        setContentView(binding.getRoot());
        binding.recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        adapter = new BillboardAdapter(context, banners);
        binding.recyclerView.setAdapter(adapter);
        // Closing through dismissCurrent also clears the static instance before the GA screen is
        // popped.
        binding.frameContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GaWrapper ga = GaWrapper.getInstance();
                ga.sendEventWithScreen("Main/Home/BillboardList", "UX", "CloseBy", "Button");
                dismissCurrent();
                ga.removeScreen();
            }
        });
        adapter.setBannerClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(final int position, final View view) {
                BillboardBanner banner = banners.get(position);
                if (banner != null) {
                    // A non-empty sBnnrLink takes precedence; otherwise bnnrLink is used, and only
                    // when it is not blank.
                    if (banner.sBnnrLink != null && !banner.sBnnrLink.isEmpty()) {
                        Uri uri = Uri.parse(banner.sBnnrLink);

                        AdbrixTracker.trackBillboardPlus(banner.sBnnrLink);

                        String scheme = uri.getScheme();
                        String host = uri.getHost();
                        String path = uri.getPath();
                        String promotionId = path.replaceFirst("/", "");
                        String promotionId2 = uri.getLastPathSegment();
                        String param = uri.getQuery();

                        // promotion games open their own intro screens, everything else is a deep link
                        if (banner.sBnnrLink.startsWith("http://promo.store.example/m/promo/") ||
                                ("elevenstth".equalsIgnoreCase(scheme) && "openpromotion".equalsIgnoreCase(host))) {
                            // The last path segment, compared ignoring case, picks the game: 9825
                            // or shakeSummer opens GameIntroActivity, 9826 or shootbattle opens
                            // BattleIntroActivity, and shootsuper or 9846 opens
                            // SuperIntroActivity. A promotion link with any other segment goes to
                            // the deep link handler.
                            if (promotionId2 != null &&
                                    (promotionId2.equalsIgnoreCase("shakeSummer") || promotionId2.equalsIgnoreCase("9825") || promotionId2.equalsIgnoreCase("9826") || promotionId2.equalsIgnoreCase("shootbattle") || promotionId2.equalsIgnoreCase("shootsuper") || promotionId2.equalsIgnoreCase("9846"))) {
                                if (!promotionId2.equalsIgnoreCase("9825") && !promotionId2.equalsIgnoreCase("shakeSummer")) {
                                    if (promotionId2.equalsIgnoreCase("9826") || promotionId2.equalsIgnoreCase("shootbattle")) {
                                        BattleIntroActivity.start((Activity) context);
                                    } else {
                                        SuperIntroActivity.start((Activity) context);
                                    }

                                } else {
                                    GameIntroActivity.start((Activity) context);

                                }
                            } else {
                                HBComponentManager.getInstance().handleDeepLink(banner.sBnnrLink);
                            }
                        } else {
                            HBComponentManager.getInstance().handleDeepLink(banner.sBnnrLink);
                        }

                    } else {
                        String linkToOpen = banner.bnnrLink;
                        AdbrixTracker.trackBillboardPlus(banner.bnnrLink);
                        if (linkToOpen != null && linkToOpen.trim().length() > 0) {
                            GaWrapper.getInstance().removeScreen();
                            DimenUtil.openLink(view, linkToOpen, getOwnerActivity());
                        }
                    }
                    // Whichever branch ran, the dialog closes 200 ms after the link is handed off,
                    // going through dismissCurrent so the static instance is cleared as well.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissCurrent();
                        }
                    }, 200L);
                }
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_OUTSIDE closes the dialog; every event still goes on to the base handling.
        if (MotionEvent.ACTION_OUTSIDE == (event.getAction())) {
            GaWrapper.getInstance().sendEventWithScreen("Main/Home/BillboardList", "UX", "CloseBy", "Outside");
            dismissCurrent();
            GaWrapper.getInstance().removeScreen();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The base call cancels the dialog when it is cancelable, which is the default; the close
        // event is logged and the screen popped afterwards.
        super.onBackPressed();
        GaWrapper.getInstance().sendEventWithScreen("Main/Home/BillboardList", "UX", "CloseBy", "BackPress");
        GaWrapper.getInstance().removeScreen();
    }
}
