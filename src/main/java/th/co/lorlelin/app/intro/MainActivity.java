package th.co.lorlelin.app.intro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import skt.tmall.mobile.push.domain.PushContentsData;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.gnb.GnbTop;
import th.co.lorlelin.app.models.cart.CartCount;
import th.co.lorlelin.app.models.frontAdvertisement.Advertisement;
import th.co.lorlelin.app.models.frontAdvertisement.FrontAdvertisementApi;
import th.co.lorlelin.app.product.OptionManager;
import th.co.lorlelin.app.search.SearchType;
import th.co.lorlelin.app.view.StickyNestedScrollView;

import unnamed.AdvertisementDialog;
import unnamed.ApiHelper;
import unnamed.AppPreferences;
import unnamed.AuthenticationHelper;
import unnamed.BaseRxActivity;
import unnamed.BestItemFragment;
import unnamed.BrowserPopupManager;
import unnamed.DebugLog2;
import unnamed.EventFragment;
import unnamed.FirstRunPrompts;
import unnamed.HBComponentManager;
import unnamed.HomeTabFragment;
import unnamed.HybridBrowser;
import unnamed.ItemSelectListener;
import unnamed.MarginAnimation;
import unnamed.PopoverManager;
import unnamed.RecentSearchManager;
import unnamed.ScreenMetrics;
import unnamed.ShockingDealFragment;
import unnamed.SideMenuManager;
import unnamed.TabFragmentPagerAdapter;
import unnamed.ToggleListener;

/**
 * The main screen: the top bar, the four tabs (home, deals, best items, events) and, over them, the
 * native pages and web browsers that HBComponentManager pushes, the option layers, popups, popovers
 * and side menus. It opens the push message or deep link that InitActivity hands on, and runs the
 * searches that come back from SearchActivity or voice input.
 */
public class MainActivity extends BaseRxActivity implements StickyNestedScrollView.OnViewStickListener {

    /**
     * States of the top bar. Their values 1 to 3 are also the deals, best items and events tabs
     * that changeScreen takes.
     */
    public static final int STATE_SHOWN = 1;
    public static final int STATE_SHOWING = 2;
    public static final int STATE_HIDING = 3;
    private static final int STATE_HIDDEN = 0;

    public static MainActivity instance;

    private GnbTop gnbTop;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private View contentFrame;
    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private int headerState = STATE_SHOWN;

    /**
     * Opens the main screen with the action, data and extras of the intent that started the app, so
     * a push message or deep link is opened here.
     */
    public static void launch(Context context, Intent source) {
        Intent intent = new Intent(context, MainActivity.class);
        if (source != null) {
            intent.setAction(source.getAction());
            intent.setData(source.getData());
            if (source.getExtras() != null) {
                intent.putExtras(source.getExtras());
            }
        }
        context.startActivity(intent);
    }

