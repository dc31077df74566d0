/*
 * Binds BitmapItem entries to image rows, drawing each item's bitmap as the view background and an
 * on or off state drawable over it. The row layout is inflated once and its ImageView is kept in a
 * holder stored in the view's tag, so recycled rows skip the id lookup. Selection state comes from
 * each item, so toggling an item and refreshing the adapter changes its overlay.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class BitmapItemAdapter extends ArrayAdapter<BitmapItem> {
	
	private Context context;
	private ArrayList<BitmapItem> items;

    public BitmapItemAdapter(Context context, int layoutResourceId, ArrayList<BitmapItem> items) {
    	super(context, layoutResourceId, items);
        this.context = context;
        this.items = items;
    }
    
    static class BitmapItemViewHolder {
    	ImageView image;

    	private BitmapItemViewHolder() {}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	BitmapItemViewHolder holder = null;
    	View rootView = convertView;
    	
        if (null == rootView) {
        	holder = new BitmapItemViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(R.layout.image_item, parent, false);
            holder.image = (ImageView)rootView.findViewById(R.id.image_item);
            rootView.setTag(holder);
        }
        else { 
        	holder = (BitmapItemViewHolder)rootView.getTag();
        }
        
        BitmapItem item = items.get(position);
        // A null entry leaves a recycled row with its previous background and overlay.
        if (item != null) {
        	// The bitmap goes in the background so that the image slot stays free for the state
        	// overlay drawn on top of it.
        	holder.image.setBackgroundDrawable(new BitmapDrawable(item.getBitmap()));
            if (true == item.isSelected()) {
            	holder.image.setImageResource(R.drawable.on_state);
            }
            else if (item.isSelected() == false) {
            	holder.image.setImageResource(R.drawable.off_state);
            } 
        }

        return rootView;
    }    
}
