/*
 * Builds a cell that shows one banner image. The image is loaded with Picasso from imgSrc after it
 * is made into an absolute URL, with a placeholder drawable shown while loading and on error.
 * Tapping the banner opens imgHref as an external URL, unless that value is empty or the product
 * option drawer is open. bindView does nothing, so the cell keeps the data it was created with.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import unnamed.CellCreator.CellActionListener;
import unnamed.CellCreator.CellHolder;

public class ProductCellDescImgBanner {
    public static View createView(Context context, JSONObject serviceInfo, Object dataObject, CellActionListener actionListener) {
        View cell = LayoutInflater.from(context).inflate(R.layout.product_cell_desc_img_banner, null);
        JSONObject data = (JSONObject) dataObject;
        ImageView bannerImgView = (ImageView) cell.findViewById(R.id.iv_img_banner);
        // The holder goes on the image view rather than on the cell, because the click listener
        // reads it from the view that was tapped.
        bannerImgView.setTag(new CellHolder(cell, data, 0, 0, 0, 0, 0));
        bannerImgView.setVisibility(View.VISIBLE);
        String absoluteUrl = ApiHelper.toAbsoluteUrl(data.optString("imgSrc"));
        Picasso.with(bannerImgView.getContext()).load(absoluteUrl)
                .placeholder(R.drawable.img_placeholder_nor)
                .error(R.drawable.img_placeholder_nor)
                .into(bannerImgView);
        bannerImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                HBComponentManager.HistoryEntry he = HBComponentManager.getInstance().getCurrentHistory();
                if (he.fragment instanceof ProductFragment && ((ProductFragment) he.fragment).getOptionDrawer() != null && ((ProductFragment) he.fragment).getOptionDrawer().isOpen()) {
                    return;
                }
                try {
                    CellHolder holder = (CellHolder) v.getTag();
                    String imgHref = holder.data.optString("imgHref");
                    DebugLog2.debug("ProductCellDescImgBanners", "ProductCellDescImgBanners link : " + imgHref);
                    // optString returns an empty string for a missing key, so a banner without
                    // imgHref is simply not clickable in effect.
                    if (!imgHref.equals("")) {
                        HBComponentManager.getInstance().openExternalUrl(imgHref);
                    }
                } catch (Exception e) {
                    // Errors during the tap are logged, not thrown.
                    DebugLog.errorWithException("ProductCellDescImgBanners", e);
                }
            }
        });
        return cell;
    }

    public static void bindView(Context context, JSONObject serviceInfo, Object dataObject, View cell, int position, CellActionListener actionListener) {
    }
}