    /**
     * Drops the views, pages and browsers that the shared managers keep, before the app restarts
     * or a new main screen starts.
     */
    public static void clearSingletons(Activity activity) {
        HBComponentManager.getInstance().destroyAllBrowsers();
        HBComponentManager.getInstance().releaseComponents();
        SideMenuManager.getInstance().releaseViews();
        BrowserPopupManager.getInstance().removeAll();
        PopoverManager.getInstance().dismiss();
        instance = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new main screen starts without the pages, browsers and menus an earlier one left.
        clearSingletons(this);
        instance = this;
        // The prompts that follow a purchase show on this screen.
        new FirstRunPrompts(this);
        setContentView(R.layout.activity_main);
        ScreenMetrics.init(this);

        gnbTop = (GnbTop) findViewById(R.id.gnb_top);
        viewPager = (ViewPager) findViewById(R.id.main_view_pager);
        tabLayout = (TabLayout) findViewById(R.id.main_tab_layout);
        contentFrame = findViewById(R.id.activity_main_v4_content_frame);

        HBComponentManager.getInstance().setActivity(this);
        HBComponentManager.getInstance().setGnbTop(gnbTop);
        OptionManager.create(this);

        fragments.add(HomeTabFragment.newInstance());
        fragments.add(ShockingDealFragment.newInstance());
        fragments.add(BestItemFragment.newInstance());
        fragments.add(EventFragment.newInstance());
        // All tabs stay alive, so selectTab can hand a sub index to any of them.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showHeader();
                showBottomBar();
                Fragment fragment = fragments.get(tab.getPosition());
                if (fragment instanceof ToggleListener) {
                    ((ToggleListener) fragment).onReset();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Fragment fragment = fragments.get(tab.getPosition());
                if (fragment instanceof ToggleListener) {
                    ((ToggleListener) fragment).onToggled(true);
                }
            }
        });

        gnbTop.updateCartCount(null);
        openIntent(getIntent());
        showFrontAdvertisement();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openIntent(intent);
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * A push tap opens the message's detail URL, a deep link its URL and a finished game its page.
     * It runs once the tabs are laid out, since a link may select a tab.
     */
    private void openIntent(final Intent intent) {
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                String url = null;
                if ("push".equals(intent.getStringExtra("start_option"))) {
                    PushContentsData push = intent.getParcelableExtra("pushMessageData");
                    url = push != null ? push.getDetailUrl() : null;
                } else if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
                    url = intent.getDataString();
                } else if (intent.hasExtra("OPEN_GAME_URL")) {
                    url = intent.getStringExtra("OPEN_GAME_URL");
                }
                if (!TextUtils.isEmpty(url)) {
                    HBComponentManager.getInstance().handleDeepLink(url);
                }
            }
        });
    }

    /**
     * The front ad: the first advertisement that the server gives, over the home screen, unless the
     * user chose not to see it again (AdvertisementDialog keeps its id).
     */
    private void showFrontAdvertisement() {
        ApiHelper.getInstance().getFrontAdvertisement().enqueue(new Callback<FrontAdvertisementApi>() {
            @Override
            public void onResponse(Call<FrontAdvertisementApi> call, Response<FrontAdvertisementApi> response) {
                List<Advertisement> ads = response.body() != null && response.body().response != null ? response.body().response.inAppPopList : null;
                if (!isFinishing() && !isDestroyed() && ads != null && !ads.isEmpty() && !ads.get(0).id.equals(AppPreferences.getString("STRING_ADVERTISEMENT_ID", null))) {
                    // Allowing state loss, an ad that comes while the home is in the background
                    // shows when the home comes back.
                    getFragmentManager().beginTransaction().add(AdvertisementDialog.newInstance(ads.get(0)), "ADVERTISEMENT").commitAllowingStateLoss();
                }
            }

            @Override
            public void onFailure(Call<FrontAdvertisementApi> call, Throwable t) {
                DebugLog2.error("MainActivity", t.getMessage());
            }
        });
    }

    @Override
    protected void onResult(Object result) {
        // Cart events: "check" asks the server for the count, "set" shows the count given.
        if (result instanceof CartCount) {
            CartCount cartCount = (CartCount) result;
            if (Integer.valueOf(CartCount.CART_CHECK).equals(cartCount.checkType)) {
                gnbTop.updateCartCount(null);
            } else if (Integer.valueOf(CartCount.CART_SET).equals(cartCount.checkType)) {
                gnbTop.updateCartCount(cartCount.cartAmount);
            }
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // LoginActivity answers 2 after a successful login.
                if (resultCode == 2) {
                    AuthenticationHelper.resumePendingLogin();
                }
                break;
            case 78:
                if (resultCode == RESULT_OK && data != null && data.getStringExtra("searchValue") != null) {
                    RecentSearchManager.getInstance().searchKeyword(this,
                            SearchType.valueOf(data.getStringExtra("searchType")), data.getStringExtra("searchValue"));
                }
                break;
            case 2001:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (results != null && !results.isEmpty()) {
                        RecentSearchManager.getInstance().searchKeyword(this, SearchType.TEXT, results.get(0));
                    }
                }
                break;
            case 122:
                // YoutubeActivity returns the link of the product under the video.
                if (resultCode == RESULT_OK && data != null && data.getStringExtra("EXTRA_LINK") != null) {
                    HBComponentManager.getInstance().handleDeepLink(data.getStringExtra("EXTRA_LINK"));
                }
                break;
            default:
                // File choosers of the web pages.
                HybridBrowser browser = HBComponentManager.getInstance().getCurrentBrowser();
                if (browser != null) {
                    browser.onActivityResult(requestCode, data);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 124 is PermissionHelper's code; a web page asked for the location.
        HybridBrowser browser = HBComponentManager.getInstance().getCurrentBrowser();
        if (requestCode == 124 && browser != null) {
            browser.onLocationPermissionResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    @Override
    public void onBackPressed() {
        SideMenuManager sideMenu = SideMenuManager.getInstance();
        if (sideMenu.isCurrentMenuOpen()) {
            sideMenu.closeMenu();
        } else if (sideMenu.isRightMenuOpen()) {
            sideMenu.closeRightMenu();
        } else if (BrowserPopupManager.getInstance().getTopPopup() != null) {
            BrowserPopupManager.getInstance().close(null, 0);
        } else if (HBComponentManager.getInstance().consumeBackPressed()) {
            return;
        } else if (viewPager.getCurrentItem() != 0) {
            selectTab(0, 0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the tab and hands the sub index (a category of the tab) to it.
     */
    public void selectTab(int index, int subIndex) {
        restoreViewPager();
        viewPager.setCurrentItem(index, false);
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof ItemSelectListener && fragment.getView() != null) {
            ((ItemSelectListener) fragment).onItemSelected(subIndex);
        }
    }

    public void changeScreen(int screen, int subIndex) {
        selectTab(screen, subIndex);
    }

    /**
     * How far the top bar reaches into the page area, in pixels; 0 while it sits above it.
     */
    public int getTabIndex() {
        int[] barLocation = new int[2];
        int[] pageLocation = new int[2];
        gnbTop.getLocationOnScreen(barLocation);
        contentFrame.getLocationOnScreen(pageLocation);
        return Math.max(0, barLocation[1] + gnbTop.getHeight() - pageLocation[1]);
    }

    /**
     * A native page or a browser now covers the tabs.
     */
    public void detachTabs() {
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        contentFrame.setVisibility(View.VISIBLE);
        showHeader();
        gnbTop.setBackButtonVisible(true);
    }

    /**
     * Back to the tabs once no page or browser is left.
     */
    public void restoreViewPager() {
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        showHeader();
        gnbTop.setBackButtonVisible(false);
    }

    /**
     * A page was shown again: the top bar offers Back while a page or browser is open.
     */
    public void onPagerReady() {
        HBComponentManager manager = HBComponentManager.getInstance();
        gnbTop.setBackButtonVisible(manager.getCurrentHistory() != null || manager.getCurrentBrowser() != null);
    }

    /**
     * The open page loads again; on the tabs, the current tab is built again.
     */
    public void refreshCurrentPage() {
        HBComponentManager manager = HBComponentManager.getInstance();
        if (manager.getCurrentHistory() != null || manager.getCurrentBrowser() != null) {
            manager.refreshCurrent();
        } else {
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
        }
    }

    /**
     * Closes the floating menu (popover) before another page opens.
     */
    public void hideFabMenu() {
        PopoverManager.getInstance().dismiss();
    }

    /**
     * Slides the top bar up out of view.
     */
    public void hideHeader() {
        if (headerState == STATE_SHOWN || headerState == STATE_SHOWING) {
            animateHeader(-gnbTop.getHeight(), STATE_HIDING, STATE_HIDDEN);
        }
    }

    public void showHeader() {
        if (headerState == STATE_HIDDEN || headerState == STATE_HIDING) {
            animateHeader(0, STATE_SHOWING, STATE_SHOWN);
        }
    }

    /**
     * A newer animation replaces a running one; only the one still current sets the end state.
     */
    private void animateHeader(int topMargin, final int movingState, final int endState) {
        gnbTop.clearAnimation();
        headerState = movingState;
        MarginAnimation.animateMargins(gnbTop, 0, topMargin).setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (headerState == movingState) {
                    headerState = endState;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void hideBottomBar() {
        tabLayout.setVisibility(View.GONE);
    }

    public void showBottomBar() {
        if (viewPager.getVisibility() == View.VISIBLE) {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A view stuck to the top of the home page, or a page is being put back in front: the top bar
     * and the tab bar are shown.
     */
    @Override
    public void onStickStateChanged(boolean stuck) {
        if (stuck) {
            showHeader();
            showBottomBar();
        }
    }
}
