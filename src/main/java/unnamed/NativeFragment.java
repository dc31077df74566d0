/*
 * Base fragment for native pages shown inside MainActivity.instance. It coordinates screen chrome
 * on resume, loading indicators and footer navigation. On each resume it reopens any stored
 * hybrid-scheme URL and sets up the sub-toolbar and top bar, handling ProductFragment pages
 * differently from the rest. It offers two loading indicators: an inline view added to the
 * container given by setContainer, which must be set before that view is first shown, and a
 * separate dialog. Footer clicks map view ids to preloaded URLs, which are then sent either to
 * logout or to deep-link handling. Footer views are recorded so they can be detached from a list
 * and attached again.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.app.AlertDialog;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.intro.MainActivity;

public class NativeFragment extends Fragment {
    /**
     * Holds the page options; its title is passed to onEvent when the inline loading text is
     * tapped.
     */
    protected PageOptions state = new PageOptions();
    /**
     * ensureLoadingView adds the inline loading view to this container. If it is still null, the
     * resulting exception is caught and logged, and no loading view appears.
     */
    protected ViewGroup container;
    View view = null;
    protected boolean hidden = false;
    int selectedIndex = -1;
    int lastIndex = -1;
    int count = 0;
    static boolean initialized = false;
    static long lastTime = 0;
    /**
     * Set in onDestroy and checked by the login callback in onFooterItemClick, so a late login
     * result does not touch the views of a destroyed fragment.
     */
    protected boolean destroyed = false;
    protected String pageName;
    protected View contentView;

    /**
     * When non-null, this URL is opened through HybridSchemeManager on every resume, not only the
     * first one.
     */
    String url = null;

    public PageOptions getState() {
        return state;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any failure here, including a null MainActivity.instance, is logged instead of being
        // thrown out of the lifecycle callback.
        try {
            if (url != null) {
                HybridSchemeManager.getInstance().openHybridScheme(null, url, MainActivity.instance);
            }

            // Product pages hide the sub-toolbar, and other pages initialise it if it is not
            // visible. Both branches then tell the activity the pager is ready.
            if (this instanceof ProductFragment) {
                if (SubToolbarManager.getInstance().isVisible(MainActivity.instance)) {
                    SubToolbarManager.getInstance().hide(MainActivity.instance);
                }

                MainActivity.instance.onPagerReady();
            } else {
                if (!SubToolbarManager.getInstance().isVisible(MainActivity.instance)) {
                    SubToolbarManager.getInstance().initView(MainActivity.instance);
                }

                MainActivity.instance.onPagerReady();
            }

            // Resets the top bar to mode "1" and stops any running animation. Full alpha is forced
            // only for non-product pages, so product pages keep whatever alpha they set
            // themselves.
            HBComponentManager.getInstance().getGnbTop().setMode("1", null, null);
            HBComponentManager.getInstance().getGnbTop().clearAnimation();
            MainActivity.instance.hideFabMenu();

            if (!(this instanceof ProductFragment)) {
                HBComponentManager.getInstance().getGnbTop().setAlpha(1f);
            }
        } catch (Exception ex) {
            DebugLog.errorWithException("NativeFragment", ex);
        }
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    protected AlertDialog loadingDialog;
    protected LinearLayout loadingView;
    protected TextView loadingText;

    /**
     * Hiding before the view has ever been created returns early without inflating anything.
     * Showing inflates the view lazily, and the second ensureLoadingView call is then a no-op.
     */
    public void setLoadingVisible(boolean visible) {
        try {
            if (loadingView == null) {
                if (visible) {
                    ensureLoadingView();
                } else {
                    return;
                }
            }

            if (visible) {
                ensureLoadingView();
                loadingView.setVisibility(View.VISIBLE);
            } else {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            DebugLog.errorWithException("NativeFragment", ex);
        }
    }

    private void ensureLoadingView() {
        try {
            if (loadingView == null) {
                // The layout is inflated without a parent and then added to the container with
                // MATCH_PARENT params, so it fills the container. The lookups that follow search
                // the whole container for the ids.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.loading, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(view, params);
                loadingView = (LinearLayout)container.findViewById(R.id.native_webview_loading);
                loadingText = (TextView)container.findViewById(R.id.loadingText);
                // Tapping the loading text opens the dialog loader and reports the page title with
                // count 1 to onEvent, which does nothing in this class.
                loadingText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        onEvent(state.title, 1);
                    }
                });
            }
        } catch (Exception ex) {
            DebugLog.errorWithException("NativeFragment", ex);
        }
    }

    /**
     * Each footer id shares a case with its matching category-footer id. The styleChanged flag
     * switches login to logout, and search to the wish list. If text is still empty after the
     * switch, nothing is dispatched.
     */
    protected void onFooterItemClick(View item, boolean styleChanged) {
        int id = item.getId();
        String text = "";
        Context context = getContext();

        switch (id) {
            case R.id.footer_pc_home:
            case R.id.category_footer_index_1:
                GaWrapper.getInstance().sendEventWithScreen("Footer", "Footer", "View", "PCVersion");
                text = PreloadData.getInstance().getUrl("pcHomeUrl");
                DebugLog2.debug("NativeFragment", "PC VERSION link is clicked: " + text);

                break;
            case R.id.footer_terms_of_use:
            case R.id.category_footer_index_2:
                GaWrapper.getInstance().sendEventWithScreen("Footer", "Footer", "View", "UserAgreement");
                text = PreloadData.getInstance().getUrl("serviceUsageUrl");
                DebugLog2.debug("NativeFragment", "USER AGREEMENT link is clicked: " + text);

                break;
            case R.id.footer_privacy_policy:
            case R.id.category_footer_index_3:
                GaWrapper.getInstance().sendEventWithScreen("Footer", "Footer", "View", "PrivatePolicy");
                text = PreloadData.getInstance().getUrl("privacyPolicyUrl");

                break;
            case R.id.footer_customer_service:
            case R.id.category_footer_index_4:
                GaWrapper.getInstance().sendEventWithScreen("Footer", "Footer", "View", "CustomerService");
                text = PreloadData.getInstance().getUrl("customerUrl");

                break;
            case R.id.footer_login_logout:
            case R.id.category_footer_index_0:
                // Stored member info is cleared right away, before the logout URL is dispatched
                // further down.
                if (styleChanged) {
                    GaWrapper.getInstance().sendEventWithScreen("Footer", "Footer", "AccountOperation", "Logout");
                    text = PreloadData.getInstance().getUrl("logoutUrl");
                    PreloadData.getInstance().setMemberInfo(null, null);
                } else {
                    GaWrapper.getInstance().sendEventWithScreen("Footer", "Footer", "AccountOperation", "Login");

                    // This path leaves text empty, so nothing is dispatched below;
                    // AuthenticationHelper.requireLogin receives the task instead. The callable
                    // checks destroyed and isDetached again because it may run after the fragment
                    // has gone.
                    if ((context != null) && (!destroyed) && (!isDetached())) {
                        // after a successful login the footer item switches to the logout label
                        Observable task = Observable.fromCallable(new Callable() {
                            @Override
                            public Object call() throws Exception {
                                if ((!destroyed) && (!isDetached())) {
                                    ((TextView) item).setText(getString(R.string.label_header_logout));
                                }

                                return "";
                            }
                        });

                        AuthenticationHelper.requireLogin(task, context);
                    }
                }

                break;
            // When styleChanged is set, the search item opens the wish list URL instead of recent
            // searches.
            case R.id.tv_actionbar_search:
                if (!styleChanged) {
                    RecentSearchManager.getInstance().openRecentSearch(getActivity());
                } else {
                    text = PreloadData.getInstance().getUrl("wishListUrl");
                }
                break;
            case R.id.tv_actionbar_wishlist:
                text = PreloadData.getInstance().getUrl("wishListUrl");
                break;
            case R.id.tv_actionbar_history:
                text = PreloadData.getInstance().getUrl("recentlyViewUrl");
                break;
            case R.id.tv_actionbar_scart:
                text = PreloadData.getInstance().getUrl("cartUrl");
                break;
        }

        DebugLog2.debug("NativeFragment", "move URL footerItemClick: " + text);

        // The placeholder is replaced with the UTF-8 URL-encoded home URL. For example, a home URL
        // of "/home?x=1" is inserted as "%2Fhome%3Fx%3D1". If the encoding is rejected, text keeps
        // the raw placeholder.
        if (!text.equals("")) {
            if (text.contains("{{returnURL}}")) {
                try {
                    text = text.replace("{{returnURL}}", URLEncoder.encode(PreloadData.getInstance().getHomeUrl(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // A URL containing the substring "logout" anywhere goes to the logout helper with no
            // WebView; every other URL goes to deep-link handling.
            if (text.contains("logout")) {
                AuthenticationHelper.logout(text, (WebView) null);
            } else {
                HBComponentManager.getInstance().handleDeepLink(text);
            }
        }
    }

    public void bindFooter(View footerView) {
        // Binds the whole preload JSON to the footer view at position 0.
        CellCreator.bindCellSafely(MainActivity.instance, PreloadData.getInstance().getPreloadJson(), footerView, 0);
    }

    /**
     * Records every view added by addFooterItems, in order. It is never cleared here, so calling
     * addFooterItems again appends more entries.
     */
    protected List<View> footerViews = new ArrayList<View>();

    /**
     * Re-adds the views recorded by addFooterItems. detachFooters removes them from the list view
     * and keeps them recorded, so attaching and detaching must alternate.
     */
    public void attachFooters(ListView listView) {
        for (View footerView : footerViews) {
            listView.addFooterView(footerView);
        }
    }

    /**
     * Items whose groupName is "commonFooter" become FooterCell views bound to the preload JSON;
     * all other items are built by CellCreator and bound to their own JSON and index. Returns the
     * last commonFooter view, or null if there is none. A null array adds nothing.
     */
    public View addFooterItems(ListView listView, JSONArray items, CellCreator.CellActionListener listener) {
        MainActivity activity = MainActivity.instance;
        View footerView = null;

        for (int i = 0; (items != null) && (i < items.length()); i++) {
            JSONObject item = items.optJSONObject(i);

            if ("commonFooter".equals(item.optString("groupName"))) {
                footerView = FooterCell.createView(activity, item, listener);

                bindFooter(footerView);
                listView.addFooterView(footerView);
                footerViews.add(footerView);
            } else {
                View cellView = CellCreator.createCell(null, activity, item, listener);
                CellCreator.bindCell(activity, item, cellView, i);
                listView.addFooterView(cellView);
                footerViews.add(cellView);
            }
        }

        return footerView;
    }

    /**
     * Removes each recorded view from the list but keeps it in footerViews, so attachFooters can
     * add it back. Errors are logged.
     */
    public void detachFooters(ListView listView) {
        try {
            for (View footerView : footerViews) {
                listView.removeFooterView(footerView);
            }
        } catch (Exception ex) {
            DebugLog.errorWithException("NativeFragment", ex);
        }
    }

    /**
     * Creates the dialog once and reuses it while it exists, showing it only if it is not already
     * showing. Without an attached activity this does nothing.
     */
    public void showLoading() {
        FragmentActivity activity = getActivity();

        if (activity != null) {
            if (loadingDialog == null) {
                loadingDialog = DialogHelper.showLoadingDialog(activity, false);
            }

            if ((loadingDialog != null) && (!loadingDialog.isShowing())) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Only a dialog that is showing is dismissed and released, and the next showLoading then
     * builds a new one. A dialog that was created but is not showing is kept.
     */
    public void hideLoading() {
        if (isLoading()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public boolean isLoading() {
        if ((loadingDialog == null) || (!loadingDialog.isShowing())) {
            return false;
        }

        return true;
    }

    /**
     * This and the following hooks are empty here, and isInterceptingBack returns false.
     */
    public void onListScrolled(ListView listView, int y, int totalItemCount, int scrollable) {
    }

    public void onEvent(String eventType, int count) {
    }

    public void onEventDetailed(String eventType, int count, boolean prev, boolean next) {
    }

    public void onReload() {
    }

    public boolean isInterceptingBack() {
        return false;
    }
}
