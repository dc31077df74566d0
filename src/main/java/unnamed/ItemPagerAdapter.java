/*
 * Passes the pager, banner items and auto-scroll flag unchanged to BillboardPagerAdapter and adds
 * nothing else.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import java.util.List;

public class ItemPagerAdapter extends BillboardPagerAdapter {
    public ItemPagerAdapter(ViewPager viewPager, List<BillboardPagerAdapter.BannerItem> items, boolean autoScroll) {
        super(viewPager, items, autoScroll);
    }
}
