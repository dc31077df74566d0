/*
 * A top navigation bar view that inflates its layout and wires each control to app-wide managers.
 * The logo selects tab 0 and is throttled, and the two menu buttons open side menus. The back
 * button hands off to HBComponentManager's back handling, and the cart button opens the cart URL
 * behind a login check. The search controls go to RecentSearchManager or to a caller's
 * SearchListener. setSearchText stores the extraData and listener that the search handlers read,
 * and clearSearch drops them. setMode records the mode and dispatches to per-mode methods.
 * updateCartCount shows a given count or fetches one asynchronously.
 */
package th.co.lorlelin.app.gnb;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.models.cart.CartEntries;
import th.co.lorlelin.app.models.cart.CartResponse;
import th.co.lorlelin.app.search.SearchType;
import th.co.lorlelin.app.view.CartView;

import unnamed.AdbrixTracker;
import unnamed.ApiHelper;
import unnamed.AuthenticationHelper;
import unnamed.DebugLog2;
import unnamed.HBComponentManager;
import unnamed.RecentSearchManager;
import unnamed.ScreenUtil;
import unnamed.SearchValidator;
import unnamed.SideMenuManager;

public class GnbTop extends FrameLayout {
    /**
     * Milliseconds; a logo press held at least this long is not treated as a tap, and it is also
     * the minimum gap between two logo-triggered home openings.
     */
    private final int longPressDelay = 2000;

    private ImageButton logoButton = null;
    private View leftMenuButton = null;
    private View backButton = null;
    private View rightMenuButton = null;
    private View cartButton = null;
    private CartView cartView = null;
    private ImageButton searchButton = null;
    private TextView searchInput = null;
    private View searchBox = null;

    private JSONObject extraData = null;
    private SearchListener searchListener = null;

