/*
 * Shows a sorted list of game prizes in a two-column RecyclerView grid and picks one of three item
 * layouts for each prize. updatePrizes copies and sorts the prize list, then installs a fresh
 * GridLayoutManager. Its span lookup gives special prizes the full width, and the first prize too
 * when the count of non-special prizes is odd. getItemViewType and onCreateViewHolder choose the
 * layout, and onBindViewHolder fills the stock text, wish count, image and wish button. Each bound
 * wish button carries its adapter position as a tag, and the shared click listener passes that
 * position and the view to the caller's ViewClickListener, which can look the prize up with
 * getPrize.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import th.co.lorlelin.app.models.shake.GamePrizeInfo;

public class GamePrizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every wish button; it reads back the Integer position tag that onBindViewHolder
     * sets.
     */
    private View.OnClickListener clickListener;
    private BaseUpdateActivity activity;
    /**
     * The adapter's own list, kept sorted by przPriorityNo; the positions given to the click
     * listener and to getPrize index into it.
     */
    private ArrayList<GamePrizeInfo> prizes;

    public GamePrizeAdapter(final BaseUpdateActivity _activity, ArrayList<GamePrizeInfo> prizeList, final RecyclerView parent, final ViewClickListener listener) {
        super();
        updatePrizes(prizeList, parent);
        activity = _activity;

        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached only in the non-null-prize branches, which also set
                // this tag, so the cast sees an Integer position.
                final Integer position = (Integer) v.getTag();
                listener.onViewClick(position, v);
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 2 for special prizes, 3 for a non-special first prize and 1 for
        // every other prize. Type 2 gets the three-text VIP layout, 1 the alternate featured
        // layout, and any other value, including 3, the plain prize layout.
        if (viewType == 2)
            return createVipPrizeViewHolder(parent);
        if (viewType == 1)
            return createFeaturedViewHolder(parent);
        return createPrizeViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Dispatches on the holder's class, which onCreateViewHolder chose from the view type; the
        // final else branch assumes a PrizeViewHolder.
        if (FeaturedPrizeViewHolder.class.isAssignableFrom(holder.getClass())) {
            FeaturedPrizeViewHolder viewHolder = (FeaturedPrizeViewHolder) holder;
            // Flushes pending data-binding updates before the fields below are set by hand.
            viewHolder.refreshBinding();

            GamePrizeInfo prize = prizes.get(position);
            if (prize != null) {

                // Uses US grouping, so 12345 stocks appears as 12,345 inside the game_prize_stock
                // string.
                NumberFormat numberFormat = NumberFormat.getNumberInstance(java.util.Locale.US);
                String strStock = numberFormat.format(prize.stocks);

                viewHolder.binding.title.setText(activity.getResources().getString(R.string.game_prize_stock, strStock));

                // wishCount must be a numeric string: surrounding spaces are trimmed, non-numeric
                // text throws NumberFormatException and a null value throws NullPointerException.
                int nWishCountRest = Integer.parseInt(prize.wishCount.trim());

                // Without a coupon image no load is started, and any pending load is cancelled and
                // the image view cleared, so a recycled view does not show an earlier prize.
                if (prize.etc != null && !TextUtils.isEmpty(prize.etc.couponImg)) {
                    Picasso.with(activity)
                            .load(prize.etc.couponImg)
                            .placeholder(R.drawable.prize_placeholder_featured)
                            .fit()
                            .into(viewHolder.binding.image);
                } else {
                    Picasso.with(activity).cancelRequest(viewHolder.binding.image);
                    viewHolder.binding.image.setImageDrawable(null);
                }

                viewHolder.binding.wishButton.setText(activity.getResources().getString(R.string.game_wish_count, Integer.toString(nWishCountRest)));
                // clickListener reads this back as the position it reports.
                viewHolder.binding.wishButton.setTag(position);

                // Zero or negative stock disables wishing; both branches set the background and
                // the enabled flag because a recycled button may still carry the other state.
                if (prize.stocks <= 0) {
                    viewHolder.binding.wishButton.setBackgroundResource(R.drawable.btn_wish_disabled);
                    viewHolder.binding.wishButton.setEnabled(false);
                } else {
                    viewHolder.binding.wishButton.setBackgroundResource(R.drawable.btn_wish_normal);
                    viewHolder.binding.wishButton.setEnabled(true);
                }

                viewHolder.binding.wishButton.setOnClickListener(clickListener);

            } else {
                // A slot with no prize gets no click handler, so a recycled button reports nothing
                // for it.
                viewHolder.binding.wishButton.setTag(R.id.animate_view_tag_holder, null);
                viewHolder.binding.wishButton.setOnClickListener(null);
            }

        } else if (VipPrizeViewHolder.class.isAssignableFrom(holder.getClass())) {
            VipPrizeViewHolder viewHolder = (VipPrizeViewHolder) holder;
            viewHolder.refreshBinding();

            GamePrizeInfo prize = prizes.get(position);

            String vipText = activity.getString(R.string.game_vvip_prize_title);
            SpannableString text0 = new SpannableString(vipText);
            // The 1.2x size span and the bold span both run from the first "VVIP" through the end
            // of the last "VIP" in the localized title.
            text0.setSpan(new RelativeSizeSpan(1.2f), vipText.indexOf("VVIP"), vipText.lastIndexOf("VIP") + "VIP".length(), 0);
            text0.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), vipText.indexOf("VVIP"), vipText.lastIndexOf("VIP") + "VIP".length(), 0);
            viewHolder.binding.title.setText(text0);

            if (prize != null) {
                // Unlike the other layouts, the stock count here is not grouped, so 12345 appears
                // as 12345.
                viewHolder.binding.subtitle.setText(activity.getResources().getString(R.string.game_prize_stock, String.valueOf(prize.stocks)));
                int nWishCountRest = Integer.parseInt(prize.wishCount.trim());
                // The VIP layout loads przImageUrl with no placeholder instead of the coupon
                // image; an empty URL cancels the load and clears the view, as in the featured
                // branch.
                if (!prize.przImageUrl.isEmpty())
                    Picasso.with(activity).load(prize.przImageUrl).fit().into(viewHolder.binding.image);
                else {
                    Picasso.with(activity).cancelRequest(viewHolder.binding.image);
                    viewHolder.binding.image.setImageDrawable(null);
                }

                viewHolder.binding.wishButton.setText(activity.getResources().getString(R.string.game_wish_count, Integer.toString(nWishCountRest)));
                viewHolder.binding.wishButton.setTag(position);

                if (prize.stocks <= 0) {
                    // Besides the background and enabled state, the VIP button also switches its
                    // text color between the two states.
                    viewHolder.binding.wishButton.setTextColor(activity.getResources().getColor(R.color.white));
                    viewHolder.binding.wishButton.setBackgroundResource(R.drawable.btn_vip_wish_disabled);
                    viewHolder.binding.wishButton.setEnabled(false);
                } else {
                    viewHolder.binding.wishButton.setTextColor(activity.getResources().getColor(R.color.vip_wish_text));
                    viewHolder.binding.wishButton.setBackgroundResource(R.drawable.btn_vip_wish_normal);
                    viewHolder.binding.wishButton.setEnabled(true);
                }

                viewHolder.binding.wishButton.setOnClickListener(clickListener);
            } else {
                viewHolder.binding.wishButton.setTag(R.id.animate_view_tag_holder, null);
                viewHolder.binding.wishButton.setOnClickListener(null);
            }

        } else {
            PrizeViewHolder viewHolder = (PrizeViewHolder) holder;
            viewHolder.refreshBinding();

            GamePrizeInfo prize = prizes.get(position);
            if (prize != null) {

                NumberFormat numberFormat = NumberFormat.getNumberInstance(java.util.Locale.US);
                String strStock = numberFormat.format(prize.stocks);

                viewHolder.binding.title.setText(activity.getResources().getString(R.string.game_prize_stock, strStock));

                int nWishCountRest = Integer.parseInt(prize.wishCount.trim());

                // Works like the featured branch, but uses the plain prize_placeholder drawable.
                if (prize.etc != null && !TextUtils.isEmpty(prize.etc.couponImg)) {
                    Picasso.with(activity)
                            .load(prize.etc.couponImg)
                            .placeholder(R.drawable.prize_placeholder)
                            .fit()
                            .into(viewHolder.binding.image);
                } else {
                    Picasso.with(activity).cancelRequest(viewHolder.binding.image);
                    viewHolder.binding.image.setImageDrawable(null);
                }

                viewHolder.binding.wishButton.setText(activity.getResources().getString(R.string.game_wish_count, Integer.toString(nWishCountRest)));
                viewHolder.binding.wishButton.setTag(position);

                if (prize.stocks <= 0) {
                    viewHolder.binding.wishButton.setBackgroundResource(R.drawable.btn_wish_disabled);
                    viewHolder.binding.wishButton.setEnabled(false);
                } else {
                    viewHolder.binding.wishButton.setBackgroundResource(R.drawable.btn_wish_normal);
                    viewHolder.binding.wishButton.setEnabled(true);
                }

                viewHolder.binding.wishButton.setOnClickListener(clickListener);

            } else {
                viewHolder.binding.wishButton.setTag(R.id.animate_view_tag_holder, null);
                viewHolder.binding.wishButton.setOnClickListener(null);
            }
        }
    }


    /**
     * Indexes the sorted list, so a position from the click listener maps to the prize that was
     * bound there; an out-of-range position throws IndexOutOfBoundsException.
     */
    public GamePrizeInfo getPrize(int position) {
        return prizes.get(position);
    }

    @Override
    public int getItemCount() {
        // Reports 0 items while no list is held.
        int size = 0;
        if (prizes != null)
            size = prizes.size();
        return size;
    }

    // 2: special (VIP) prize, 3: first prize, 1: any other prize
    @Override
    public int getItemViewType(int position) {
        // The special flag is tested first, so a special prize at position 0 still gets type 2.
        if (prizes != null && prizes.get(position).special) {
            return 2;
        }
        if (position == 0) {
            return 3;
        }

        return 1;
    }

    /**
     * prizeList must be non-null. Its elements are copied into the adapter's own list, so later
     * additions or removals in the caller's list show only after the next call.
     */
    public void updatePrizes(ArrayList<GamePrizeInfo> prizeList, final RecyclerView parent) {
        if (prizes == null)
            prizes = new ArrayList<GamePrizeInfo>();

        prizes.clear();
        prizes.addAll(prizeList);

        // Sorts ascending by przPriorityNo. Collections.sort is stable, so prizes with equal
        // priority keep their incoming order.
        Collections.sort(prizes, new Comparator() {
            public int compare(Object obj, Object obj1) {
                return compareInfos((GamePrizeInfo) obj, (GamePrizeInfo) obj1);
            }

            public int compareInfos(GamePrizeInfo info, GamePrizeInfo info1) {
                return info.przPriorityNo.compareTo(info1.przPriorityNo);
            }

        });


        // The grid is rebuilt on every update because the span lookup depends on the list. A null
        // parent skips the grid and only notifies.
        if (parent != null && prizes != null) {
            parent.setLayoutManager(null);
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(parent.getContext(), 2);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // Recounted on each call from the current list field.
                    int nNormal = 0;
                    for (GamePrizeInfo info : prizes) {
                        if (info.special != true)
                            nNormal++;
                    }

                    // Example: 5 normal prizes and 1 special give nNormal 5, which is odd, so
                    // position 0 fills both columns, the other four pair up, and the special prize
                    // takes a full row.
                    if ((position == 0 && nNormal % 2 != 0) || prizes.get(position).special) {
                        return 2;
                    }
                    return 1;
                }
            });

            parent.setLayoutManager(gridLayoutManager);
        }
        // Notifies even without a parent, so bound rows are redrawn from the newly sorted list.
        notifyDataSetChanged();
    }


    private FeaturedPrizeViewHolder createFeaturedViewHolder(ViewGroup parent) {
        final ImageTwoTextAltBinding binding = ImageTwoTextAltBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        FeaturedPrizeViewHolder viewHolder = new FeaturedPrizeViewHolder(binding);
        return viewHolder;
    }

    private PrizeViewHolder createPrizeViewHolder(ViewGroup parent) {
        final ImageTwoTextBinding binding = ImageTwoTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        PrizeViewHolder viewHolder = new PrizeViewHolder(binding);
        return viewHolder;
    }

    private VipPrizeViewHolder createVipPrizeViewHolder(ViewGroup parent) {
        final ImageThreeTextBinding binding = ImageThreeTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        VipPrizeViewHolder viewHolder = new VipPrizeViewHolder(binding);
        return viewHolder;
    }


    /**
     * Holds the plain prize layout's binding; refreshBinding flushes that binding's pending
     * updates.
     */
    static class PrizeViewHolder extends RecyclerView.ViewHolder {
        public ImageTwoTextBinding binding;

        PrizeViewHolder(ImageTwoTextBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void refreshBinding() {
            this.binding.executePendingBindings();
        }
    }

    /**
     * Holds the alternate layout used for view type 1.
     */
    static class FeaturedPrizeViewHolder extends RecyclerView.ViewHolder {
        public ImageTwoTextAltBinding binding;

        FeaturedPrizeViewHolder(ImageTwoTextAltBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void refreshBinding() {
            this.binding.executePendingBindings();
        }
    }

    /**
     * Holds the three-text layout used for special prizes.
     */
    static class VipPrizeViewHolder extends RecyclerView.ViewHolder {
        public ImageThreeTextBinding binding;

        VipPrizeViewHolder(ImageThreeTextBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void refreshBinding() {
            this.binding.executePendingBindings();
        }
    }
}
