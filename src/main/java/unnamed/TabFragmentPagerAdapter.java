/*
 * Pages through a fixed set of fragments, with titles read from the preloaded tab JSON, and
 * reports fragment positions shifted by a rotating offset. adjustOffset accumulates a shift that
 * is kept smaller in size than the fragment count. getItemPosition places four known fragment
 * types at their base slot plus that shift, wrapped around the count; any other object is reported
 * as POSITION_NONE.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

import th.co.lorlelin.app.data.PreloadData;

import static unnamed.DebugLog2.debug;
import static unnamed.DebugLog2.error;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private final String tag = TabFragmentPagerAdapter.class.getSimpleName();
    private ArrayList<Fragment> fragments = null;
    private int fragmentCount = 0;
    private int offset = 0;

    public TabFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments){
        super(fm);
        this.fragments = fragments;
        // The count is taken once, so later changes to the list do not change getCount; a null
        // list throws here.
        this.fragmentCount = this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Wraps the position over the length of the tab array, so titles repeat when there are
        // more pages than tabs; an empty tab array throws ArithmeticException.
        int tabIndex = position % PreloadData.getInstance().getTab().length();
        JSONObject tabJson = (JSONObject) PreloadData.getInstance().getTab().opt(tabIndex);
        String title = tabJson.optString("title");
        debug(tag, "getPageTitle("+position+"), title: "+title);
        return title;
    }

    @Override
    public int getCount() {
        return this.fragmentCount;
    }

    @Override
    public Fragment getItem(int position) {
        debug(tag, "getItem("+position+")");
        return this.fragments.get(position);
    }

    public void adjustOffset(int offset) {
        this.offset += offset;
        // The Java remainder keeps the sign, so the offset stays strictly between -fragmentCount
        // and fragmentCount; a fragment count of 0 throws ArithmeticException.
        this.offset %= this.fragmentCount;
        debug(tag, "adjustOffset("+offset+"), new offset: "+this.offset);
    }

    public int getOffset() {
        debug(tag, "getOffset() :: " + this.offset);
        return this.offset;
    }

    @Override
    public int getItemPosition(Object object) {

        debug(tag, "getItemPosition(Object)");

        // Unknown fragment types keep POSITION_NONE, which tells the pager the item is no longer
        // present.
        int position = POSITION_NONE;

        // The fragment is based on the currently selected one.
        if (object instanceof HomeTabFragment) {
            // Adding fragmentCount wraps a negative offset forward: with 4 fragments and offset
            // -1, HomeTabFragment goes to (0 - 1 + 4) % 4 = 3.
            position = (0 + this.offset + this.fragmentCount) % this.fragmentCount;
        } else if (object instanceof ShockingDealFragment) {
            position = (1 + this.offset + this.fragmentCount) % this.fragmentCount;
        } else if (object instanceof BestItemFragment) {
            position = (2 + this.offset + this.fragmentCount) % this.fragmentCount;
        } else if (object instanceof EventFragment) {
            position = (3 + this.offset + this.fragmentCount) % this.fragmentCount;
        }

        if (position >= 0)
            debug(tag, "getItemPosition(Object), position: "+position);
        else
            error(tag, "*** getItemPosition(Object), position: "+position);

        return position;
    }
}
