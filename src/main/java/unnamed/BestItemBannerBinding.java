/*
 * Wraps the best item banner's pager, and inflate builds the binding directly from
 * layout_best_item_list_banner.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import th.co.lorlelin.app.R;

/**
 * Views of layout_best_item_list_banner: the best item banner pager.
 */
public abstract class BestItemBannerBinding extends ViewDataBinding {

    public final android.support.v4.view.ViewPager bannerPager;

    protected BestItemBannerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.support.v4.view.ViewPager bannerPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerPager = bannerPager;
    }

    /**
     * Passes root and attachToRoot through to DataBindingUtil with the app's layout id and returns
     * the result without a cast, so that layout must yield this binding type.
     */
    public static BestItemBannerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_best_item_list_banner, root, attachToRoot);
    }
}
