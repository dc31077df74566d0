/*
 * Turns ColorItem entries into swatch views. Each call to getView parses the item's color string,
 * paints a fresh 52 by 52 bitmap with it, rounds its corners and sets the result as the view
 * background. A selected or unselected overlay drawable then goes into the image slot according to
 * the item's flag. Rows reuse a holder kept in the view's tag.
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

import java.util.ArrayList;

public class ColorSwatchAdapter extends ArrayAdapter<ColorItem> {

	private Context context;
	private ArrayList<ColorItem> items;

    public ColorSwatchAdapter(Context context, int layoutResourceId, ArrayList<ColorItem> items) {
    	super(context, layoutResourceId, items);
        this.context = context;
        this.items = items;
    }
    
    static class ColorSwatchViewHolder {
    	ImageView image;

    	private ColorSwatchViewHolder() {}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ColorSwatchViewHolder holder = null;
    	View rootView = convertView;

        if (null == rootView) {
        	holder = new ColorSwatchViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(R.layout.swatch_item, parent, false);
            holder.image = (ImageView)rootView.findViewById(R.id.image_item);
            rootView.setTag(holder);
        } 
        else {
        	holder = (ColorSwatchViewHolder)convertView.getTag();
        }
        
        // Each entry must be non-null, since its color is read without a check.
        ColorItem colorInfo = items.get(position);
        // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for any string it cannot read; a new bitmap is created on every
        // bind and nothing is cached.
        Bitmap colorBitmap = ViewUtils.createColorBitmap(Color.parseColor(colorInfo.getColor()), 52, 52);
        // The rounded swatch is the background, leaving the image slot for the selection overlay.
        holder.image.setBackgroundDrawable(new BitmapDrawable(ViewUtils.roundCorners(colorBitmap, 10)));

        if (true == colorInfo.isSelected()) {
        	holder.image.setImageResource(R.drawable.selected_swatch);
        }
        else if (colorInfo.isSelected() == false) {
        	holder.image.setImageResource(R.drawable.unselected_swatch);
        }

        return rootView;
    }

}
