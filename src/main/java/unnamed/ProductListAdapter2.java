package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListAdapter2 extends BaseAdapter {
	private Context context = null;
	private JSONArray items = null;
	private int extraItemMode = 0;
	private String title = "";
	/**
	 * Replaced only by a positive layoutId passed to the five-argument constructor.
	 */
	private int layoutId = R.layout.cell_horizontalbannerproduct;
	//key값 지원
	private String nameKey = "prdNm";
	private String imageKey = "prdImgUrl";
	private String priceKey = "prdPrc";
	/**
	 * While this is empty, getView builds the product link for the tag itself.
	 */
	private String tagKey = "";
	private String namePrefix = "";
	
	public ProductListAdapter2(Context context, JSONArray items, int extraItemMode, String title) {
        this.context = context;
        this.items = items;
        this.extraItemMode = extraItemMode;
        this.title = title;
    }
	public ProductListAdapter2(Context context, JSONArray items, int extraItemMode, String title, int layoutId) {
        this(context, items, extraItemMode, title);
        if (layoutId > 0) this.layoutId = layoutId;
    }
    @Override
    public int getCount() {
        // A non-zero extraItemMode adds one extra position. At that position optJSONObject returns
        // null, so the view is returned with its image, texts and tag cleared. A null items
        // array always counts as 0.
        return extraItemMode != 0 ? (items != null ? items.length() + 1 : 0) : (items != null ? items.length() : 0);
    }
    
    @Override
    public void notifyDataSetChanged() {
    	super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int index) {
        // JSONArray.opt returns null when the index is out of range, as it is at the extra
        // position.
        return items.opt(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, which lies within the two types declared above.
        return  1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View resultView = convertView;
        try {
        	
            if (resultView == null) {
            	// The placeholder is set only on inflation; recycled views get theirs from the
            	// Picasso calls below.
            	resultView = LayoutInflater.from(context).inflate(layoutId, null, false);
            	((ImageView)resultView.findViewById(R.id.img)).setImageResource(R.drawable.loading_image);
            }

            FrameLayout baseImageView = (FrameLayout) resultView.findViewById(R.id.btn_image);
            ViewGroup.LayoutParams layoutParams = baseImageView.getLayoutParams();
            // Screen width less 56 dp, split in three, e.g. 1080 px at 3 px per dp leaves 912, so
            // the image box is 304 × 304.
            int width = ScreenMetrics.getInstance().getWidth() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());
            layoutParams.height = width/3;
            layoutParams.width = width/3;
            baseImageView.setLayoutParams(layoutParams);
            
            JSONObject itemData = items.optJSONObject(position);
            if (itemData == null) {
            	ImageView emptyImg = (ImageView)resultView.findViewById(R.id.img);
            	// Cancelling a pending load stops an earlier row's image from arriving in this
            	// recycled view after it has been blanked.
            	Picasso.with(context).cancelRequest(emptyImg);
            	emptyImg.setImageResource(R.drawable.loading_image);
            	((TextView)resultView.findViewById(R.id.product_name)).setText("");
            	((TextView)resultView.findViewById(R.id.product_price)).setText("");
            	// Clears the tag so the blank cell does not carry a link left from an earlier row.
            	resultView.setTag(null);
            	return resultView;
            }
            
            //상품 이미지
            ImageView itemImg = (ImageView)resultView.findViewById(R.id.img);
            if(itemImg != null) {
            	String imgUrl = ApiHelper.toAbsoluteUrl(itemData.optString(imageKey, ""));
            	Picasso.with(context).load(imgUrl).placeholder(R.drawable.loading_image).error(R.drawable.loading_image).into(itemImg);            	            	
            }
            
            //상품명
            TextView prdNm = ((TextView)resultView.findViewById(R.id.product_name));
            // Name and price widths match the image box; the name gets 9 dp above it and 16 dp
            // below it.
            LinearLayout.LayoutParams prdNmParams = new LinearLayout.LayoutParams(width/3, LinearLayout.LayoutParams.WRAP_CONTENT);
            prdNmParams.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, context.getResources().getDisplayMetrics()), 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics()));
            prdNm.setLayoutParams(prdNmParams);
            if(prdNm != null) {
            	prdNm.setText(namePrefix + itemData.optString(nameKey, ""));
            }
            
            //상품가격
            TextView price = (TextView)resultView.findViewById(R.id.product_price);
            LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(width/3, LinearLayout.LayoutParams.WRAP_CONTENT);
            price.setLayoutParams(infoParams);
            if(price != null) {
            	price.setText(itemData.optString(priceKey, ""));
            }
            if(!tagKey.equals("")) {
            	// getString throws when tagKey is missing; that lands in the catch below and
            	// leaves the previous tag in place.
            	resultView.setTag(itemData.getString(tagKey));
            } else {
            	// The detail API URL is percent-encoded as UTF-8 so it fits as a single part of
            	// the app link; a missing prdNo becomes an empty string.
            	resultView.setTag("app://goproduct/" + URLEncoder.encode("http://"+ServerHost.getHost()+"/api/product/getProductDetail.do?prdNo=" + itemData.optString("prdNo", ""), "utf-8"));
            }

        } catch (Exception e) {
    		// A failure is only logged, and the view is returned bound only as far as it got.
    		DebugLog.errorWithException("HorizontalListViewAdater", e);
    	}

        return resultView;
    }
}