    /**
     * Posted on logo ACTION_DOWN and removed when the press ends early, so it runs only for
     * presses held the full delay; onLongPress has an empty body here.
     */
    Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            onLongPress();
        }
    };

    private Activity activity = null;

    private boolean pending = false;

    public GnbTop(Context context) {
        this(context, null);
    }

    public GnbTop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GnbTop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

		/* Do not initialize the layout in an Editor view. */
        if (isInEditMode()) {
            // In the layout editor nothing is inflated, so every view field stays null.
            return;
        }

        // The cast throws ClassCastException if the view is built with a context that is not an
        // Activity.
        activity = (Activity) context;
        initLayout(activity);
    }

    public interface SearchListener {
        void onSearch(Context context, String string, JSONObject extraData);
    }

    public void openLeftMenu() {
        SideMenuManager.getInstance().openLeftMenu(activity);
    }

    public void openRightMenu() {
        SideMenuManager.getInstance().openRightMenu(activity);
    }

    protected void initLayout(final Activity activity) {
        DebugLog2.debug("GnbTop", "initLayout with activity: " + activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, then added with explicit params, because a null root drops
        // the layout's own root LayoutParams.
        View view = inflater.inflate(R.layout.global_navigation_bar_top_layout, null);
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        searchButton = (ImageButton) view.findViewById(R.id.searchButton);
        searchInput = (TextView) view.findViewById(R.id.editText_search);
        searchBox = view.findViewById(R.id.search_box);

        logoButton = (ImageButton) view.findViewById(R.id.logoButton);
        logoButton.setOnTouchListener(new OnTouchListener() {
            // Per-listener state: the time of the last ACTION_DOWN, and the last home opening,
            // with -1 meaning none yet.
            long pressTime = 0l;
            long lastOpenTime = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AdbrixTracker.trackMenuLogo();
                    pressTime = System.currentTimeMillis();
                    logoButton.postDelayed(longPressRunnable, longPressDelay);
                    logoButton.setPressed(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    logoButton.setPressed(false);
                    // Trace: down at 0 and up at 500 gives 500 < 2000, so the pending long-press
                    // runnable is cancelled and the press is handled as a tap.
                    if (System.currentTimeMillis() - pressTime < longPressDelay) {
                        logoButton.removeCallbacks(longPressRunnable);
                        // Throttle: after an opening at 500, a tap ending at 1500 gives 1500 -
                        // 2000 = -500, which is not greater than 500, so it is ignored; a tap
                        // ending at 2600 gives 600 > 500 and opens again.
                        if (lastOpenTime == -1 || (System.currentTimeMillis() - longPressDelay) > lastOpenTime) {
                            GaWrapper ga = GaWrapper.getInstance();
                            ga.sendEventWithScreen("Header", "Header", "Open", "Main/Home");
                            HBComponentManager.getInstance().selectTab(0);
                            lastOpenTime = System.currentTimeMillis();
                        }
                        // A short tap returns false, leaving the event unconsumed; every other
                        // event, including a release after the long-press runnable ran, returns
                        // true.
                        return false;
                    }
                }
                return true;
            }
        });
        logoButton.setContentDescription(activity.getString(R.string.acc_logo));

        leftMenuButton = view.findViewById(R.id.menuButton);
        leftMenuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdbrixTracker.trackMenuHamburger();
                GaWrapper ga = GaWrapper.getInstance();
                ga.sendEventWithScreen("Header", "Header", "Open", "LeftMenu");
                ga.addScreen("LeftMenu");
                SideMenuManager.getInstance().openLeftMenu(GnbTop.this.activity);
            }
        });
        leftMenuButton.setContentDescription(activity.getString(R.string.acc_hamb_left));

        backButton = view.findViewById(R.id.back_button);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtil.hideKeyboard(v);
                HBComponentManager.getInstance().consumeBackPressed();
            }
        });

        cartButton = view.findViewById(R.id.cartButton);
        cartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdbrixTracker.trackMenuCart();
                ScreenUtil.hideKeyboard(v);
                GaWrapper ga = GaWrapper.getInstance();
                ga.sendEventWithScreen("Header", "Header", "View", "ShoppingCart");

                // fromCallable defers the deep link until the Observable is subscribed, so it runs
                // only when AuthenticationHelper subscribes to it.
                AuthenticationHelper.requireLogin(Observable.fromCallable(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        // The cart URL is read from PreloadData at click time, not when the
                        // listener is set up.
                        HBComponentManager.getInstance().handleDeepLink(PreloadData.getInstance().getUrl("cartUrl"));
                        return "";
                    }
                }), getContext());
            }
        });
        cartButton.setContentDescription(activity.getString(R.string.acc_shop));

        rightMenuButton = view.findViewById(R.id.my11stButton);
        rightMenuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdbrixTracker.trackMenuMyPage();
                ScreenUtil.hideKeyboard(v);
                GaWrapper ga = GaWrapper.getInstance();
                ga.sendEventWithScreen("Header", "Header", "Open", "RightMenu");
                ga.addScreen("RightMenu");
                SideMenuManager.getInstance().openRightMenu(GnbTop.this.activity);
            }
        });
        rightMenuButton.setContentDescription(activity.getString(R.string.acc_hamb_right));

        searchBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String keyword = searchInput.getText().toString().trim();
                // A keyword that SearchValidator judges to be the default one it put in the box is
                // treated like empty input and opens recent searches instead.
                if (keyword.length() > 0 && !SearchValidator.getInstance().isDefaultKeyword(keyword, extraData)) {
                    RecentSearchManager.getInstance().openSearchWithKeyword(v.getContext(), keyword);

                } else {
                    RecentSearchManager.getInstance().openRecentSearch(v.getContext());
                }
            }
        });

        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchInput.getText().toString().trim();
                // Unlike the search box, this button does not check for the default keyword, so a
                // default keyword left in the box is searched like typed text.
                if (keyword.length() > 0) {
                    // A listener supplied through setSearchText takes priority over the plain text
                    // search.
                    if (searchListener != null) {
                        searchListener.onSearch(v.getContext(), keyword, extraData);
                    } else {
                        RecentSearchManager.getInstance().searchKeyword(v.getContext(), SearchType.TEXT, keyword);
                    }
                    GaWrapper ga = GaWrapper.getInstance();
                    ga.sendClick("Header", "Search bar>Execution of search");

                } else {
                    RecentSearchManager.getInstance().openRecentSearch(v.getContext());
                }
            }
        });
        searchButton.setContentDescription(activity.getString(R.string.integratedSearch_btn_search));

        cartView = (CartView) view.findViewById(R.id.cartView);
        cartView.setupView(this.activity);
    }

    /**
     * Html.fromHtml renders tags and decodes entities, so "&amp;" shows as "&". The extraData and
     * listener are stored only when the layout exists, so in edit mode the call does nothing.
     */
    public void setSearchText(String text, JSONObject extraData, SearchListener searchListener) {
        if (searchInput != null) {
            searchInput.setText(Html.fromHtml(text));
            this.extraData = extraData;
            this.searchListener = searchListener;
        }
    }

    /**
     * There is no null check here, unlike setSearchText, so this needs initLayout to have run.
     */
    public void clearSearch() {
        searchInput.setText("");
        this.extraData = null;
        this.searchListener = null;
    }

    public void onLongPress() {
    }

    public void setBackMode(Fragment fragment) {
    }

    /**
     * Holds "1" until setMode is first called.
     */
    private String mode = "1";
    private String modeParam = null;

    public String getMode() {
        return mode;
    }

    /**
     * Matching ignores case, and a null or unknown mode falls to showDefaultMode while mode stores
     * the raw value; accent is used only for shopTalk, and brandOwnerId is kept in modeParam. Only
     * mart, brand11 and tour also clear the search text, extraData and listener.
     */
    public void setMode(String mode, String accent, String brandOwnerId) {
        this.mode = mode;
        this.modeParam = brandOwnerId;

        if ("mart".equalsIgnoreCase(mode)) {
            showMartMode();
            clearSearch();
        } else if ("brand11".equalsIgnoreCase(mode)) {
            showBrand11Mode();
            clearSearch();
        } else if ("tour".equalsIgnoreCase(mode)) {
            showTourMode();
            clearSearch();
        } else if ("shopTalk".equalsIgnoreCase(mode)) {
            showShopTalkMode(accent);
        } else if ("nowDlv".equalsIgnoreCase(mode)) {
            showNowDlvMode();
        } else if ("shopTalkSearchResult".equalsIgnoreCase(mode)) {
            showShopTalkSearchResultMode();
        } else if ("searchResult".equalsIgnoreCase(mode)) {
            showSearchResultMode();
        } else if ("life".equalsIgnoreCase(mode)) {
            showLifeMode();
        } else if ("delivery".equalsIgnoreCase(mode)) {
            showDeliveryMode();
        } else if ("department".equalsIgnoreCase(mode)) {
            showDepartmentMode();
        } else {
            showDefaultMode();
        }
    }

    public void setHint(String hint) {
    }

    private void showDefaultMode() {
    }

    private void showShopTalkMode(String textMainColor) {
    }

    private void showMartMode() {
    }


    private void showBrand11Mode() {
    }

    private void showTourMode() {
    }

    private void showNowDlvMode() {
    }

    private void showSearchResultMode() {
    }


    private void showShopTalkSearchResultMode() {
    }

    private void showLifeMode() {
    }

    private void showDeliveryMode() {
    }

    private void showDepartmentMode() {
    }

    /**
     * Back and left-menu buttons swap, so exactly one of them is visible after each call.
     */
    public void setBackButtonVisible(boolean visible) {
        if (visible) {
            backButton.setVisibility(View.VISIBLE);
            leftMenuButton.setVisibility(View.GONE);
        } else {
            backButton.setVisibility(View.GONE);
            leftMenuButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-null amount is shown at once; null means the count is fetched from the server instead.
     */
    public void updateCartCount(Integer amount) {
        if (amount != null) {
            cartView.setAmount(amount);
        } else {
            // we need to query the amount from the server
            ApiHelper.getInstance().getCartCount().enqueue(new Callback<CartResponse>() {
                @Override
                public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                    // Every link is checked before use; if the status is not "200" or entries or
                    // cartCount is missing, the shown count stays as it was.
                    if (response.isSuccessful()
                            && response.body() != null
                            && response.body().status != null
                            && response.body().status.equalsIgnoreCase("200")
                            && response.body().entries != null) {
                        CartEntries cartEntries = response.body().entries;
                        if (cartEntries.cartCount != null) {
                            cartView.setAmount(cartEntries.cartCount);
                        }
                    }
                }

                @Override
                public void onFailure(Call<CartResponse> call, Throwable t) {
                    // On failure the cart view keeps its previous count; the error is only logged.
                    Crashlytics.logException(t);
                    DebugLog2.error("GnbTop", t.getMessage());
                }
            });
        }
    }
}
