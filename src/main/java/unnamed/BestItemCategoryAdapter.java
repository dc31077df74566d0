/*
 * Shows categories from the preloaded data as image-and-caption cells, one of which is marked as
 * pressed. The constructor picks either the deal list or the best-item list and presses the first
 * entry. selectedPosition tracks the pressed index, so selectCategory can unpress it and redraw
 * both cells. Taps and onCategoryClick first report to the listener and then move the selection.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.models.preload.BestMetaInfo;

public class BestItemCategoryAdapter extends RecyclerView.Adapter {
    /**
     * Static, so every instance returns the same view type, and a change to it affects them all.
     */
    public static int viewType = 1;
    private Context context;
    private ArrayList<BestMetaInfo> categories;
    private ViewClickListener categoryClickListener;
    /**
     * Index of the pressed category; it starts at 0 to match the entry pressed in the constructor.
     */
    private Integer selectedPosition = 0;

    public BestItemCategoryAdapter(Context c, Integer sub) {
        context = c;
        // Any failure here, such as a null sub or an empty list at get(0), is only logged; with a
        // null or empty list, getItemCount returns 0.
        try {
            if (1 == sub.intValue()) {
                categories = PreloadData.getInstance().getDealCategoryList();
            } else {
                categories = PreloadData.getInstance().getBestItemCategoryList();
            }

            categories.get(0).isPressed = true;
        } catch (Exception e) {
            DebugLog2.error("BestItemCategoryAdapter", e.getMessage());
        }

    }

    public void setCategoryClickListener(ViewClickListener listener) {
        categoryClickListener = listener;
    }

    public CategoryViewHolder createCategoryHolder(ViewGroup base, int type) {
        ImageTextBinding2 binding = ImageTextBinding2.inflate(LayoutInflater.from(base.getContext()), base, false);
        CategoryViewHolder holder = new CategoryViewHolder(binding);
        return holder;
    }

    ;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        bindCategoryHolder((CategoryViewHolder) holder, pos);
    }

    public void bindCategoryHolder(CategoryViewHolder holder, final int position) {
        if (CategoryViewHolder.class.isAssignableFrom(holder.getClass())) {
            holder.executeBindings();
            // Pressed cells load the press image URL with the pressed colours, and other cells
            // load the normal image and colours; the image's selected state follows the same flag.
            BestMetaInfo categoryInfo = categories.get(position);
            holder.binding.caption.setText(categoryInfo.mtCtgrNM);
            View v = holder.binding.getRoot();
            // The view tag holds the category number, while the click reports only the position
            // and the view.
            v.setTag(categoryInfo.mtCtgrNo);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (categoryClickListener != null) {
                        categoryClickListener.onViewClick(position, v);
                    }

                    // The listener is told before the selection moves.
                    selectCategory(position);
                }
            });
            if (categories.get(position).isPressed) {
                //Use downloaded image
                Picasso.with(context).load(categoryInfo.mtImgPressUrl).into(holder.binding.image);
                holder.itemView.setBackgroundResource(R.color.best_category_pressed_bg);
                holder.binding.caption.setTextColor(
                        context.getResources().getColor(R.color.best_category_pressed_text));
                holder.binding.image.setSelected(true);
            } else {
                //Use downloaded image
                Picasso.with(context).load(categoryInfo.mtImgUrl).into(holder.binding.image);
                holder.itemView.setBackgroundResource(R.color.white);
                holder.binding.caption.setTextColor(
                        context.getResources().getColor(R.color.best_category_normal_text));
                holder.binding.image.setSelected(false);
            }
        }
    }

    ;

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    ;

    @Override
    public int getItemCount() {
        return (categories != null) ? categories.size() : 0;
    }

    /**
     * Unpresses the old index, presses the new one and redraws both cells; selecting the current
     * index leaves it pressed and redraws it twice. An out-of-range position throws after the old
     * cell has already been unpressed.
     */
    public void selectCategory(int position) {
        categories.get(selectedPosition).isPressed = false;
        categories.get(position).isPressed = true;
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(position);
    }

    /**
     * Selects a category without a tap, passing a null view to the listener.
     */
    public void onCategoryClick(int position) {
        if (categoryClickListener != null) {
            categoryClickListener.onViewClick(position, null);
        }
        selectCategory(position);
    }

    /**
     * Returns null for any index outside the list, or when there is no list.
     */
    public String getCategoryName(int position) {
        if (categories != null && categories.size() > 0 && position >= 0 && position < categories.size()) {
            return categories.get(position).mtCtgrNM;
        }
        return null;
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageTextBinding2 binding;

        public CategoryViewHolder(ImageTextBinding2 mBinding) {
            super(mBinding.getRoot());
            binding = mBinding;

        }

        public void executeBindings() {
            binding.executePendingBindings();
        }
    }

}
