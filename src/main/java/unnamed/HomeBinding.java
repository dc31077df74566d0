/*
 * Binds the home screen layout, which has 33 ID-mapped views plus one included layout, to
 * HomeBindingBase. The public constructor has mapBindings fill a 35-slot array from both the
 * include table and the ID map. The private constructor casts each slot into the base
 * constructor's parameters, and the last parameter is the included layout's own binding. This
 * binding's dirty flag and includedBinding are handled together: invalidating, checking for
 * pending work and executing bindings each also act on includedBinding, so the included layout is
 * refreshed along with this one.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

public class HomeBinding extends HomeBindingBase  {

    /**
     * Sized 35 to match the bindings array; the static block below registers one include on slot
     * 0.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
        new ViewDataBinding.IncludedLayouts(35);
    static {
        // The view in slot 0 contains one included layout, and its binding is stored in slot 1.
        // The three arrays are parallel, so the layout name, target slot and layout resource at
        // the same position describe the same include.
        INCLUDES.setIncludes(
        0,
        new String[] {"view_event_load_failed"},
        new int[] {1},
        new int[] {R.layout.view_event_load_failed});
    }

    /**
     * Slots 2 to 34 come from these 33 IDs; with the root at 0 and the include at 1, that gives
     * the 35 slots passed to mapBindings.
     */
    private static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    static {
        VIEW_ID_MAP.put(R.id.app_bar, 2);
        VIEW_ID_MAP.put(R.id.text_version, 3);
        VIEW_ID_MAP.put(R.id.layout_title, 4);
        VIEW_ID_MAP.put(R.id.button_home, 5);
        VIEW_ID_MAP.put(R.id.button_minimize, 6);
        VIEW_ID_MAP.put(R.id.button_websearch, 7);
        VIEW_ID_MAP.put(R.id.button_share, 8);
        VIEW_ID_MAP.put(R.id.button_menu, 9);
        VIEW_ID_MAP.put(R.id.text_title, 10);
        VIEW_ID_MAP.put(R.id.button_back, 11);
        VIEW_ID_MAP.put(R.id.img_bazagoo, 12);
        VIEW_ID_MAP.put(R.id.button_blabtalk, 13);
        VIEW_ID_MAP.put(R.id.button_search, 14);
        VIEW_ID_MAP.put(R.id.edt_search, 15);
        VIEW_ID_MAP.put(R.id.button_voice, 16);
        VIEW_ID_MAP.put(R.id.img_blabtalk, 17);
        VIEW_ID_MAP.put(R.id.view_list_popular_search, 18);
        VIEW_ID_MAP.put(R.id.view_listlayout, 19);
        VIEW_ID_MAP.put(R.id.view_list_word, 20);
        VIEW_ID_MAP.put(R.id.view_btn_clear, 21);
        VIEW_ID_MAP.put(R.id.view_list_word_del, 22);
        VIEW_ID_MAP.put(R.id.view_list_word_ranking, 23);
        VIEW_ID_MAP.put(R.id.view_popular_search_layout, 24);
        VIEW_ID_MAP.put(R.id.recyclerCategory, 25);
        VIEW_ID_MAP.put(R.id.recyclerShortcuts, 26);
        VIEW_ID_MAP.put(R.id.layoutCurrentDate, 27);
        VIEW_ID_MAP.put(R.id.recyclerCurrentDate, 28);
        VIEW_ID_MAP.put(R.id.text_current, 29);
        VIEW_ID_MAP.put(R.id.recyclerDailyDeals, 30);
        VIEW_ID_MAP.put(R.id.layoutDailyDeals, 31);
        VIEW_ID_MAP.put(R.id.footerView, 32);
        VIEW_ID_MAP.put(R.id.homepage_nestedscroll, 33);
        VIEW_ID_MAP.put(R.id.top_button, 34);
    }
    // views
    private final RelativeLayout mboundView0;
    // dirty bits; all set until the first rebind
    private long mDirtyFlags = -1L;

    public HomeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, INCLUDES, VIEW_ID_MAP));
    }
    private HomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 here, unlike the 0 used by the other bindings in this
        // package. Slot 1 is cast to AbstractTextTripleBinding, so the included layout must
        // produce that binding type or the cast throws.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[14],
                (android.widget.LinearLayout) bindings[13],
                (android.support.v7.widget.RecyclerView) bindings[25],
                (android.support.v7.widget.RecyclerView) bindings[26],
                (android.widget.RelativeLayout) bindings[5],
                (android.widget.TextView) bindings[10],
                (android.widget.ImageView) bindings[7],
                (android.widget.LinearLayout) bindings[9],
                (android.widget.ImageView) bindings[11],
                (android.widget.ImageView) bindings[8],
                (android.support.v4.view.ViewPager) bindings[6],
                (android.widget.LinearLayout) bindings[15],
                (android.support.v7.widget.RecyclerView) bindings[16],
                (android.widget.LinearLayout) bindings[27],
                (android.support.v7.widget.RecyclerView) bindings[29],
                (android.widget.TextView) bindings[28],
                (th.co.lorlelin.app.view.FooterView) bindings[33],
                (android.widget.ImageView) bindings[34],
                (android.widget.TableLayout) bindings[12],
                (th.co.lorlelin.app.view.StickyNestedScrollView) bindings[3],
                (android.widget.RelativeLayout) bindings[17],
                (android.widget.TextView) bindings[22],
                (android.widget.ImageView) bindings[20],
                (android.widget.ImageView) bindings[21],
                (android.widget.TextView) bindings[18],
                (th.co.lorlelin.app.view.HomeHotIssueViewPager) bindings[19],
                (android.widget.LinearLayout) bindings[23],
                (android.widget.LinearLayout) bindings[24],
                (android.widget.ImageView) bindings[4],
                (android.support.v7.widget.RecyclerView) bindings[32],
                (android.widget.LinearLayout) bindings[31],
                (android.widget.TextView) bindings[30],
                (android.support.v4.widget.SwipeRefreshLayout) bindings[2],
                (AbstractTextTripleBinding) bindings[1]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value marks work as pending, because neither hasPendingBindings nor
            // executeBindings tests a specific bit.
            mDirtyFlags = 0x2L;
        }
        // The included binding is invalidated too, after the lock is released, so a full refresh
        // of this screen also refreshes the included layout.
        includedBinding.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This check runs after the lock on this is released, so this method never holds its own
        // lock while calling into the included binding.
        if (includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flag is read and zeroed in one synchronized block. An invalidateAll that races with
        // this call is either consumed here or leaves the flag set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // only the included layout has bindings to run
        executeBindingsOn(includedBinding);
    }
}
