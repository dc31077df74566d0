/*
 * Looping pager adapter that shows banner images and turns taps into analytics and navigation.
 * configureView builds or reuses an ImageView and either loads the item's image with Picasso or
 * shows the mock_slider placeholder. One shared click listener maps the pager's current page to a
 * real item index and hands it to onItemClick. onItemClick sends a Google Analytics promotion
 * click with this instance's category and action, records the link with AdbrixTracker, and opens
 * it as a deep link.
 */
package unnamed;

import com.google.android.gms.analytics.ecommerce.Promotion;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import th.co.lorlelin.app.ga.GaWrapper;

public class BillboardPagerAdapter extends LoopingPagerAdapter<ImageView,BillboardPagerAdapter.BannerItem>{
    /**
     * These belong to each adapter. Each new adapter starts both at "",
     * and the setters change them for this instance only.
     */
    private String gaCategory;
    private String gaAction;
    private View.OnClickListener clickListener;

    public BillboardPagerAdapter(ViewPager viewPager, List<BannerItem> items, boolean isInfScroll) {
        super(viewPager, items, isInfScroll);
        gaCategory = "";
        gaAction = "";
        // Uses the pager's current page rather than the tapped view's own position, so the item is
        // resolved from whichever page is current when the tap arrives.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = toRealPosition(getCurrentPage());
                onItemClick(position);
            }
        };
    }

    @Override
    public ImageView configureView(int position, ImageView imageView, BannerItem item) {
        if (imageView == null){
            imageView = new ImageView(viewPager.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The listener is attached only when the view is first created; reused views keep it.
            imageView.setOnClickListener(clickListener);
        }

        if (item != null && item.getImageUrl() != null && !item.getImageUrl().isEmpty()){

            String imageUrl = ApiHelper.toAbsoluteUrl(item.getImageUrl());
            DebugLog2.debugFormat("BaseLoopingPagerAdapter", "Loading %s", imageUrl);

            Picasso.with(viewPager.getContext()).load(imageUrl).fit().error(R.drawable.mock_slider).placeholder(R.drawable.mock_slider).into(imageView);



        } else {
            DebugLog2.debug("BaseLoopingPagerAdapter", "No Image Banner");
            // Cancels any pending load into a reused view so it cannot later overwrite the
            // placeholder set next.
            Picasso.with(viewPager.getContext()).cancelRequest(imageView);
            imageView.setImageResource(R.drawable.mock_slider);
        }
        return imageView;
    }

    @Override
    public void updateItems(List<BannerItem> items) {
        super.updateItems(items);
    }

    public void setGaCategory(String category) {
        gaCategory = category;
    }

    public void setGaAction(String action) {
        gaAction = action;
    }

    /** Wraps a virtual page into 0..getCount()-1; getCount is a multiple of the item count, so the item stays the same. */
    public int normalizePosition(int position) {
        int count = getCount();
        // Example: with count 6, position -1 gives (-1 % 6 + 6) % 6 = 5, and position 13 gives 1.
        // Adding count before the second modulo brings negative remainders into range.
        return count == 0 ? 0 : (position % count + count) % count;
    }

    public void moveToPosition(int position) {
        viewPager.setCurrentItem(position, true);
    }

    @SuppressWarnings("WeakerAccess")
    public void onItemClick(int position) {
        DebugLog2.debugFormat("BaseLoopingPagerAdapter", "Clicking %s", position);
        // position must be a valid index into getItems(); the click listener gets it from
        // toRealPosition.
        BannerItem item = getItems().get(position);
        if (item != null && item.getLinkUrl() != null && !item.getLinkUrl().isEmpty()){

            Promotion gaEventBuilder = new Promotion()
                    .setName("Main/Home/BillboardList")
                    .setCreative(item.getImageUrl())
                    .setId(item.getLinkUrl())
                    .setPosition(String.valueOf(position));
            // The label is host plus path from UrlUtils.getHostAndPath, which is "" for a link
            // that does not parse as a URL.
            GaWrapper.getInstance().sendECPromotionClick(gaCategory, gaAction, UrlUtils.getHostAndPath(item.getLinkUrl()), gaEventBuilder);

            AdbrixTracker.trackHighlightCategory(item.getLinkUrl());

            DebugLog2.debugFormat("BaseLoopingPagerAdapter", "Item Link: %s", item.getLinkUrl());
            HBComponentManager.getInstance().handleDeepLink(item.getLinkUrl());

        } else {
            DebugLog2.debug("BaseLoopingPagerAdapter", "Item does not contain a link.");
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page matches only the identical, non-null view instance.
        return view != null && o!= null && view == o;
    }

    public interface BannerItem {
        String getImageUrl();
        String getLinkUrl();
    }
}
