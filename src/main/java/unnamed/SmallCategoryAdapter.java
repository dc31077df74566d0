package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import th.co.lorlelin.app.models.smallcategory.SmallCategory;
import th.co.lorlelin.app.models.smallcategory.SmallCategoryData;

public class SmallCategoryAdapter extends BaseAdapter {

  private Context context;
  private LayoutInflater inflater;
  private BigCategoryClickListener listener;

  private SmallCategoryData categoryData;

  public SmallCategoryAdapter(CategoryFragment fragment, Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.listener = fragment;
  }

  public void setData(SmallCategoryData data) {
    this.categoryData = data;
    this.notifyDataSetChanged();
  }

  @Override
  public Object getItem(int i) {
    return null;
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }

  @Override
  public int getCount() {
    // Zero until setData supplies data with a list, so getView is never asked for rows before
    // that.
    if (this.categoryData == null || this.categoryData.response.smallCategoryList == null) {
      return 0;
    }
    return this.categoryData.response.smallCategoryList.size();
  }

  @Override
  public View getView(final int position, View contentView, ViewGroup viewGroup) {
    final SmallCategory category = this.categoryData.response.smallCategoryList.get(position);

    CategoryViewHolder holder;
    // A new row inflates the layout and caches its children in a holder stored as the tag, so the
    // layout must contain views with ids categoryView, name and product_list. Recycled rows reuse
    // the cached holder.
    if (contentView == null) {
      contentView = this.inflater.inflate(R.layout.category_small_item, viewGroup, false);

      holder = new CategoryViewHolder();
      holder.categoryView = contentView.findViewById(R.id.categoryView);
      holder.nameText = (TextView) contentView.findViewById(R.id.name);
      holder.productListView = contentView.findViewById(R.id.product_list);

      contentView.setTag(holder);
    } else {
      holder = ((CategoryViewHolder) contentView.getTag());
    }

    holder.nameText.setText(category.ctgrNm);

    // Built once per bind and captured by both handlers, so each tap uses the name bound to this
    // row.
    final String webViewTitle = "under/" + category.ctgrNm;

    holder.categoryView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Only the body tap is tracked, and tracking runs before navigation.
        AdbrixTracker.viewCategory(context, String.valueOf(category.ctgrNo), 4);

        String urlOnClick = getProductListUrl(position);
        String browseType = "View";
        listener.onUrlClick(view, urlOnClick, browseType, webViewTitle);
      }
    });

    holder.productListView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String urlOnClick = getProductListUrl(position);
        String browseType = "ViewLP";
        listener.onUrlClick(view, urlOnClick, browseType, webViewTitle);
      }
    });

    return contentView;
  }

  private String getProductListUrl(int position) {
    String ctgrPrdListUrl = this.categoryData.response.smallCategoryList.get(position).ctgrPrdListUrl;
    try {
      String encodedPath = URLEncoder.encode(ctgrPrdListUrl, "utf-8");
      return "app://golistproduct/" + encodedPath;
    } catch (UnsupportedEncodingException e) {
      // Should not happen.
      return "";
    }
  }

  /**
   * Field holder kept in each row's tag. Its private constructor is reachable only from within
   * this adapter.
   */
  class CategoryViewHolder {
    View categoryView;
    TextView nameText;
    View productListView;

    private CategoryViewHolder() {}
  }
}
