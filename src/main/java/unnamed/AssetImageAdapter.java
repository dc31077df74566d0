/*
 * Supplies image views for a list of templates, choosing each picture's source and variant row by
 * row. getView reuses a row's holder, then checks on every call whether templates.json exists in
 * the template directory. If it does, the image is decoded from that directory; if not, it comes
 * from the bundled assets. The selection list of PhotoReviewEffectManager, read at the same
 * position, picks the "_on.png" variant for selected templates.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AssetImageAdapter extends ArrayAdapter<TemplateInfo> {

	private Context context;
	private ArrayList<TemplateInfo> items;

    public AssetImageAdapter(Context context, int layoutResourceId, ArrayList<TemplateInfo> items) {
    	super(context, layoutResourceId, items);
        this.context = context;
        this.items = items;
    }
    
    static class AssetViewHolder {
    	ImageView image;

    	private AssetViewHolder() {}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	AssetViewHolder holder = null;
    	View rootView = convertView;

        if (null == rootView) {
        	holder = new AssetViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(R.layout.image_item, parent, false);
            holder.image = (ImageView)rootView.findViewById(R.id.image_item);
            rootView.setTag(holder);
        } 
        else {
        	// A recycled row already carries the holder stored in its tag when it was first
        	// inflated, so no lookup by id is repeated.
        	holder = (AssetViewHolder)convertView.getTag();
        }
        
        TemplateInfo template = items.get(position);
        // A null template sets no image, so a recycled row keeps the picture it showed before.
        if (template != null) {
        	if(true == new File(PhotoReviewPaths.getTemplateDir() + "templates.json").exists()) {// templates.json is stored locally, load the images from the data path
        		// The selection list is indexed by adapter position, so it must have at least as
        		// many entries as the template list.
        		if (true == PhotoReviewEffectManager.getInstance().getTemplateSelected().get(position)) {
        			Bitmap bitmap = BitmapFactory.decodeFile(toOnStateFileName(PhotoReviewPaths.getTemplateDir() + template.getPath()));
        			holder.image.setImageBitmap(bitmap);
        		}
        		else if (PhotoReviewEffectManager.getInstance().getTemplateSelected().get(position) == false) {
        			Bitmap bitmap = BitmapFactory.decodeFile(PhotoReviewPaths.getTemplateDir() + template.getPath());
                	holder.image.setImageBitmap(bitmap);
        		}
        	}
        	else { // otherwise load the images from the bundled assets
                if (true == PhotoReviewEffectManager.getInstance().getTemplateSelected().get(position)) {
        	        try (InputStream in = context.getAssets().open(toOnStateFileName(template.getPath()))) {
        		        Bitmap bitmap = BitmapFactory.decodeStream(in);
        		        holder.image.setImageBitmap(bitmap);
        		    } 
                    catch (IOException e) {
        		        e.printStackTrace();
        		    }
        	    }
        	
        	    else if (PhotoReviewEffectManager.getInstance().getTemplateSelected().get(position) == false) {
                    try (InputStream in = context.getAssets().open(template.getPath())) {
            	        Bitmap bitmap = BitmapFactory.decodeStream(in);
        		        holder.image.setImageBitmap(bitmap);
        	        } 
                    catch (IOException e) {
        	            e.printStackTrace();
        	        }
        	    }
        	}
        }

        return rootView;
    }
    
    // Replaces the four-character extension with "_on.png"
    private String toOnStateFileName(String fileName) {
    	// The name must have at least four characters or substring throws; for example
    	// "frame1.png" becomes "frame1" plus "_on.png", giving "frame1_on.png".
    	return fileName.substring(0, fileName.length()-4) + "_on.png";
    }

}
