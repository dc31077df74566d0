package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import th.co.lorlelin.app.models.middlecategory.MiddleCategory;
import th.co.lorlelin.app.models.middlecategory.MiddleCategoryData;

public class MiddleCategoryAdapter extends BaseAdapter {

  private Context context;
  private LayoutInflater inflater;
  private BigCategoryClickListener listener;

  private MiddleCategoryData categoryData;

  /**
   * The assignment compiles only because CategoryFragment implements BigCategoryClickListener, so
   * the same fragment receives every click.
   */
  public MiddleCategoryAdapter(CategoryFragment fragment, Context context) {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.listener = fragment;
  }

  public void setData(MiddleCategoryData data) {
    this.categoryData = data;
    this.notifyDataSetChanged();
  }

  /**
   * Rows are not exposed through getItem or getItemId; getView and the URL helpers read the list
   * directly by position.
   */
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
    // Returns zero until setData supplies data with a list, so getView is never asked for rows
    // before that.
    if (this.categoryData == null || this.categoryData.response.middleCategoryList == null) {
      return 0;
    }
    return this.categoryData.response.middleCategoryList.size();
  }

  @Override
  public View getView(final int position, View contentView, ViewGroup viewGroup) {
    final MiddleCategory category = this.categoryData.response.middleCategoryList.get(position);

    CategoryViewHolder holder;
    // Only a fresh row inflates the layout and caches its child views in a holder stored as the
    // tag. A recycled row reuses that holder, which avoids repeated findViewById calls.
    if (contentView == null) {
      contentView = this.inflater.inflate(R.layout.category_middle_item, viewGroup, false);

      holder = new CategoryViewHolder();
      holder.categoryView = contentView.findViewById(R.id.categoryView);
      holder.nameText = (TextView) contentView.findViewById(R.id.name);
      holder.productListView = contentView.findViewById(R.id.product_list);

      contentView.setTag(holder);
    } else {
      holder = ((CategoryViewHolder) contentView.getTag());
    }

    holder.nameText.setText(category.ctgrNm);

    // Both listeners are replaced on every bind, so a recycled row reports its current position
    // and category rather than the ones it showed before.
    holder.categoryView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String urlOnClick = getCategoryUrl(position);
        String webViewTitle = "middle/" + category.ctgrNm;
        listener.onChildClick(view, urlOnClick, -1, position, webViewTitle);
      }
    });

    holder.productListView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String urlOnClick = getProductListUrl(position);
        String browseType = "ViewLP";
        String webViewTitle = "middle/" + category.ctgrNm;
        listener.onUrlClick(view, urlOnClick, browseType, webViewTitle);
      }
    });

    return contentView;
  }

  private String getCategoryUrl(int position) {
    String ctgrSmallUrl = this.categoryData.response.middleCategoryList.get(position).ctgrSmallUrl;
    try {
      return "app://gocategory/" + URLEncoder.encode(ctgrSmallUrl, "utf-8");
    } catch (UnsupportedEncodingException e) {
      return "";
    }
  }

  private String getProductListUrl(int position) {
    String ctgrPrdListUrl = this.categoryData.response.middleCategoryList.get(position).ctgrPrdListUrl;
    try {
      return "app://golistproduct/" + URLEncoder.encode(ctgrPrdListUrl, "utf-8");
    } catch (UnsupportedEncodingException e) {
      return "";
    }
  }

  class CategoryViewHolder {
    View categoryView;
    TextView nameText;
    View productListView;

    private CategoryViewHolder() {}
  }
}
