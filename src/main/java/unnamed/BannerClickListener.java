/*
 * Callback giving the tapped EventBanner and its list position.
 */
package unnamed;

import th.co.lorlelin.app.models.hometab.EventBanner;

public interface BannerClickListener {
    void onBannerClick(int position, EventBanner eventBanner);
}
