/*
 * Feeds a RecyclerView with one image cell per banner, loading each banner's image with Picasso
 * and passing taps to a ViewClickListener along with the tapped position. Data arrives either
 * through the constructor, which keeps the caller's list object itself, or through setBanners,
 * which copies it into a fresh list and redraws. onCreateViewHolder and onBindViewHolder hand off
 * to createHolder and bindBanner, which do the real work on BannerHolder. The listener has to be
 * set before any cell is tapped, because the click handler calls it directly.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import th.co.lorlelin.app.models.hometab.ExclusiveBanner;

public class ExclusiveBannerAdapter extends RecyclerView.Adapter {
    /**
     * Backing list. It is null when the constructor receives null, in which case getItemCount
     * reports zero rows.
     */
    private ArrayList<ExclusiveBanner> banners;
    private Context context;
    private ViewClickListener listener;

    public void setListener(ViewClickListener listener) {
        this.listener = listener;
    }

    public ExclusiveBannerAdapter(Context context, ArrayList<ExclusiveBanner> items) {
        this.banners = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paret, int itemViewType) {
        return createHolder(paret, itemViewType);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. The inflater
     * comes from the parent's context rather than the stored one.
     */
    public BannerHolder createHolder(ViewGroup parent, int itemViewType) {
        ImageFrameBinding binding = ImageFrameBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        BannerHolder holder = new BannerHolder(binding);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBanner((BannerHolder) holder, position);
    }

    /**
     * Flushes pending bindings, then either loads the banner image at position or clears the view.
     * Clearing also cancels any Picasso request still pending for this recycled view, so an
     * earlier banner's image cannot arrive after the view was reused for a banner without an
     * image.
     */
    public void bindBanner(BannerHolder holder, final int position) {
        if (BannerHolder.class.isAssignableFrom(holder.getClass())) {
            holder.reset();
            ExclusiveBanner item = banners.get(position);

            if (item.bnnrImage != null && !item.bnnrImage.equals("")) {
                Picasso.with(context).load(item.bnnrImage).error(R.drawable.placeholder_banner).placeholder(R.drawable.placeholder_banner).into(holder.binding.image);
            } else {
                Picasso.with(context).cancelRequest(holder.binding.image);
                holder.binding.image.setImageDrawable(null);
            }

            // The handler captures the position as of this bind, so a tap reports the position the
            // row had when it was last bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onViewClick(position, v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return banners != null ? banners.size() : 0;
    }

    /**
     * Copies into a new list, so later changes to the caller's list do not reach the adapter until
     * the next call. A null argument leaves an empty list.
     */
    public void setBanners(ArrayList<ExclusiveBanner> items) {
        this.banners = new ArrayList<>();
        if (items != null) {
            this.banners.addAll(items);
        }
        notifyDataSetChanged();
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {
        public ImageFrameBinding binding;

        public BannerHolder(ImageFrameBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void reset() {
            this.binding.executePendingBindings();
        }
    }
}
