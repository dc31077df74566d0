/*
 * Shows event banner images in a list with an optional footer row, and loads further pages while
 * the list is scrolled. The constructor attaches a scroll listener that sets loading and calls
 * onLoadMore near the end. appendItems inserts the next page before the footer and clears loading,
 * while replaceItems swaps in a new list and redraws. Banner taps send the position and the banner
 * to the banner listener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import th.co.lorlelin.app.models.hometab.EventBanner;

public class EventBannerAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<EventBanner> items;
    private OnLoadMoreListener loadMoreListener;
    private FooterClickListener footerClickListener;
    private boolean hasFooter = false;
    public boolean loading = false;
    private boolean noMore = false;
    private int previousCount = 0;
    private int lastVisiblePosition = 0;
    private int totalCount = 0;
    private BannerClickListener bannerClickListener;

    public EventBannerAdapter(Context c, ArrayList<EventBanner> list,
                              RecyclerView recyclerView, boolean showFooter) {
        items = list;
        context = c;
        hasFooter = showFooter;
        // The scroll listener is added only when the RecyclerView already has a
        // LinearLayoutManager or a subclass of it, so the layout manager must be set before this
        // adapter is built.
        if (recyclerView != null) {
            addPaginationListener(recyclerView);
        }
    }

    public void setFooterClickListener(FooterClickListener listener) {
        footerClickListener = listener;
    }

    public void setBannerClickListener(BannerClickListener listener) {
        bannerClickListener = listener;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh;
        // Type 1 inflates a banner row; any other type inflates the footer.
        if (viewType == 1) {
            vh = new BannerViewHolder((ImageBannerBinding) DataBindingUtil.inflate(
                    LayoutInflater.from(context), R.layout.item_event_banner, viewGroup, false));
        } else {
            vh = new FooterViewHolder((FooterItemBinding) DataBindingUtil.inflate(
                    LayoutInflater.from(context), R.layout.layout_view_footer, viewGroup, false));
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (BannerViewHolder.class.isAssignableFrom(viewHolder.getClass())) {
            final BannerViewHolder holder = (BannerViewHolder) viewHolder;
            holder.executeBindings();
            // The position is used directly as the list index, since there is no header row.
            final EventBanner banner = items.get(position);
            if (banner.bnnrImage != null && !banner.bnnrImage.equals("")) {
                Picasso.with(context).load(banner.bnnrImage).error(R.drawable.placeholder_billboard).placeholder(R.drawable.placeholder_billboard).into(holder.binding.image);
            } else {
                // With no image URL, a pending load is cancelled and the image cleared, so a
                // recycled row shows no earlier banner.
                Picasso.with(context).cancelRequest(holder.binding.image);
                holder.binding.image.setImageDrawable(null);
            }
            // The click captures this bind's position and banner.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bannerClickListener.onBannerClick(position, banner);
                }
            });
        } else if (FooterViewHolder.class.isAssignableFrom(viewHolder.getClass())) {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            // The footer only receives the footer click listener, which is set on every bind.
            holder.binding.footerView.setFooterClick(footerClickListener);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // 2 is the footer, 1 a banner
        return (position >= getItemCount() - 1 && hasFooter) ? 2 : 1;
    }

    @Override
    public int getItemCount() {
        // Example: 8 banners with a footer give 9 rows, with the footer at position 8.
        int temp = (items != null) ? items.size() : 0;
        if (hasFooter) {
            ++temp;
        }
        return temp;
    }

    /**
     * items.size() equals the footer's position, so the page is inserted just before the footer.
     * Example: with 8 banners and a footer, a 4-banner page goes to positions 8 to 11 and the
     * footer moves to 12. A null page changes nothing, loading included.
     */
    public void appendItems(ArrayList<EventBanner> list) {
        if (list != null) {
            previousCount = items.size();
            items.addAll(list);
            notifyItemRangeInserted(previousCount, list.size());
            previousCount = getItemCount();
            if (loading) {
                loading = false;
            }
        }
    }

    public void replaceItems(ArrayList<EventBanner> list) {
        // A new list is created, so the list given to the constructor is no longer changed by this
        // adapter.
        items = new ArrayList<EventBanner>();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setNoMore(boolean no_more) {
        noMore = !no_more;
    }

    protected void addPaginationListener(RecyclerView rv) {
        if (rv.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalCount = getItemCount();
                    if (totalCount == 0) return;
                    // Uses the last partly visible row. Example: with 9 rows and a last visible
                    // position of 6, 9 <= 9 holds, so a page is requested and loading stays true
                    // until appendItems runs.
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (!loading && !noMore && totalCount <= (lastVisiblePosition + 3)) {
                        if (loadMoreListener != null) {
                            // loading is set before the callback, so an append made inside
                            // onLoadMore can still clear it.
                            loading = true;
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            });
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterItemBinding binding;

        FooterViewHolder(FooterItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageBannerBinding binding;

        public BannerViewHolder(ImageBannerBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void executeBindings() {
            binding.executePendingBindings();
        }

    }
}
