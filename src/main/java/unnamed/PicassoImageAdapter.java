/*
 * Shows PhotoReviewItem entries as image rows, with Picasso loading each image from its file path.
 * A row's layout is inflated once and its ImageView kept in a holder in the view's tag. Items with
 * a path get an asynchronous load sized to the view; items without one get any pending load
 * cancelled and the off_state drawable.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.LinkedList;

public class PicassoImageAdapter extends ArrayAdapter<PhotoReviewItem> {

	/**
	 * Simple class name used as the log tag for the debug output in getView.
	 */
	private final String tag = PicassoImageAdapter.class.getSimpleName();
	
	private Context context;
	private LinkedList<PhotoReviewItem> items;
	int itemWidth;
	int itemHeight;

    public PicassoImageAdapter(Context context, int layoutResourceId, LinkedList<PhotoReviewItem> items) {
    	super(context, layoutResourceId, items);
        this.context = context;
        this.items = items;
        
        // Translate the item sizes from DP (dip - device independent pixels) to pixels
        Resources r = this.context.getResources();
        // applyDimension multiplies by the display density, so on a screen with density 2.0 the 50
        // and 60 dp sizes become 100 and 120 pixels.
        itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics());
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, r.getDisplayMetrics()); 
    }
    
    static class PicassoViewHolder {
    	ImageView image;

    	private PicassoViewHolder() {}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	PicassoViewHolder holder = null;
    	View rootView = convertView;
    	
        if (null == rootView) {
        	holder = new PicassoViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(R.layout.image_item, parent, false);
            holder.image = (ImageView)rootView.findViewById(R.id.image_item);
            rootView.setTag(holder);
            // off_state is set on first inflation and for an item with no path. A recycled view
            // keeps its last image until Picasso replaces it.
            holder.image.setImageResource(R.drawable.off_state);
        }
        else {
        	holder = (PicassoViewHolder)rootView.getTag();
        }
        
        PhotoReviewItem item = items.get(position);
        if (item != null) {
	        String imagePath = item.getPath();
	        DebugLog2.debug(tag, "getView(position: " + position + ", View convertView, ViewGroup parent), imagePath: " + imagePath);
	        // A null or empty path skips loading and shows the off_state placeholder.
	        if (imagePath != null && !imagePath.isEmpty()) {
	        	// fit() resizes the decoded image to the ImageView's measured size, so the load
	        	// waits until the view has been laid out.
	        	Picasso.with(context)
		    .load(new File(imagePath))
	            .fit().into(holder.image);
	        } else {
	        	// Cancelling stops a load started for this recycled view's earlier item from later
	        	// replacing the off_state image set next.
	        	Picasso.with(context).cancelRequest(holder.image);
	        	holder.image.setImageResource(R.drawable.off_state);
	        }	        
        }

        return rootView;
    }
}
