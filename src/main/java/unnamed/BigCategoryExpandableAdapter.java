/*
 * Backs an expandable list whose groups are the response's big categories and whose children are
 * each group's middle categories. setData swaps in the whole response and redraws; until then both
 * counts are 0. Group rows show an icon, a name and an expand arrow. Child rows show a name and,
 * when tapped, send the listener a category link and an "upper/" label built from the child's
 * fields.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import th.co.lorlelin.app.models.bigcategory.BigCategoryData;

public class BigCategoryExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;

    private BigCategoryClickListener listener;

    private BigCategoryData data;

    /**
     * The CategoryFragment is stored in a BigCategoryClickListener field, so it must implement
     * that interface.
     */
    public BigCategoryExpandableAdapter(CategoryFragment clickListener,
                                        Context context) {

        inflater = LayoutInflater.from(context);

        this.listener = clickListener;
    }

    public void setData(BigCategoryData data) {
        this.data = data;

        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // Before setData there are no groups. After it, response and its category lists must be
        // non-null, because they are read without checks.
        if (data == null) {
            return 0;
        }

        return data.response.bigCategoryList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (data == null) {
            return 0;
        }

        return data.response.bigCategoryList.get(groupPosition).middleCategories.size();
    }

    /**
     * Groups and children are not exposed as objects and every id is 0; hasStableIds returns
     * false, so the list does not rely on these ids.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        // Each row is inflated once and its child views are cached in a holder kept in the view
        // tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.category_big_item, parent, false);

            holder = new GroupViewHolder();

            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.category_icon);

            holder.titleView = (TextView) convertView
                    .findViewById(R.id.category_title);

            holder.arrowView = (ImageView) convertView
                    .findViewById(R.id.category_arrow);

            convertView.setTag(holder);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        if (!TextUtils
                .isEmpty(data.response.bigCategoryList.get(groupPosition).imgIconUrl)) {
            Picasso.with(convertView.getContext())
                    .load(data.response.bigCategoryList
                            .get(groupPosition).imgIconUrl)
                    .into(holder.iconView);
        } else {
            // Without an icon URL, a pending load for the recycled view is cancelled and the image
            // is cleared, so the icon of an earlier group cannot remain.
            Picasso.with(convertView.getContext()).cancelRequest(holder.iconView);
            holder.iconView.setImageDrawable(null);
        }

        holder.titleView.setText(data.response.bigCategoryList
                .get(groupPosition).ctgrNm);

        // The arrow points up while the group is expanded and down while it is collapsed.
        holder.arrowView.setImageResource(isExpanded ? R.drawable.category_arrow_up
                : R.drawable.category_arrow_down);

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             final boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.category_big_child_item, parent, false);

            holder = new ChildViewHolder();

            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.child_container);

            holder.nameView = (TextView) convertView
                    .findViewById(R.id.category_name);

            holder.topIndicator = convertView.findViewById(R.id.top_indicator);

            holder.selectedIndicator = convertView
                    .findViewById(R.id.selected_indicator);

            convertView.setTag(holder);

        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        holder.nameView
                .setText(this.data.response.bigCategoryList
                        .get(groupPosition).middleCategories
                        .get(childPosition).ctgrNm);

        // A new listener on each bind captures this row's group and child positions.
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = buildCategoryUrl(groupPosition, childPosition);

                String upperMenu = "upper/"
                        + data.response.bigCategoryList.get(groupPosition).middleCategories
                        .get(childPosition).ctgrNm;

                listener.onChildClick(v, url, groupPosition,
                        childPosition, upperMenu);
            }
        });

        // The first child shows the top indicator, and a later last child shows the selected
        // indicator; a group with a single child shows only the top one.
        if (childPosition == 0) {
            holder.topIndicator.setVisibility(View.VISIBLE);
            holder.selectedIndicator.setVisibility(View.GONE);

        } else if (isLastChild) {
            holder.topIndicator.setVisibility(View.GONE);
            holder.selectedIndicator.setVisibility(View.VISIBLE);

        } else {
            holder.topIndicator.setVisibility(View.GONE);
            holder.selectedIndicator.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private String buildCategoryUrl(int groupPosition, int childPosition) {
        String ctgrAPIUrl = data.response.bigCategoryList.get(groupPosition).middleCategories.get(childPosition).ctgrAPIUrl;

        try {
            return "app://gocategory/" + URLEncoder.encode(ctgrAPIUrl, "utf-8");

        } catch (UnsupportedEncodingException exception) {
            // Do nothing.
        }

        return "";
    }

    class GroupViewHolder {
        ImageView iconView;

        TextView titleView;

        ImageView arrowView;

        private GroupViewHolder() {
        }

    }

    class ChildViewHolder {
        RelativeLayout container;

        TextView nameView;

        View topIndicator;

        View selectedIndicator;

        private ChildViewHolder() {
        }
    }

}
