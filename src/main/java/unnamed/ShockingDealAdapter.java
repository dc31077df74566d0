/*
 * Drives a RecyclerView of deal items that may be preceded by a randomly chosen benefit banner and
 * a header row, and followed by a footer. It asks for more items as the user nears the end.
 * getItemCount rebuilds totalItemCount from those optional rows plus the items. getItemViewType
 * and appendItems rely on that cached total, and on getHeaderCount, to map adapter positions to
 * item indices. onCreateViewHolder picks a layout per view type, and onBindViewHolder dispatches
 * on the holder class to methods that fill list or grid rows, the banner or the footer. A scroll
 * listener set up in the constructor raises isLoading and calls the load-more listener;
 * appendItems or onLoadFinished lowers it again.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import th.co.lorlelin.app.models.dealCategory.ShockingDealCategoryItem;
import th.co.lorlelin.app.models.hometab.BenefitBanner;

public class ShockingDealAdapter extends RecyclerView.Adapter {
    /**
     * Set by the scroll listener when a load-more request starts and cleared by appendItems or
     * onLoadFinished. While it is true, scrolling makes no further request.
     */
    public boolean isLoading;

    private List<ShockingDealCategoryItem> items;
    private Context context;
    /**
     * The single banner shown at position 0, drawn from bannerList. It only takes up a row when
     * hasBanner accepts it.
     */
    private BenefitBanner benefitBanner;
    private DealClickListener itemClickListener;
    private OnLoadMoreListener loadMoreListener;
    private FooterClickListener footerClickListener;
    /**
     * Scratch value rewritten by the scroll listener on every scroll event.
     */
    private int lastVisiblePosition;
    private int itemCount;

    /**
     * true to add the footer item at end of the list, false otherwise.
     */
    private boolean hasFooter = false;

    /**
     * true to add the header item at beginning of the list, false otherwise.
     */
    private boolean hasHeader = true;

    /**
     * Set through setLoadMoreEnabled. When true, the scroll listener never calls onLoadMore.
     */
    private boolean loadMoreDisabled = false;
    /**
     * Adapter size before the latest append, used to find where the inserted rows begin.
     */
    private int previousItemCount = 0;
    /**
     * Cached by getItemCount and read by getItemViewType to locate the footer, so it matches the
     * data only after getItemCount has run for it.
     */
    private int totalItemCount = 0;
    /**
     * Pool the banner is drawn from, replaced by setData.
     */
    private List<BenefitBanner> bannerList;

    /**
     * Keeps the given item list object, so appendItems adds to the caller's list. A banner is
     * picked only when bannerItems is non-empty. The scroll listener is attached only when a
     * RecyclerView is given, so without one load-more never fires.
     */
    public ShockingDealAdapter(Context context, List<BenefitBanner> bannerItems, List<ShockingDealCategoryItem> items,
                               RecyclerView recyclerView, boolean hasHeader, boolean hasFooter) {
        this.items = items;
        this.bannerList = bannerItems;
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
        this.context = context;

        if (bannerItems != null && !bannerItems.isEmpty()) {
            benefitBanner = pickRandomBanner();
        }

        if (recyclerView != null) {
            attachScrollListener(recyclerView);
        }
    }

    public void setFooterClickListener(FooterClickListener listener) {
        this.footerClickListener = listener;
    }

    public void setItemClickListener(DealClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    // View types: 1 list item, 2 grid item, 3 banner, 4 header, 5 footer, 7 unknown.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Each type inflates its own layout through data binding and casts the result to the
        // binding class its holder expects. A type not listed here gets no holder.
        if (viewType == 1) {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_big_deal, parent, false);
            holder = new ListItemHolder((SearchResultBinding) binding);
        } else if (viewType == 4) {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_super_rule, parent, false);
            holder = new HeaderHolder((HeaderBinding) binding);
        } else if (viewType == 2) {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_small_deal, parent, false);
            holder = new GridItemHolder((GridItemBinding) binding);
        } else if (viewType == 5) {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_view_footer, parent, false);
            holder = new FooterHolder((FooterItemBinding) binding);
        } else if (viewType == 3) {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_shockingdeal_banner, parent, false);
            holder = new BannerHolder((BannerBinding) binding);
        } else {
            holder = null;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than the view type. HeaderHolder has no branch,
        // so header rows show the layout as inflated.
        if (ListItemHolder.class.isAssignableFrom(holder.getClass())) {
            bindItem(holder, position);
        } else if (GridItemHolder.class.isAssignableFrom(holder.getClass())) {
            bindGridItem(holder, position);
        } else if (BannerHolder.class.isAssignableFrom(holder.getClass())) {
            bindBanner(holder);
        } else if (FooterHolder.class.isAssignableFrom(holder.getClass())) {
            bindFooter(holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Rows run banner, header, items, footer, with absent ones skipped. With a banner, a
        // header, 3 items and a footer the total is 6: 0 is the banner (3), 1 the header (4), 5
        // the footer (5), and 2 to 4 become item indices 0 to 2 by subtracting getHeaderCount (2).
        // Without a banner, position 0 is the header.
        if (position == 0 && (hasBanner(benefitBanner) || hasHeader)) {
            if (hasBanner(benefitBanner)) {
                return 3;
            } else {
                return 4;
            }
        } else if (position == 1 && hasBanner(benefitBanner) && hasHeader) {
            return 4;
        } else if (totalItemCount - 1 == position && hasFooter) {
            return 5;
        } else {
            int index = position - getHeaderCount();

            if (items != null && index >= 0 && index < items.size()) {
                ShockingDealCategoryItem item = items.get(index);
                // An item's own viewType of null or 0 selects the list layout and 1 the grid
                // layout. Any other value, or an index outside the list, falls through to 7.
                if (item.viewType == null || item.viewType == 0) {
                    return 1;
                } else if (item.viewType == 1) {
                    return 2;
                }
            }
        }

        return 7;
    }

    @Override
    public int getItemCount() {
        // With no item list only the footer counts, and the banner and header are left out.
        if (items == null) {
            totalItemCount = 0;
            if (hasFooter) {
                totalItemCount += 1;
            }
            return totalItemCount;
        }

        // Otherwise the banner, header and footer each add one to items.size(). For example a
        // banner, a header, 10 items and no footer give 12. The result is also stored in
        // totalItemCount.
        totalItemCount = 0;

        if (hasBanner(benefitBanner)) {
            totalItemCount += 1;
        }

        if (hasHeader) {
            totalItemCount += 1;
        }

        totalItemCount += items.size();

        if (hasFooter) {
            totalItemCount += 1;
        }

        return totalItemCount;
    }

    /**
     * Counts the rows ahead of the first item: 0, 1 or 2 depending on banner and header. Positions
     * minus this value give item indices.
     */
    private int getHeaderCount() {
        int headerCount = 0;
        if (hasBanner(benefitBanner)) {
            headerCount++;
        }

        if (hasHeader) {
            headerCount++;
        }
        return headerCount;
    }

    /**
     * Fills a list row for the item at position minus the header rows. It first flushes pending
     * bindings, forces the shipping badge visible and adds the strike-through flag to the original
     * price. Each later block then sets the visibility of the views it handles in every branch, so
     * a recycled row keeps no visibility from an earlier item.
     */
    private void bindItem(RecyclerView.ViewHolder holder, final int position) {
        ListItemHolder listItemHolder = (ListItemHolder) holder;
        listItemHolder.reset();

        int index = position - getHeaderCount();
        final ShockingDealCategoryItem item = items.get(index);

        String languageId = LocaleUtil.getLanguageId();


        listItemHolder.binding.shippingBadgeText.setVisibility(View.VISIBLE);
        listItemHolder.binding.originalPriceText.setPaintFlags(listItemHolder.binding.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (item.bannerImage != null && !item.bannerImage.isEmpty()) {
            Picasso.with(context).load(item.bannerImage).error(R.drawable.placeholder_deal_product).placeholder(R.drawable.placeholder_deal_product).into(listItemHolder.binding.productImage);
        } else {
            Picasso.with(context).cancelRequest(listItemHolder.binding.productImage);
            listItemHolder.binding.productImage.setImageDrawable(null);
        }
        if (item.isHighlight) {
            listItemHolder.binding.highlightView.setVisibility(View.VISIBLE);
        } else {
            listItemHolder.binding.highlightView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.isOverseaShipping)) {
            if (item.isOverseaShipping.equalsIgnoreCase("y")) {
                listItemHolder.binding.overseaShippingView.setVisibility(View.VISIBLE);
            } else {
                listItemHolder.binding.overseaShippingView.setVisibility(View.GONE);
            }
        } else {
            listItemHolder.binding.overseaShippingView.setVisibility(View.GONE);
        }

        if (item.freeInstallmentYn != null && item.freeInstallmentYn.equalsIgnoreCase("y")) {
            listItemHolder.binding.freeInstallmentView.setVisibility(View.VISIBLE);
        } else {
            listItemHolder.binding.freeInstallmentView.setVisibility(View.GONE);
        }

        if (item.isFreeShipping.equals("Y")) {
            listItemHolder.binding.shippingBadgeText.setVisibility(View.VISIBLE);
            listItemHolder.binding.shippingBadgeText.setText(context.getString(R.string.msg_product_detail_shipping_free));
            listItemHolder.binding.shippingBadgeText.setTextColor(context.getResources().getColor(R.color.b_productlist_shipping));
            listItemHolder.binding.shippingBadgeText.setBackgroundResource(R.drawable.filter_point_background);
        } else if (item.isAppCdtFreeYn.equals("Y")) {
            listItemHolder.binding.shippingBadgeText.setVisibility(View.VISIBLE);
            listItemHolder.binding.shippingBadgeText.setText(context.getString(R.string.msg_product_detail_shipping_free2));
            listItemHolder.binding.shippingBadgeText.setTextColor(context.getResources().getColor(R.color.b_productlist_ship_c));
            listItemHolder.binding.shippingBadgeText.setBackgroundResource(R.drawable.filter_shipping_background);
        } else {
            listItemHolder.binding.shippingBadgeText.setVisibility(View.GONE);
        }

        // A missing or empty grade is written back into the item as "0". Grades below 4 hide the
        // rating image, exactly 4 shows the satisfied icon, and anything higher, such as 5, shows
        // the very-satisfied icon.
        if (item.satisfyGrade == null || item.satisfyGrade.equals("")) {
            item.satisfyGrade = "0";
        }

        if (Integer.parseInt(item.satisfyGrade) < 4) {
            listItemHolder.binding.ratingImage.setVisibility(View.INVISIBLE);
        } else {
            listItemHolder.binding.ratingImage.setVisibility(View.VISIBLE);
            if (Integer.parseInt(item.satisfyGrade) == 4) {
                listItemHolder.binding.ratingImage.setImageResource(R.drawable.s_satisfy);
            } else {
                listItemHolder.binding.ratingImage.setImageResource(R.drawable.s_verysatisfy);
            }
        }

        // The null check is on productDisplayName, while the text shown is productName.
        if (item.productDisplayName != null) {
            listItemHolder.binding.productNameText.setText(item.productName);
        } else {
            listItemHolder.binding.productNameText.setText("");
        }

        // A missing rate is written back into the item as 0. Rates 0 through 4 show the
        // no-discount view and hide the original price. From 5 upward the rate and the
        // struck-through original price are shown; for example 12 displays "12".
        if (item.discountRate == null) {
            item.discountRate = 0;
        }
        if (item.discountRate == 0) {
            listItemHolder.binding.originalPriceText.setVisibility(View.INVISIBLE);
            listItemHolder.binding.discountView.setVisibility(View.GONE);
            listItemHolder.binding.noDiscountView.setVisibility(View.VISIBLE);
        } else if (item.discountRate < 5) {
            listItemHolder.binding.originalPriceText.setVisibility(View.INVISIBLE);
            listItemHolder.binding.discountView.setVisibility(View.GONE);
            listItemHolder.binding.noDiscountView.setVisibility(View.VISIBLE);
        } else {
            listItemHolder.binding.discountView.setVisibility(View.VISIBLE);
            listItemHolder.binding.discountRateText.setText(String.valueOf(item.discountRate));
            listItemHolder.binding.originalPriceText.setVisibility(View.VISIBLE);
            listItemHolder.binding.originalPriceText.setText(item.originalPrice);
            listItemHolder.binding.noDiscountView.setVisibility(View.GONE);
        }

        listItemHolder.binding.dealPriceText.setText(item.dealPrice);

        // Sold-out wins: it chooses a Thai or default background by language id and hides the
        // almost-sold-out badge. That badge is only considered for items that are not sold out.
        if (item.isSoldOut.equals("true")) {
            if (languageId.equals("th")) {
                listItemHolder.binding.soldOutView.setBackgroundResource(R.drawable.shocking_sold_out_th_bkg);
            } else {
                listItemHolder.binding.soldOutView.setBackgroundResource(R.drawable.shocking_sold_out_bkg);
            }
            listItemHolder.binding.soldOutView.setVisibility(View.VISIBLE);
            listItemHolder.binding.almostSoldOutView.setVisibility(View.INVISIBLE);
        } else {
            listItemHolder.binding.soldOutView.setVisibility(View.GONE);
            listItemHolder.binding.almostSoldOutView.setVisibility(item.isAlmostSoldOut.equals("true") ? View.VISIBLE : View.INVISIBLE);

        }

        // Commas are removed before parsing, so "1,234" reads as 1234 and is shown as given. A
        // count of 5 or more shows the text and label; an empty value or a count up to 4 shows the
        // low-sales view instead.
        Integer totalSold = TextUtils.isEmpty(item.totalSold) ? null : Integer.parseInt(item.totalSold.replaceAll(",", ""));
        if (totalSold != null && totalSold > 4) {
            listItemHolder.binding.totalSoldText.setText(item.totalSold);
            listItemHolder.binding.totalSoldText.setVisibility(View.VISIBLE);
            listItemHolder.binding.totalSoldLabel.setVisibility(View.VISIBLE);
            listItemHolder.binding.lowSalesView.setVisibility(View.GONE);
        } else {
            listItemHolder.binding.totalSoldText.setVisibility(View.GONE);
            listItemHolder.binding.totalSoldLabel.setVisibility(View.GONE);
            listItemHolder.binding.lowSalesView.setVisibility(View.VISIBLE);
        }

        // A tap reports the position captured at this bind together with the item object.
        listItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onShockingDealClick(position, item);
            }
        });
    }

    /**
     * Fills a grid cell much like bindItem fills a list row, with some differences. The
     * strike-through flag is set once in GridItemHolder, and the name is set only when productName
     * is non-null. Yes-flags and true-flags compare case-insensitively, and the almost-sold-out
     * badge is decided independently of sold-out.
     */
    private void bindGridItem(RecyclerView.ViewHolder holder, final int position) {
        int index = position - getHeaderCount();
        final GridItemHolder gridItemHolder = (GridItemHolder) holder;
        gridItemHolder.reset();

        final ShockingDealCategoryItem item = items.get(index);
        if (item.productName != null) {
            gridItemHolder.binding.productNameText.setText(item.productName);
        }

        if (item.discountRate == null) {
            item.discountRate = 0;
        }

        // Rate 0 removes both the discount view and the original price. Rates 1 to 4 keep the
        // discount view's space (INVISIBLE) while still hiding the price. From 5 upward both are
        // shown.
        if (item.discountRate == 0) {
            gridItemHolder.binding.discountView.setVisibility(View.GONE);
            gridItemHolder.binding.originalPriceText.setVisibility(View.GONE);
            gridItemHolder.binding.noDiscountView.setVisibility(View.VISIBLE);

        } else if (item.discountRate < 5) {
            gridItemHolder.binding.discountView.setVisibility(View.INVISIBLE);
            gridItemHolder.binding.originalPriceText.setText(item.originalPrice);
            gridItemHolder.binding.originalPriceText.setVisibility(View.GONE);
            gridItemHolder.binding.noDiscountView.setVisibility(View.VISIBLE);
        } else {
            gridItemHolder.binding.discountView.setVisibility(View.VISIBLE);
            gridItemHolder.binding.discountRateText.setText(String.valueOf(item.discountRate));
            gridItemHolder.binding.originalPriceText.setText(item.originalPrice);
            gridItemHolder.binding.originalPriceText.setVisibility(View.VISIBLE);
            gridItemHolder.binding.noDiscountView.setVisibility(View.GONE);
        }

        gridItemHolder.binding.dealPriceText.setText(item.dealPrice);

        if (item.productImg != null && !item.productImg.isEmpty()) {
            Picasso.with(context).load(item.productImg).error(R.drawable.placeholder_product).into(gridItemHolder.binding.productImage);
        } else {
            Picasso.with(context).cancelRequest(gridItemHolder.binding.productImage);
            gridItemHolder.binding.productImage.setImageDrawable(null);
        }

        // Same grade rule as bindItem: a missing grade becomes "0", below 4 hides the image, 4 is
        // satisfied, and higher is very satisfied.
        if (TextUtils.isEmpty(item.satisfyGrade)) {
            item.satisfyGrade = "0";
        }

        if (Integer.parseInt(item.satisfyGrade) < 4) {
            gridItemHolder.binding.ratingImage.setVisibility(View.INVISIBLE);
        } else {
            gridItemHolder.binding.ratingImage.setVisibility(View.VISIBLE);
            if (Integer.parseInt(item.satisfyGrade) == 4) {
                gridItemHolder.binding.ratingImage.setImageResource(R.drawable.s_satisfy);
            } else {
                gridItemHolder.binding.ratingImage.setImageResource(R.drawable.s_verysatisfy);
            }
        }

        gridItemHolder.binding.shippingBadgeText.setVisibility(View.VISIBLE);

        final String languageId = LocaleUtil.getLanguageId();

        if (item.freeInstallmentYn != null && item.freeInstallmentYn.equalsIgnoreCase("y")) {
            gridItemHolder.binding.freeInstallmentView.setVisibility(View.VISIBLE);
        } else {
            gridItemHolder.binding.freeInstallmentView.setVisibility(View.GONE);
        }

        if (item.isFreeShipping.equalsIgnoreCase("Y")) {
            gridItemHolder.binding.shippingBadgeText.setVisibility(View.VISIBLE);
            gridItemHolder.binding.shippingBadgeText.setText(context.getString(R.string.msg_product_detail_shipping_free));
            gridItemHolder.binding.shippingBadgeText.setTextColor(context.getResources().getColor(R.color.b_productlist_shipping));
            gridItemHolder.binding.shippingBadgeText.setBackgroundResource(R.drawable.filter_point_background);
        } else if (item.isAppCdtFreeYn.equalsIgnoreCase("Y")) {
            gridItemHolder.binding.shippingBadgeText.setVisibility(View.VISIBLE);
            gridItemHolder.binding.shippingBadgeText.setText(context.getString(R.string.msg_product_detail_shipping_free2));
            gridItemHolder.binding.shippingBadgeText.setTextColor(context.getResources().getColor(R.color.b_productlist_ship_c));
            gridItemHolder.binding.shippingBadgeText.setBackgroundResource(R.drawable.filter_shipping_background);
        } else {
            gridItemHolder.binding.shippingBadgeText.setVisibility(View.GONE);
        }

        // The oversea label is made visible here only on the yes branch; the other branches hide
        // only the enclosing view.
        if (!TextUtils.isEmpty(item.isOverseaShipping)) {
            if (item.isOverseaShipping.equalsIgnoreCase("y")) {
                gridItemHolder.binding.overseaShippingView.setVisibility(View.VISIBLE);
                gridItemHolder.binding.overseaShippingLabel.setVisibility(View.VISIBLE);
            } else {
                gridItemHolder.binding.overseaShippingView.setVisibility(View.GONE);
            }
        } else {
            gridItemHolder.binding.overseaShippingView.setVisibility(View.GONE);
        }

        // Total sale
        if (TextUtils.isEmpty(item.totalSold)) {
            // An empty count is written back as "0". After removing commas, a value below 5 shows
            // the low-sales view; for example "4" shows low sales, while "1,200" shows the text as
            // given.
            item.totalSold = "0";
        }

        if (Integer.parseInt(ValueUtil.toStringOrDefault(item.totalSold, "0").replace(",", "")) < 5) {
            gridItemHolder.binding.lowSalesView.setVisibility(View.VISIBLE);
            gridItemHolder.binding.totalSoldLabel.setVisibility(View.GONE);
            gridItemHolder.binding.totalSoldText.setVisibility(View.GONE);
        } else {
            gridItemHolder.binding.totalSoldText.setText(item.totalSold);
            gridItemHolder.binding.lowSalesView.setVisibility(View.GONE);
            gridItemHolder.binding.totalSoldLabel.setVisibility(View.VISIBLE);
            gridItemHolder.binding.totalSoldText.setVisibility(View.VISIBLE);
        }

        if (item.isSoldOut.equalsIgnoreCase("true")) {
            if (languageId.equalsIgnoreCase("th")) {
                gridItemHolder.binding.soldOutView.setBackgroundResource(R.drawable.shocking_sold_out_th_bkg);
            } else {
                gridItemHolder.binding.soldOutView.setBackgroundResource(R.drawable.shocking_sold_out_bkg);
            }
            gridItemHolder.binding.soldOutView.setVisibility(View.VISIBLE);
        } else {
            gridItemHolder.binding.soldOutView.setVisibility(View.GONE);
        }

        if (item.isAlmostSoldOut.equalsIgnoreCase("true")) {
            gridItemHolder.binding.almostSoldOutView.setVisibility(View.VISIBLE);
        } else {
            gridItemHolder.binding.almostSoldOutView.setVisibility(View.GONE);
        }

        gridItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onShockingDealClick(position, item);
            }
        });
    }

    /**
     * Shows the chosen banner when hasBanner accepts it and it has an image. The image path goes
     * through ApiHelper.toAbsoluteUrl, a tap reaches onBenefitBannerClick only when the banner has
     * a link, and extraText is parsed as the background color. Otherwise the row stays visible
     * with the placeholder set as the image view's background.
     */
    private void bindBanner(RecyclerView.ViewHolder holder) {
        final BannerHolder bannerHolder = (BannerHolder) holder;
        bannerHolder.reset();
        if (hasBanner(benefitBanner) && !TextUtils.isEmpty(benefitBanner.bnnrImage)) {
            String bannerImage = ApiHelper.toAbsoluteUrl(benefitBanner.bnnrImage);
            Picasso.with(context).load(bannerImage).error(R.drawable.placeholder_deal_banner).placeholder(R.drawable.placeholder_deal_banner).into(bannerHolder.binding.bannerImage);

            bannerHolder.binding
                    .getRoot()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(benefitBanner.bnnrLink)) {
                                itemClickListener
                                        .onBenefitBannerClick(benefitBanner);
                            }
                        }
                    });

            bannerHolder.binding.getRoot().setVisibility(View.VISIBLE);

            // A null or unparseable extraText falls back to white. Color.parseColor accepts forms
            // such as #RRGGBB and #AARRGGBB.
            try {
                bannerHolder.binding.bannerBackground
                        .setBackgroundColor(Color
                                .parseColor(benefitBanner.extraText));
            } catch (IllegalArgumentException | NullPointerException ex) {
                bannerHolder.binding.bannerBackground.setBackgroundColor(context
                        .getResources().getColor(R.color.white));
            }

        } else {
            bannerHolder.binding.bannerImage.setBackgroundResource(R.drawable.placeholder_deal_banner);
            bannerHolder.binding.getRoot().setVisibility(View.VISIBLE);
        }


    }

    /**
     * Passes the footer listener on every bind, so a listener set after the footer was created
     * takes effect at the next rebind.
     */
    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterHolder footerHolder = (FooterHolder) holder;
        footerHolder.binding.footerView.setFooterClick(footerClickListener);
    }

    /**
     * A banner counts when it is non-null and has an image or a link. One with only a link still
     * occupies position 0 and shows the placeholder.
     */
    private boolean hasBanner(BenefitBanner bannerItem) {
        if (bannerItem != null && (!TextUtils.isEmpty(bannerItem.bnnrImage) || !TextUtils
                .isEmpty(bannerItem.bnnrLink))) {
            return true;
        }

        return false;
    }

    /**
     * Picks a uniformly random index in [0, size): ThreadLocalRandom from API 21 on, a new Random
     * below that. For example 3 banners give 0, 1 or 2. Returns null for a null or empty pool.
     */
    private BenefitBanner pickRandomBanner() {
        if (bannerList != null && !bannerList.isEmpty()) {
            int length = bannerList.size();
            int position;

            if (Build.VERSION.SDK_INT >= 21) {
                position = ThreadLocalRandom.current().nextInt(0, length);
            } else {
                position = 0 + new Random().nextInt(length - 0);
            }

            return bannerList.get(position);
        }
        return null;
    }

    /**
     * Adds to the current list, which must be non-null and modifiable, and notifies only the new
     * range. Insertion starts at the old size, or one before it when a footer exists so the new
     * rows go ahead of it. For example 2 header rows, 10 items and a footer give 13, so 5 new
     * items are reported at 12 to 16. Also clears isLoading so the scroll listener may ask again.
     */
    public void appendItems(List<ShockingDealCategoryItem> items) {
        previousItemCount = getItemCount();
        this.items.addAll(items);
        notifyItemRangeInserted(hasFooter ? previousItemCount - 1 : previousItemCount, items.size());
        previousItemCount = getItemCount();
        if (isLoading) {
            isLoading = false;
        }
    }

    /**
     * Covers loads that add no items, so later scrolling can trigger another request.
     */
    public void onLoadFinished() {
        isLoading = false;
    }

    /**
     * Replaces the items and the banner pool but keeps the current banner. A new banner is picked
     * only when none was chosen yet; reshuffleBanner forces a new pick.
     */
    public void setData(List<ShockingDealCategoryItem> items, List<BenefitBanner> bannerList) {
        this.items = items;
        this.bannerList = bannerList;
        if (benefitBanner == null) { // only pick if empty
            this.benefitBanner = pickRandomBanner();
        }
        notifyDataSetChanged();
    }

    /**
     * Changes the banner without notifying the RecyclerView, so it appears only when rows are next
     * rebound.
     */
    public void reshuffleBanner() {
        this.benefitBanner = pickRandomBanner();
    }

    public void setItems(ArrayList<ShockingDealCategoryItem> shockingItems) {
        this.items = shockingItems;
        notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreDisabled = !loadMoreEnabled;
    }

    /**
     * Acts only with a LinearLayoutManager, which GridLayoutManager extends. With any other layout
     * manager no listener is added and load-more never fires.
     */
    private void attachScrollListener(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx,
                              int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    itemCount = getItemCount();

                    if (itemCount == 0) {
                        return;
                    }

                    lastVisiblePosition = linearLayoutManager
                            .findLastVisibleItemPosition();

                    // Requests more when the last visible position comes within three of the end;
                    // with 20 rows, position 17 satisfies 20 <= 17 + 3. isLoading is raised before
                    // the call so later scroll events do not repeat the request.
                    if (!isLoading && !loadMoreDisabled && itemCount <= (lastVisiblePosition + 3) && loadMoreListener != null) {
                        isLoading = true;
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {
        public FooterItemBinding binding;

        public FooterHolder(FooterItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderBinding binding;

        public HeaderHolder(HeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {
        public BannerBinding binding;

        public BannerHolder(BannerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Runs pending data-binding updates immediately, before the bind methods set views
         * directly.
         */
        public void reset() {
            this.binding.executePendingBindings();
        }
    }

    public static class GridItemHolder extends RecyclerView.ViewHolder {
        public GridItemBinding binding;

        public GridItemHolder(GridItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Replaces the layout's paint flags with strike-through plus anti-alias once per cell.
            // Binding never clears them.
            this.binding.originalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        public void reset() {
            this.binding.executePendingBindings();
        }
    }

    public static class ListItemHolder extends RecyclerView.ViewHolder {
        public SearchResultBinding binding;

        public ListItemHolder(SearchResultBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void reset() {
            this.binding.executePendingBindings();
        }
    }
}
