/*
 * Receives taps on shocking-deal category items, with position, and on benefit banners.
 */
package unnamed;

import th.co.lorlelin.app.models.dealCategory.ShockingDealCategoryItem;
import th.co.lorlelin.app.models.hometab.BenefitBanner;

public interface DealClickListener {
    void onShockingDealClick(int position, ShockingDealCategoryItem shockingDealCategoryItem);

    void onBenefitBannerClick(BenefitBanner benefitBanner);
}
