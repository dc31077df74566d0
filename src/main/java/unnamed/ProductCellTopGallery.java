/*
 * Builds the square image gallery cell at the top of a product page. createGalleryCell sizes the
 * pager from the screen width and shows the free-installment badge from prdInfo. When data is
 * present, it attaches a ProductGalleryAdapter with an effectively unbounded page count and starts
 * on the page equal to the image count, so swiping works in both directions. A page-change
 * listener keeps the pager inside the middle band of page indexes and moves the dot indicator.
 * updateGalleryCell does nothing, so a cell keeps the data it was created with.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

import th.co.lorlelin.app.view.CustomImageViewPager;

public class ProductCellTopGallery
{
	/**
	 * Shared by every gallery cell. It is reset to 0 whenever a cell is built and set to the image
	 * index on each page change inside the middle band.
	 */
	private static int previousPosition = 0;

	public static View createGalleryCell(final Context context, JSONObject json, Object data, CellCreator.CellActionListener listener)
	{
		View cell = LayoutInflater.from(context).inflate(R.layout.product_cell_top_gallery, null);
		
		// Width and height are both 0.8 of the screen width, for example 1080 px wide gives an 864
		// px square.
		cell.findViewById(R.id.product_img_gallery_scroll).getLayoutParams().width = (int)(ScreenMetrics.getInstance().getScreenWidth() * 0.8f);
		cell.findViewById(R.id.product_img_gallery_scroll).getLayoutParams().height = (int)(ScreenMetrics.getInstance().getScreenWidth() * 0.8f);
        final CellCreator.CellHolder holder = new CellCreator.CellHolder(cell, (JSONObject)data, 0, 0, 0, 0, 0);
        cell.setTag(holder);
        try {
			// getJSONObject and getBoolean throw when prdInfo or isFreeInstallment is missing. The
			// catch leaves the badge at its layout default and lets the gallery setup below still
			// run.
			JSONObject prdInfo = json.getJSONObject("prdInfo");
			if (prdInfo.getBoolean("isFreeInstallment")){
				cell.findViewById(R.id.img_installment_free).setVisibility(View.VISIBLE);
			}else {
				cell.findViewById(R.id.img_installment_free).setVisibility(View.GONE);
			}
        } catch (JSONException e){
			e.printStackTrace();
            Crashlytics.logException(e);
		}
        try {
            // data is the JSON the adapter reads prdImg from. Without it, the placeholder image is
            // shown instead of the pager.
            if(data != null) {
                cell.findViewById(R.id.placeholder_image).setVisibility(View.GONE);
                
                final CustomImageViewPager viewPager = (CustomImageViewPager)cell.findViewById(R.id.product_img_gallery);
                final ProductGalleryAdapter adapter = new ProductGalleryAdapter(holder);
                viewPager.setAdapter(adapter);
                // The offscreen limit equals the image count. Starting at item count puts the
                // first image in the middle band, for example with 3 images item 3 is 3 % 3, which
                // is image 0.
                viewPager.setOffscreenPageLimit(adapter.getImageCount());
                viewPager.setCurrentItem(adapter.getImageCount());
                // With fewer than two images there is nothing to swipe to, so touch is turned off.
                if(adapter.getImageCount() < 2)
                {
                	viewPager.disableTouch();
                }
                else
                {
                	viewPager.enableTouch();
                }
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					// This cell's own last indicator index, unlike the static previousPosition
					// that all cells share.
					private int galleryPrevPosition = 0;
					
					@Override
					public void onPageSelected(int position) 
					{
						int len = adapter.getImageCount();
						DebugLog2.error(ProductCellTopGallery.class.getSimpleName(), "onPageSelected len : " + len + ", p : " + position + ", mPrevPosition : " + galleryPrevPosition);
						LinearLayout group = (LinearLayout)cell.findViewById(R.id.product_img_indicator);
		
						// Pages form three bands of len. A page below len or at 2*len or above
						// jumps by len without animation to the same image in the middle band. For
						// example, with len 3, page 2 jumps to 5 and page 6 jumps to 3.
						if (position < len)
						{
							// from first -> end
							viewPager.setCurrentItem(position + len, false);
						}
						else if (position >= len * 2)
						{
							// from end -> first
							viewPager.setCurrentItem(position - len, false);
						}
						else
						{
							// update indicator icons
							position = position - len;
		
							// The null checks cover indexes without a dot, since no dots exist
							// when there are fewer than two images.
							if(group.getChildAt(galleryPrevPosition) != null){
								((ImageView)group.getChildAt(galleryPrevPosition)).setImageResource(R.drawable.ovl_bg_indicator_off);
							}
							if(group.getChildAt(position) != null){
							((ImageView)group.getChildAt(position)).setImageResource(R.drawable.ovl_bg_indicator_on);
							}
							galleryPrevPosition = position;
							previousPosition = position;
						}
					}
					
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) 
					{
					}
					
					@Override
					public void onPageScrollStateChanged(int arg0) 
					{
					}
				});
                
                LinearLayout group = (LinearLayout)cell.findViewById(R.id.product_img_indicator);

                viewPager.getAdapter().notifyDataSetChanged();

                int imageCount = adapter.getImageCount();

                // The imageCount>1 guard means zero or one image adds no dots. The first dot
                // starts on, and each later dot starts off with a 5 dp left margin.
                for (int i=0; imageCount>1 && i<imageCount; i++) {
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (i == 0) {
                        imageView.setImageResource(R.drawable.ovl_bg_indicator_on);
                    } else {
                        params.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()), 0, 0, 0);
                        imageView.setImageResource(R.drawable.ovl_bg_indicator_off);
                    }
                    group.addView(imageView,params);
                }
                // The shared position is reset because a fresh gallery starts at image 0.
                previousPosition = 0;
            } else {
                // With no data the indicator is made INVISIBLE rather than GONE, so it keeps its
                // space in the layout.
                cell.findViewById(R.id.product_img_gallery).setVisibility(View.GONE);
                cell.findViewById(R.id.placeholder_image).setVisibility(View.VISIBLE);
                cell.findViewById(R.id.product_img_indicator).setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
			// Any failure is logged and the partly set up cell is still returned.
			DebugLog.errorWithException(ProductCellTopGallery.class.getSimpleName(), e);
        }

        return cell;
	}

    public static void updateGalleryCell(Context context, JSONObject json, Object data, View cell, int position, CellCreator.CellActionListener listener)
	{
	}
}
