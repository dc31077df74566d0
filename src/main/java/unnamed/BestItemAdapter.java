/*
 * Feeds a two-column RecyclerView grid of ranked product cards, with an optional full-width banner
 * pager at row 0 and an optional full-width footer as the last row. Adapter positions map to list
 * indexes by subtracting one when banners exist. getItemCount refreshes that banner flag on every
 * call, so the span, view-type and bind methods all read the same value. The constructor installs
 * the grid and a scroll listener that sets loading and asks for the next page; appendItems then
 * inserts that page before the footer and clears loading. Card taps go through one shared listener
 * that reads a tag holding the item index and the item.
 */
package unnamed;

import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import th.co.lorlelin.app.models.bestitem.BestItemBanner;
import th.co.lorlelin.app.models.bestitem.BestItemData;
import th.co.lorlelin.app.models.hometab.BestItem;

public class BestItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row view types; the footer type is the literal 3, used in getItemViewType and
     * onCreateViewHolder.
     */
    private final int TYPE_BANNER = 0;
    private final int TYPE_ITEM = 2;
    private FragmentActivity activity;
    private List<BestItem> items;
    private List<BestItemBanner> banners;
    private BestItemClickListener itemClickListener;
    private RecyclerView recyclerView;
    /**
     * Last fully visible adapter position, refreshed on each scroll event and compared with
     * totalCount to decide when to request a page.
     */
    private int lastVisiblePosition;
    private OnLoadMoreListener loadMoreListener;
    private FooterClickListener footerClickListener;
    private int totalCount;
    private View.OnClickListener onClickListener = null;
    /**
     * True from the moment a page is requested until appendItems receives it; while true,
     * scrolling requests nothing more. It is public, so outside code can also reset it.
     */
    public boolean loading = false;
    private boolean noMore = false;
    /**
     * Whether row 0 is the banner; set in the constructor and again in every getItemCount call.
     */
    private boolean hasBanners = false;
    private boolean hasFooter = false;
    private String categoryName = "";

    public BestItemAdapter(FragmentActivity activity, List<BestItem> bestItems,
                           List<BestItemBanner> bestItemBanners, RecyclerView rv, boolean showFooter) {
        this.activity = activity;
        items = bestItems;
        banners = bestItemBanners;
        recyclerView = rv;
        hasFooter = showFooter;

        // Banners count only when the list is non-null and non-empty; with none, item rows start
        // at position 0.
        hasBanners = (banners == null || banners.isEmpty()) ? false : true;
        // One listener serves every card: bindItemHolder stores a BestItemTag on each card, and a
        // click forwards that tag's item index and item to itemClickListener when one is set.
        // Views without a tag are ignored.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (null != tag) {
                    BestItemTag bt = (BestItemTag) tag;
                    if (null != itemClickListener)
                        itemClickListener.onBestItemClick(bt.position, bt.item);
                }
            }
        };

        if (recyclerView != null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2); // 2 Columns
            // The banner and footer take both columns and cards take one. Example: a banner, four
            // items and a footer give six rows; rows 0 and 5 span 2, and rows 1 to 4 fill two
            // lines of two cards.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int pos) {
                    // The footer test comes first, so when the footer is the only row it still
                    // gets the full width.
                    if (pos >= getItemCount() - 1 && hasFooter) { //When footer needs to be shown
                        return 2;
                    } else if (hasBanners && pos <= 0) // 0 index is for Banner
                        return 2;
                    else
                        return 1;
                }
            });
            recyclerView.setLayoutManager(gridLayoutManager);
            // addPaginationListener only attaches when the layout manager is a GridLayoutManager,
            // which the line above guarantees.
            addPaginationListener(recyclerView);
        }
    }

    public void setFooterClickListener(FooterClickListener listener) {
        footerClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case TYPE_ITEM:
                holder = createItemHolder(parent);
                break;
            case 3: // footer
                holder = createFooterHolder(parent);
                break;
            // Unknown view types fall through to the banner holder along with TYPE_BANNER.
            case TYPE_BANNER:
            default:
                holder = createBannerHolder(parent);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        if (BestItemViewHolder.class.isAssignableFrom(holder.getClass())) {
            // When a banner occupies row 0, card positions are shifted back by one, so adapter
            // position 1 binds items.get(0).
            bindItemHolder(holder, pos - ((hasBanners) ? 1 : 0));
        } else if (FooterViewHolder.class.isAssignableFrom(holder.getClass())) {
            FooterViewHolder fh = (FooterViewHolder) holder;
            // The footer only receives the click listener; it is set on every bind, so a listener
            // set later reaches the footer the next time it is bound.
            fh.binding.footerView.setFooterClick(footerClickListener);
        } else if (BannerViewHolder.class.isAssignableFrom(holder.getClass())) {
            bindBannerHolder(holder);
        }
    }

    /**
     * Counts the items, plus one banner row and one footer row when present. Example: 10 items
     * with banners and a footer give 12 rows.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (items != null && items.size() > 0) {
            count = items.size();
        }
        // The assignment inside the condition refreshes hasBanners from the current list, so
        // banner changes from setData reach getItemViewType, getSpanSize and onBindViewHolder once
        // this runs.
        if (hasBanners = (banners != null && !banners.isEmpty())) //If banner list is null or empty, do not add
            count++;
        if (hasFooter) // Footer should be last element
            ++count;

        return count;
    }

    @Override
    public int getItemViewType(int pos) {
        // Only the last position can be the footer; pos >= count - 1 matches exactly that row.
        if (pos >= getItemCount() - 1 && hasFooter) { //When footer needs to be shown
            return 3;
        } else if (hasBanners && pos <= 0) { // 0 index is for Banner
            return TYPE_BANNER;
        }
        return TYPE_ITEM;
    }

    /**
     * Appends a page after the current items and notifies only the inserted range, which keeps the
     * footer as the last row. items must be non-null because addAll is called on it directly; a
     * null page changes nothing and leaves loading as it was.
     */
    public void appendItems(ArrayList<BestItem> list) {
        if (list != null) {
            // The insert position is the row count without the footer, banner included. Example: a
            // banner, 10 items and a footer give 12 rows, so a 5-item page lands at positions 11
            // to 15 and the footer moves to 16.
            int previousCount = getItemCount() - (hasFooter ? 1 : 0);
            items.addAll(list);
            notifyItemRangeInserted(previousCount, list.size());
            // Clearing loading lets the scroll listener request the following page.
            if (loading) {
                loading = false;
            }
        }
    }

    private FooterViewHolder createFooterHolder(ViewGroup base) {
        FooterItemBinding binding = FooterItemBinding.inflate(LayoutInflater.from(base.getContext()), base, false);
        FooterViewHolder footer = new FooterViewHolder(binding);
        return footer;
    }

    /**
     * Builds a fresh pager adapter over the banner list on every bind and passes it categoryName,
     * so setCategoryName must run before the banner row is bound for its value to be used. With no
     * banners the view is left untouched.
     */
    private void bindBannerHolder(RecyclerView.ViewHolder holder) {
        if (banners == null || banners.size() == 0) {
            return;
        }
        final BannerViewHolder bannerHolder = (BannerViewHolder) holder;
        // Pending data-binding work is flushed before the views are changed directly.
        bannerHolder.executeBindings();
        ItemPagerAdapter adapter = new ItemPagerAdapter(bannerHolder.binding.bannerPager, (List) banners, true);
        adapter.setGaCategory(categoryName);
        adapter.setGaAction("BestItemBanner");
        bannerHolder.binding.bannerPager.setAdapter(adapter);
        bannerHolder.binding.bannerPager.setVisibility(View.VISIBLE);
    }

    /**
     * pos here is the item index, not the adapter position; it selects the item, sets the rank
     * number and goes into the click tag.
     */
    private void bindItemHolder(RecyclerView.ViewHolder holder, final int pos) {
        BestItemViewHolder m = (BestItemViewHolder) holder;
        m.executeBindings();
        BestItem item = items.get(pos);

        // With no image URL, any in-flight load for this recycled view is cancelled so it cannot
        // overwrite the placeholder.
        if (item.img1 != null && !item.img1.isEmpty()) {
            Picasso.with(activity).load(item.img1).error(R.drawable.placeholder_product).placeholder(R.drawable.placeholder_product).fit().into(m.binding.thumbnail);
        } else {
            Picasso.with(activity).cancelRequest(m.binding.thumbnail);
            m.binding.thumbnail.setImageResource(R.drawable.placeholder_product);
        }

        m.binding.title.setText(item.prdNm);
        m.binding.price.setText(item.prc2);
        // ORing in the strike-through flag can be repeated harmlessly when a recycled card is
        // bound again.
        m.binding.originalPrice.setPaintFlags(m.binding.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Prices have three tiers on dis: 0, below 5, and 5 or more. With no discount, the
        // original price is hidden with INVISIBLE, which keeps its space. A non-deal card whose
        // prc1 differs from prc2 still shows prc1 struck through.
        if (item.dis.intValue() == 0) {
            m.binding.originalPrice.setVisibility(View.INVISIBLE);
            if (item.dealYn.equalsIgnoreCase("Y")) {
                m.binding.dealLabel.setVisibility(View.VISIBLE);
            } else {
                if (false == item.prc1.equals(item.prc2)) {
                    m.binding.originalPrice.setVisibility(View.VISIBLE);
                    m.binding.originalPrice.setText(item.prc1);
                }
                m.binding.dealLabel.setVisibility(View.GONE);
            }
            m.binding.discountLayout.setVisibility(View.GONE);
        } else if (item.dis.intValue() < 5) {
            m.binding.originalPrice.setText(item.prc1);
            if (item.dealYn.equals("Y")) {
                m.binding.discountLayout.setVisibility(View.GONE);
                m.binding.originalPrice.setVisibility(View.INVISIBLE);
                m.binding.dealLabel.setVisibility(View.VISIBLE);
            } else {
                m.binding.dealLabel.setVisibility(View.GONE);
                m.binding.discount.setText(String.valueOf(item.dis));
                m.binding.discountLayout.setVisibility(View.VISIBLE);
                m.binding.originalPrice.setVisibility(View.VISIBLE);
            }
        } else {
            // A discount of 5 or more always shows the discount figure and the original price,
            // whether or not the card is a deal.
            m.binding.dealLabel.setVisibility(View.GONE);
            m.binding.originalPrice.setText(item.prc1);
            m.binding.discount.setText(String.valueOf(item.dis));
            m.binding.discountLayout.setVisibility(View.VISIBLE);
            m.binding.originalPrice.setVisibility(View.VISIBLE);
        }

        // Ranks are 1-based item indexes: indexes 0 to 2 get the top badge, 3 to 99 get the normal
        // badge, and from index 100 on no rank is shown.
        int positionNo = pos + 1;
        if (positionNo <= 100) {
            m.binding.rankView.setVisibility(View.VISIBLE);
            m.binding.rankView.setText(String.valueOf(positionNo));
            if (positionNo <= 3) {
                m.binding.rankView.setBackgroundResource(R.drawable.rank_badge_top);
            } else {
                m.binding.rankView.setBackgroundResource(R.drawable.rank_badge);
            }
        } else {
            m.binding.rankView.setVisibility(View.GONE);
        }

        LocaleUtil.getLanguageId();
        // The flag matches "y" in either case; a null or empty value hides the icon.
        if (!TextUtils.isEmpty(item.isOverseaShipping) && item.isOverseaShipping.equalsIgnoreCase("y")) {
            m.binding.overseaShippingIcon.setVisibility(View.VISIBLE);

        } else {
            m.binding.overseaShippingIcon.setVisibility(View.GONE);
        }

        if (item.freeInstallmentYn != null && item.freeInstallmentYn.equalsIgnoreCase("y")) {
            m.binding.installmentIcon.setVisibility(View.VISIBLE);
        } else {
            m.binding.installmentIcon.setVisibility(View.GONE);
        }

        // Free shipping takes precedence over isAppCdtFreeYn. Each case sets the text, colour and
        // background, so a recycled label never keeps the other style.
        if (item.isFreeShipping != null && item.isFreeShipping.equalsIgnoreCase("y")) {
            m.binding.shippingLabel.setVisibility(View.VISIBLE);
            m.binding.shippingLabel.setText(activity.getString(R.string.msg_product_detail_shipping_free));
            m.binding.shippingLabel.setTextColor(activity.getResources().getColor(R.color.b_productlist_shipping));
            m.binding.shippingLabel.setBackgroundResource(R.drawable.filter_point_background);
        } else if (item.isAppCdtFreeYn != null && item.isAppCdtFreeYn.equalsIgnoreCase("Y")) {
            m.binding.shippingLabel.setVisibility(View.VISIBLE);
            m.binding.shippingLabel.setText(activity.getString(R.string.msg_product_detail_shipping_free2));
            m.binding.shippingLabel.setTextColor(activity.getResources().getColor(R.color.b_productlist_ship_c));
            m.binding.shippingLabel.setBackgroundResource(R.drawable.filter_shipping_background);
        } else {
            m.binding.shippingLabel.setVisibility(View.GONE);
        }

        if (item.dealYn != null && item.dealYn.equals("Y")) {
            m.binding.dealIcon.setVisibility(View.VISIBLE);
        } else {
            m.binding.dealIcon.setVisibility(View.GONE);
        }

        // An empty grade is written back into the item as "0", so it parses and hides the icon.
        // Grades 5 and 4 show different icons, and anything below 4 hides the icon.
        if (item.satisfyGrade.isEmpty()) {
            item.satisfyGrade = "0";
        }
        if (Integer.parseInt(item.satisfyGrade) >= 4) {
            if (Integer.parseInt(item.satisfyGrade) == 5) {
                m.binding.gradeIcon.setVisibility(View.VISIBLE);
                m.binding.gradeIcon.setImageResource(R.drawable.s_satisfy);
            } else {
                m.binding.gradeIcon.setVisibility(View.VISIBLE);
                m.binding.gradeIcon.setImageResource(R.drawable.s_verysatisfy);
            }
        } else {
            m.binding.gradeIcon.setVisibility(View.GONE);
        }

        // The tag carries the item index and the item that the shared click listener reads.
        BestItemTag bt = new BestItemTag(pos, item);
        m.itemView.setTag(bt);

        m.itemView.setOnClickListener(onClickListener);
    }

    private BestItemViewHolder createItemHolder(ViewGroup base) {
        ProductCardBinding binding = ProductCardBinding.inflate(LayoutInflater.from(base.getContext()), base, false);
        BestItemViewHolder holder = new BestItemViewHolder(binding);
        return holder;
    }

    private BannerViewHolder createBannerHolder(ViewGroup base) {
        BestItemBannerBinding binding = BestItemBannerBinding.inflate(LayoutInflater.from(base.getContext()), base, false);
        BannerViewHolder holder = new BannerViewHolder(binding);
        return holder;
    }

    /**
     * Clears and reuses the existing list when there is one, then redraws every row; a null
     * argument leaves the list empty.
     */
    public void replaceItems(ArrayList<BestItem> list) {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<BestItem>();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setData(BestItemData data) {
        // Both lists are cleared in place, and they may be the lists passed to the constructor.
        // The view is notified after every call.
        boolean toNotify = true;
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<BestItem>();
        }
        if (banners != null) {
            banners.clear();
        } else {
            banners = new ArrayList<BestItemBanner>();
        }
        if (data != null && data.response != null && data.response.bestItemList != null) {
            items.addAll(data.response.bestItemList);
            toNotify = true;
        }
        if (data != null && data.response != null && data.response.bannerListItem != null) {
            banners.addAll(data.response.bannerListItem);
            toNotify = true;
        }
        if (toNotify) {
            notifyDataSetChanged();
        }

    }

    public void setNoMore(boolean no_more) {
        noMore = !no_more;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setItemClickListener(BestItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * On every scroll event, requests a page when nothing is loading, noMore is false, a listener
     * is set and the last fully visible row is within three of the end. Example: with 20 rows and
     * a last visible position of 17, 20 <= 20 holds, so onLoadMore runs once and waits until
     * appendItems clears loading.
     */
    private void addPaginationListener(RecyclerView rv) {
        if (rv.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) rv.getLayoutManager();
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalCount = getItemCount();
                    // With no rows there is nothing to page from.
                    if (totalCount == 0) return;
                    lastVisiblePosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (!loading && !noMore && totalCount <= (lastVisiblePosition + 3)) {
                        if (loadMoreListener != null) {
                            // loading is set before the callback, so an append made synchronously
                            // inside onLoadMore can still clear it.
                            loading = true;
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            });
        }
    }

    /**
     * Holds the footer binding; onBindViewHolder passes it the footer click listener.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterItemBinding binding;

        public FooterViewHolder(FooterItemBinding mBinding) {
            super(mBinding.getRoot());
            binding = mBinding;
        }
    }

    /**
     * Click payload: the item index, with the banner row excluded, and the bound item.
     */
    class BestItemTag {
        int position;
        BestItem item;

        BestItemTag(int pos, BestItem bi) {
            position = pos;
            item = bi;
        }
    }

    /**
     * Card holder; executeBindings flushes pending data-binding work before bindItemHolder sets
     * the views directly.
     */
    class BestItemViewHolder extends RecyclerView.ViewHolder {
        ProductCardBinding binding;

        BestItemViewHolder(ProductCardBinding mBinding) {
            super(mBinding.getRoot());
            binding = mBinding;
        }

        public void executeBindings() {
            binding.executePendingBindings();
        }
    }

    /**
     * Banner row holder; bindBannerHolder flushes its bindings and then installs a new pager
     * adapter on it.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        BestItemBannerBinding binding;

        BannerViewHolder(BestItemBannerBinding mBinding) {
            super(mBinding.getRoot());
            binding = mBinding;
        }

        public void executeBindings() {
            binding.executePendingBindings();
        }
    }
}
