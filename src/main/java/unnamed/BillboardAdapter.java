/*
 * Shows billboard banner images and reports each tap, with the banner's position, to a listener.
 * Banners without an image URL are still counted, but their rows are hidden.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import th.co.lorlelin.app.models.hometab.BillboardBanner;

public class BillboardAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<BillboardBanner> banners;
    private ViewClickListener bannerClickListener;

    public BillboardAdapter(Context c, ArrayList<BillboardBanner> list) {
        banners = list;
        context = c;
    }

    public void setBannerClickListener(ViewClickListener listener) {
        bannerClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindBannerHolder((BillboardViewHolder) holder, pos);
    }

    public BillboardViewHolder createBannerHolder(ViewGroup base, int type) {
        ImageOnlyBinding binding = ImageOnlyBinding.inflate(LayoutInflater.from(base.getContext()), base, false);
        BillboardViewHolder holder = new BillboardViewHolder(binding);
        return holder;
    }

    ;

    /**
     * Rows with an image load it with a placeholder, get a click handler and are made visible
     * again, since a recycled row may have been hidden; rows without an image are set GONE.
     */
    public void bindBannerHolder(BillboardViewHolder holder, final int position) {
        if (BillboardViewHolder.class.isAssignableFrom(holder.getClass())) {
            holder.executeBindings();
            BillboardBanner billboardBanner = banners.get(position);
            if (billboardBanner.bnnrImage != null && !billboardBanner.bnnrImage.isEmpty()) {
                Picasso.with(context).load(billboardBanner.bnnrImage).error(R.drawable.placeholder_billboard).
                        placeholder(R.drawable.placeholder_billboard).into(holder.binding.image);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // bannerClickListener is read at click time, so it must be set before any
                        // row is tapped.
                        bannerClickListener.onViewClick(position, v);
                    }
                });
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        }
    }

    ;

    @Override
    public int getItemCount() {
        // The count includes banners whose rows are hidden.
        return (banners != null) ? banners.size() : 0;
    }

    public static class BillboardViewHolder extends RecyclerView.ViewHolder {
        public ImageOnlyBinding binding;

        public BillboardViewHolder(ImageOnlyBinding mBinding) {
            super(mBinding.getRoot());
            binding = mBinding;
        }

        public void executeBindings() {
            binding.executePendingBindings();
        }
    }

}
