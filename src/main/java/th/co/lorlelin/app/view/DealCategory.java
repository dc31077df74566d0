/*
 * Horizontal strip of deal categories. setupList inflates the bound layout into this view and
 * attaches a BestItemCategoryAdapter built for the given position to a horizontal RecyclerView.
 * Click listener, item lookup and tab selection all go to that adapter, so each needs setupList to
 * have run first.
 */
package th.co.lorlelin.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import unnamed.BestItemCategoryAdapter;
import unnamed.LayoutDealCategoryBinding;
import unnamed.ViewClickListener;

public class DealCategory extends LinearLayout {

    private Context context;
    private LayoutDealCategoryBinding binding;
    private BestItemCategoryAdapter adapter;

    public DealCategory(Context context) {
        this(context, null);
        this.context = context;
    }

    public DealCategory(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public DealCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The four-argument super constructor exists only from Lollipop on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DealCategory(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public void setupList(int position) {

        // Each call inflates another copy into this view and replaces the adapter.
        binding = LayoutDealCategoryBinding.inflate(LayoutInflater.from(context), this, true);
        adapter = new BestItemCategoryAdapter(getContext(), position);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);

    }

    /**
     * This overloads, rather than overrides, View.setOnClickListener because the parameter type
     * differs, so taps on the view itself are unaffected.
     */
    public void setOnClickListener(ViewClickListener listener) {
        adapter.setCategoryClickListener(listener);
    }

    public String getItem(int clickPostition) {
        return adapter.getCategoryName(clickPostition);
    }

    /**
     * Selects the category as a tap does, through the adapter's onCategoryClick.
     */
    public void selectTab(int clickPostition) {
        adapter.onCategoryClick(clickPostition);
    }
}
