/*
 * Shows a grid of albums from FilterServiceConnector, each cell with a title, a thumbnail and a
 * selected marker. Thumbnails are produced only once a placeholder bitmap is given: getView first
 * looks in the shared BitmapCache by album id, and on a miss asks the connector to load one
 * asynchronously. The callback rounds, caches and applies the bitmap, but only if the ImageView's
 * tag still names the requested album. The filter selection list of PhotoReviewEffectManager, read
 * by position, sets the marker and the title color.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ImageGridAdapter extends ArrayAdapter<AlbumItem> {

	private Context context;
	private Bitmap placeholder;
	private ArrayList<AlbumItem> items;
	private BitmapCache bitmapCache = BitmapCache.getInstance();
	
	/**
	 * The superclass gets no list, so its own data is empty and the count comes from the
	 * overridden getCount over items.
	 */
	public ImageGridAdapter(Context context, int layoutResourceId) {
		super(context, layoutResourceId);
		
		this.context = context;
		items = new ArrayList<AlbumItem>();
		items = FilterServiceConnector.getInstance(this.context.getApplicationContext()).getAlbums();
	}
	
	public void setPlaceholder(Bitmap placeholder) {
		this.placeholder = placeholder;
		// Cached thumbnails were built from the previous placeholder, so they are dropped and
		// rebuilt on the next binds triggered by notifyDataSetChanged.
		bitmapCache.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Empties items and refills it with the albums the connector currently returns, then asks the
	 * grid to rebind.
	 */
	public void reload() {
		items.clear();
		for (AlbumItem item : FilterServiceConnector.getInstance(context.getApplicationContext()).getAlbums()) {
			items.add(item);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	static class ImageGridViewHolder {
		TextView title;
		ImageView thumbnail;
		ImageView selectedIcon;

		private ImageGridViewHolder() {}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageGridViewHolder holder = null;
		View rootView = convertView;
				
		if(rootView == null) {
			holder = new ImageGridViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			rootView = inflater.inflate(R.layout.image_grid_item, parent, false);
			holder.title = (TextView)rootView.findViewById(R.id.album_title);
			holder.thumbnail = (ImageView)rootView.findViewById(R.id.thumbnail);
			holder.selectedIcon = (ImageView)rootView.findViewById(R.id.filter_selected);
			rootView.setTag(holder);
		} else {
			holder = (ImageGridViewHolder)convertView.getTag();
		}
		
		AlbumItem item = items.get(position);
		if (item != null) {
			holder.title.setText(item.getTitle());
			holder.thumbnail.setBackgroundDrawable(null);
			// A recycled cell is reset to the placeholder drawable with no background, so it never
			// shows the previous album's thumbnail while the new one loads.
			holder.thumbnail.setImageResource(R.drawable.placeholder);
			
			// An empty selection list skips this block, leaving the marker and title color as they
			// were; otherwise it must have an entry for every position.
			if (PhotoReviewEffectManager.getInstance().getFilterSelected().size() > 0) {
				if (true == PhotoReviewEffectManager.getInstance().getFilterSelected().get(position) ) {
					holder.selectedIcon.setVisibility(View.VISIBLE);
					holder.title.setTextColor(Color.parseColor("#26AAE0"));
				}
				else if (PhotoReviewEffectManager.getInstance().getFilterSelected().get(position) == false) {
					holder.selectedIcon.setVisibility(View.GONE);
					holder.title.setTextColor(Color.parseColor("#C1CFD9"));
				}
			}			
			holder.thumbnail.setTag(item); // Associate the album with the ImageView
			
			// Without a placeholder no thumbnail is looked up or loaded, so the cell shows only
			// the placeholder drawable.
			if (null != placeholder) {
				Bitmap bitmap = bitmapCache.get(item.getId());				
				if (bitmap != null) {
					holder.thumbnail.setBackgroundDrawable(new BitmapDrawable(bitmap));
					holder.thumbnail.invalidate();
				}
				else {
		        	FilterServiceConnector connector = FilterServiceConnector.getInstance(context.getApplicationContext());
		        	// The holder's thumbnail is passed as the attachment and comes back in the
		        	// callback; onError does nothing, so a failed load leaves the placeholder.
		        	connector.loadThumbnail(placeholder, item.getId(), new FilterService.FilterCallback() {										
						@Override
						public void onError(int albumId, Object attachment) {
						}

						@Override
						public void onBitmapLoaded(Bitmap bitmap, String path, int albumId, Object attachment) {
							// The bitmap is rounded with radius 9 before caching, so later cache
							// hits reuse the rounded copy directly.
							bitmap = ViewUtils.roundCorners(bitmap, 9);
							bitmapCache.put(albumId, bitmap);
							ImageView imageView = (ImageView)attachment;
							AlbumItem item = (AlbumItem)imageView.getTag();
							// Only apply if the view still shows the album that was requested
							if (item.getId() == albumId) {
								imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
								imageView.invalidate();
							}
						}
					}, holder.thumbnail);
				}
			}
		}
		return rootView;
	}
}
