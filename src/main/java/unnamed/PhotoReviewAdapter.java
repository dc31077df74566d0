/*
 * Shows photo thumbnails from a bitmap list, each with a delete button. Confirming a delete
 * removes the bitmap from this adapter's list and from PhotoReviewDataManager's list, shifts the
 * cached upload files down, and refreshes the activity. The same ArrayList is handed to
 * ArrayAdapter, which keeps the list it is given, so removing from bitmaps changes the count the
 * adapter reports.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;

import th.co.lorlelin.app.photoreview.PhotoReviewActivity;

public class PhotoReviewAdapter extends ArrayAdapter<Bitmap>
{
    /**
     * Caches a row's views and is stored as the row's tag.
     */
    static class ViewHolder
    {
        ImageView deleteButton;
        RelativeLayout container;
        ImageView image;

        private ViewHolder()
        {
        }

    }


    private ArrayList<Bitmap> bitmaps;
    private PhotoReviewActivity activity;
    private Context context;

    public PhotoReviewAdapter(PhotoReviewActivity activity, int resource, ArrayList<Bitmap> bitmaps)
    {
        // Inflation uses the application context. The activity is kept for the dialog, the cache
        // directory and the list callbacks.
        super(activity.getApplicationContext(), resource, bitmaps);
        this.activity = activity;
        context = activity.getApplicationContext();
        this.bitmaps = bitmaps;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View row;
        ViewHolder viewHolder;
        if(convertView == null)
        {
            viewHolder = new ViewHolder();
            row = LayoutInflater.from(context).inflate(R.layout.photo_review_list_item, parent, false);
            viewHolder.container = (RelativeLayout)row.findViewById(R.id.photo_review_item_container);
            viewHolder.image = (ImageView)row.findViewById(R.id.photo_review_item_image);
            viewHolder.deleteButton = (ImageView)row.findViewById(R.id.photo_review_item_delete);
            // Every thumbnail after the first gets a left gap. The margin is set only when a row
            // is inflated.
            if(position > 0)
            {
                android.widget.RelativeLayout.LayoutParams param = (android.widget.RelativeLayout.LayoutParams)viewHolder.container.getLayoutParams();
                param.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.photo_review_item_margin);
                viewHolder.container.setLayoutParams(param);
            } else
            {
                android.widget.RelativeLayout.LayoutParams relativeLayoutParams = (android.widget.RelativeLayout.LayoutParams)viewHolder.container.getLayoutParams();
                relativeLayoutParams.leftMargin = 0;
                viewHolder.container.setLayoutParams(relativeLayoutParams);
            }
            row.setTag(viewHolder);
        } else
        {
            row = convertView;
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Set on every bind, so a recycled row deletes the photo it now shows.
        viewHolder.deleteButton.setTag(position);
        // Skips recycled bitmaps, which leaves the image view with whatever it showed before.
        if(!bitmaps.get(position).isRecycled())
            viewHolder.image.setImageBitmap(bitmaps.get(position));
        // A new listener is set on each bind, and it reads the position from the tag at click
        // time, not from this call.
        viewHolder.deleteButton.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v)
            {
                final Integer position = (Integer)v.getTag();
                AlertDialogWrapper dialog = new AlertDialogWrapper(activity, activity.getString(R.string.photo_review_delete_confirmation));
                dialog.setButton(R.string.nsl_confirm, new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Goes ahead only if the position still fits the manager's list. With 4
                        // photos, deleting position 1 leaves 3, and the loop renames uploadimg2 to
                        // uploadimg1 and uploadimg3 to uploadimg2.
                        if(position.intValue() < PhotoReviewDataManager.getInstance().getBitmapList().size())
                        {
                            bitmaps.remove(position.intValue());
                            // The saved files follow: each later uploadimg<i> moves down one place.
                            for(int i = position.intValue(); i < bitmaps.size(); i++)
                                new File(activity.getCacheDir(), "uploadimg" + (i + 1) + ".jpq").renameTo(new File(activity.getCacheDir(), "uploadimg" + i + ".jpq"));
                            notifyDataSetChanged();
                            PhotoReviewDataManager.getInstance().getBitmapList().remove(position);
                            // Once the manager's list is empty the photo strip is hidden. The add
                            // button is refreshed either way.
                            if(PhotoReviewDataManager.getInstance().getBitmapList().size() < 1)
                                activity.hidePhotoList();
                            activity.updateAddButton();
                        }
                    }

                });
                // Cancel does nothing beyond closing the dialog.
                dialog.setNegativeButton(R.string.photo_review_cancel_button, new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which)
                    {
                    }

                });
                dialog.show(activity);
            }

        });
        return row;
    }


}
