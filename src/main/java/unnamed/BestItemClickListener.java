/*
 * Callback giving the tapped BestItem and its list position.
 */
package unnamed;

import th.co.lorlelin.app.models.hometab.BestItem;

public interface BestItemClickListener {
    void onBestItemClick(int position, BestItem bestItem);
}
