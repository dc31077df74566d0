/*
 * Shows BillboardBanner images in an endlessly looping ViewPager that always auto-scrolls, and
 * turns a tap on the current banner into tracking calls and a deep link. configureView fills a
 * recycled or new ImageView from the banner's bnnrImage through Picasso. The shared click listener
 * looks the banner up from the base class's current page. A tap is reported to AdbrixTracker and
 * as a Google Analytics promotion click before HBComponentManager handles the link; when the
 * banner, its link or its image is missing, the listener logs to Crashlytics and stops.
 */
package unnamed;

import com.google.android.gms.analytics.ecommerce.Promotion;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import java.util.List;

import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.models.hometab.BillboardBanner;

import static unnamed.DebugLog2.debug;
import static unnamed.DebugLog2.debugFormat;

/**
 * An infinite looping PagerAdapter for Items.
 */
public class LoopingBillboardAdapter extends LoopingPagerAdapter<ImageView, BillboardBanner> {
    private static final String TAG = "LoopingBillBoardImageSt";

    private View.OnClickListener bannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Uses the pager's current page, not the tapped view, to find the banner, so the tap
            // reports whichever banner is showing.
            final int position = toRealPosition(getCurrentPage());
            DebugLog2.debugFormat(TAG, "Clicking %s", position);
            BillboardBanner banner = getItems().get(position);
            // the billboard object is null !!!
            if (banner == null) {
                DebugLog2.debug(TAG, "Home Banner is null.");
                Crashlytics.logException(new Exception("Home Banner at index " + String.valueOf(position) + " is null"));
                return;
            }
            String bannerLink;
            // The s-prefixed link takes precedence over bnnrLink; with neither one, the tap is
            // logged to Crashlytics and ignored.
            if (banner.sBnnrLink != null && !banner.sBnnrLink.isEmpty()) {
                DebugLog2.debugFormat(TAG, "sBanner Link: %s", banner.sBnnrLink);
                bannerLink = banner.sBnnrLink;

            } else if (banner.bnnrLink != null && !banner.bnnrLink.isEmpty()) {
                DebugLog2.debugFormat(TAG, "Banner Link: %s", banner.bnnrLink);
                bannerLink = banner.bnnrLink;
            } else {
                DebugLog2.debug(TAG, "Banner link is empty");
                Crashlytics.logException(new Exception("Home Banner link at index " + String.valueOf(position) + " is empty"));
                return;
            }

            AdbrixTracker.trackBillboard(bannerLink);

            String bannerImage;
            // This image serves only as the promotion creative and follows the same s-prefixed
            // precedence. A banner with a link but no image stops here, after AdbrixTracker has
            // already recorded the tap.
            if (banner.sBnnrImage != null && !banner.sBnnrImage.isEmpty()) {
                DebugLog2.debugFormat(TAG, "sBanner Image: %s", banner.sBnnrImage);
                bannerImage = banner.sBnnrImage;
            } else if (banner.bnnrImage != null && !banner.bnnrImage.isEmpty()) {
                DebugLog2.debugFormat(TAG, "Banner Image: %s", banner.bnnrImage);
                bannerImage = banner.bnnrImage;
            } else {
                DebugLog2.debug(TAG, "Banner image is empty");
                Crashlytics.logException(new Exception("Home Banner image at index " + String.valueOf(position) + " is empty"));
                return;
            }

            // The position is the real list index: page 252 of 5 items reports "2".
            Promotion eventBuilder = new Promotion()
                    .setName("Main/Home/BillboardList").setCreative(bannerImage)
                    .setId(bannerLink)
                    .setPosition(String.valueOf(position));
            GaWrapper.getInstance().sendECPromotionClick("Main/Home", "Billboard",
                    UrlUtils.getHostAndPath(bannerLink), eventBuilder);

            HBComponentManager.getInstance().handleDeepLink(bannerLink);
        }
    };

    /**
     * An infinite looping PagerAdapter for BillboardBanner.
     */
    public LoopingBillboardAdapter(final ViewPager viewPager, List<BillboardBanner> items) {
        // Auto-scroll is always on for billboards.
        super(viewPager, items, true);
    }

    @Override
    public ImageView configureView(int position, final ImageView recycledView, final BillboardBanner item) {
        ImageView imageView = recycledView;

        // Only a newly created view gets the click listener; a recycled view already carries it.
        if(imageView == null){
            imageView = new ImageView(viewPager.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(bannerClickListener);
        }

        // Display uses bnnrImage alone, made absolute by ApiHelper, while taps prefer sBnnrImage
        // for reporting.
        if (item != null && item.bnnrImage != null && !item.bnnrImage.isEmpty()) {
            String imageUrl = ApiHelper.toAbsoluteUrl(item.bnnrImage);
            debugFormat(TAG, "Loading %s", imageUrl);

            // The billboard placeholder shows both while the image loads and when loading fails.
            Picasso.with(viewPager.getContext())
                    .load(imageUrl)
                    .error(R.drawable.placeholder_billboard)
                    .placeholder(R.drawable.placeholder_billboard)
                    .into(imageView);
        } else {
            debug(TAG, "No Image Banner");
            // Cancelling any pending load stops a recycled view from later receiving an earlier
            // banner's image over the placeholder.
            Picasso.with(viewPager.getContext()).cancelRequest(imageView);
            imageView.setImageResource(R.drawable.placeholder_billboard);
        }

        return imageView;
    }

    /**
     * createItemView returns the view itself as the page key, so matching by identity is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Boilerplate to comply with API
        return view != null && o != null && view == o;
    }
}
