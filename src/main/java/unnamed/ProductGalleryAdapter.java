/*
 * Supplies the gallery pages for ProductCellTopGallery's pager from the prdImg URL array in the
 * holder's data. getCount reports Integer.MAX_VALUE so the pager can scroll in either direction.
 * instantiateItem maps any page index to an image by taking it modulo the image count and loads
 * that image with Picasso. The holder's data is read when each page is made.
 */
package unnamed;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;

public class ProductGalleryAdapter extends PagerAdapter 
{	
	private CellCreator.CellHolder holder;
	
	public ProductGalleryAdapter(CellCreator.CellHolder holder)
	{
		this.holder = holder;
	}
	
	public int getImageCount()
	{
		// Gives 0 when prdImg is missing or not an array.
		return holder.data.optJSONArray("prdImg") != null ? holder.data.optJSONArray("prdImg").length() : 0;
	}
	
	@Override
	public int getCount() 
	{
		// The image count itself comes from getImageCount; this value only makes the page range
		// effectively endless.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) 
	{
		return v == obj;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// Each page gets a newly inflated row, using the context of the holder's cell view.
		final View row = LayoutInflater.from(holder.view.getContext()).inflate(R.layout.product_cell_top_gallery_item, null);
		final ImageView imageView = (ImageView)row.findViewById(R.id.product_img_gallery_pager);

		try
		{
            imageView.setBackgroundResource(R.drawable.product_gallery_placeholder);
			// Matches the 0.8 screen-width square of the gallery cell.
			imageView.getLayoutParams().width = (int)(ScreenMetrics.getInstance().getScreenWidth() * 0.8f);
			imageView.getLayoutParams().height = (int)(ScreenMetrics.getInstance().getScreenWidth() * 0.8f);
			
			// For example, page 7 with 3 images shows image 1. With no images the modulo throws
			// ArithmeticException, which is caught, and an empty row is returned.
			position %= getImageCount();

			if (holder.data != null && holder.data.has("prdImg"))
			{
				JSONArray urls = holder.data.optJSONArray("prdImg");
				if (urls != null && urls.length() > 0)
				{
					final String url = urls.optString(position);
					DebugLog2.debug("ProductCellTopGalleryPager", "instantiateItem url : " + url);
					Picasso.with(row.getContext()).load(url).placeholder(R.drawable.product_gallery_placeholder).error(R.drawable.product_gallery_placeholder).fit().into(imageView);
					((ViewPager)holder.view.findViewById(R.id.product_img_gallery)).addView(row, 0);
				}
			}
		}
		catch (Exception e)
		{
			DebugLog2.error("ProductCellTopGalleryPager", e.getMessage());
			DebugLog.errorWithException("ProductCellTopGalleryPager", e);
		}

		return row;
	}

	@Override
	public void startUpdate(View container) 
	{
		
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object obj) 
	{
		// Removes the page view that instantiateItem returned.
		container.removeView((View)obj);
	}

	@Override
	public void finishUpdate(View container) 
	{
		
	}

	@Override
	public Parcelable saveState() 
	{
		// No state is saved, so restoreState has nothing to restore.
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) 
	{
		
	}
}
