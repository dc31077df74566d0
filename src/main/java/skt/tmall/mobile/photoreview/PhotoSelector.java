/*
 * Lists the device's images through a support CursorLoader on the MediaStore image table, sorted
 * by modification date, and shows them in a grid whose cells Picasso fills from the file paths.
 * Taps add or remove paths in selectedPaths, and selectedCount moves with every add and remove. OK
 * copies the picked paths in pick order, sets the data manager's pending mode to the count and
 * returns RESULT_OK on the launching intent; back clears the shared list and returns
 * RESULT_CANCELED.
 */
package skt.tmall.mobile.photoreview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.LinkedList;

import th.co.lorlelin.app.data.PreloadData;

import unnamed.DebugLog2;
import unnamed.LocaleUtil;
import unnamed.PhotoReviewEffectManager;
import unnamed.PhotoReviewDataManager;
import unnamed.ViewUtils;

/**
 * Grid of device images, newest first. Up to maxPickCount paths are picked and passed on through
 * PhotoReviewEffectManager's sticker-name list.
 */
public class PhotoSelector extends FragmentActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * DATA holds the file path read in bindView and onItemClick; _ID is included because
	 * CursorAdapter requires an _id column.
	 */
	static final String[] PROJECTION = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
	/**
	 * When non-null, it is encoded and appended to the image content URI in createCursorLoader.
	 */
	String folderPath;
	
	ImageCursorAdapter imageAdapter;
	Bitmap placeholderBitmap;
    int thumbWidth, thumbHeight;
    
    private LinkedList<String> selectedPaths;
    
    private GridView gridView;
    private TextView countText;
    
    /**
     * Always equals selectedPaths.size(), because each add or remove in onItemClick changes both
     * together.
     */
    private int selectedCount = 0;
    private int maxPickCount = 4;
    
    /**
     * Every loader id is built by createCursorLoader; onCreate starts the loader with id 505.
     */
    @Override
	public Loader onCreateLoader(int id, Bundle args) {
        return createCursorLoader(id, args);
    }

    @Override
	public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        swapCursor(loader, (Cursor)data);
    }
	
	@Override
	public void onStart() 
	{
		super.onStart();
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
	}
	
    @Override
	public void onResume() 
	{
        super.onResume();
        
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Stop here if the preload data is not valid
        if( PreloadData.validatePreloadData(this) == false )
    	{
            return;
    	}
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.photoreview_step1_srceen);
        selectedPaths = new LinkedList<String>();
        
        gridView = (GridView) findViewById(R.id.grid_view);
        imageAdapter = new ImageCursorAdapter(this, null, false);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(this);
        
        countText = (TextView) findViewById(R.id.select_count_text);
        
        Bundle extras = getIntent().getExtras();
        // A missing bundle or key is read as -1, and -1 maps to the default of 4.
        maxPickCount = (extras != null) ? extras.getInt("PICK_NUM", -1) : -1;
        if (-1 == maxPickCount) {
        	maxPickCount = 4;
        }
        
        setupButtons();
        
        PhotoReviewDataManager.getInstance2().deselectAll();
        updateCountText();
        
        placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
        
        Resources r = getResources();
        // 120dp by 77dp converted with the display density; at a density of 2.0 this gives 240 by
        // 154 pixels.
        thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, r.getDisplayMetrics());
        thumbHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 77, r.getDisplayMetrics());
        
        // Starts the loader; results come back through onLoadFinished, which passes the cursor to
        // swapCursor.
        getSupportLoaderManager().initLoader(505, null, this);
    }

    private void setupButtons()
    {
        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(this);
        // Thai language mode uses its own confirm image
        ImageView confirm_img = ((ImageView) findViewById(R.id.btn_ok));
    	String languageid = LocaleUtil.getLanguageId();
        if(languageid.equals("th"))
        	confirm_img.setImageResource(R.drawable.s9_f_bt_18_n_th);
        else
        	confirm_img.setImageResource(R.drawable.s9_f_bt_18_n);
        confirm_img.setOnClickListener(this);
    }
    
    /**
     * Joins the picked-count and maximum strings with a space, for example the text for 2 picked
     * followed by the text for 4 max; it does nothing until countText has been found.
     */
    private void updateCountText()
    {
        if (countText != null)
    	{
    		String selectedText = String.format(getResources().getString(R.string.photoreview_select_photo_number), selectedCount);
    		String maxText = String.format(getResources().getString(R.string.photoreview_select_photo_max_number), maxPickCount);
    		countText.setText(selectedText + " " + maxText);
    	}
    }

    /**
     * Below the limit a tap toggles the image; at the limit a tap can only remove an image already
     * picked. With maxPickCount 4 and four picked, tapping a new image changes nothing, while
     * tapping a picked one drops the count to 3.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Cursor cursor = (Cursor) imageAdapter.getItem(position);
        if (cursor != null)
        {
        	// The file path identifies a pick; contains and remove compare paths with String
        	// equality.
        	String thumbPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

            if (selectedCount < maxPickCount)
            {
	        	if (this.selectedPaths.contains(thumbPath))
	        	{
	        		this.selectedPaths.remove(thumbPath);
	        		selectedCount--;
	        	}
	        	else
	        	{
	        		this.selectedPaths.add(thumbPath);
	        		selectedCount++;
	        	}
            }
            else
            {
                if (this.selectedPaths.contains(thumbPath))
            	{
	        		this.selectedPaths.remove(thumbPath);
	        		selectedCount--;
	        	}
            }
        }
        updateCountText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
			case R.id.btn_back:
				
				// The result goes back on the launching intent with a cancel flag added.
				Intent intentCancel = getIntent();
				intentCancel.putExtra("photo_selector_cancel", true);
				this.setResult(Activity.RESULT_CANCELED, intentCancel);
				PhotoReviewEffectManager.getInstance().getStickerNames().clear();
	    		
				finish();
				
				break;
				
			case R.id.btn_ok:
				
				if (selectedCount > 0)
				{
					PhotoReviewEffectManager.getInstance().getStickerNames().clear();
	
					PhotoReviewDataManager.getInstance2().setPendingMode(selectedCount);
					
					// LinkedList keeps insertion order, so paths are copied in the order they were
					// picked, with removed ones left out; the first path is the one the editor
					// loads.
					for (int i = 0; i < selectedCount; i++)
					{
						PhotoReviewEffectManager.getInstance().getStickerNames().add(selectedPaths.get(i));
					}
					Intent intentOK = getIntent();
					intentOK.putExtra("photo_selector_ok", true);
					this.setResult(Activity.RESULT_OK, intentOK);
					
					finish();
				}
				else
				{
					Toast.makeText(getApplicationContext(), R.string.photoreview_select_photo_msg, Toast.LENGTH_SHORT).show();
				}
				
				break;
			default:
				break;
		}
    }
    
    /**
     * With no selection arguments every image row is returned, newest modification date first.
     */
    public CursorLoader createCursorLoader(int id, Bundle args) {
    	Uri baseUri;
        
    	if (this.folderPath != null) {
    		baseUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Uri.encode(this.folderPath));
    	} else {
    		baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    	}
    	
    	return new CursorLoader(this, baseUri, PROJECTION, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
    }

    /**
     * On Honeycomb and later, swapCursor hands back the old cursor without closing it, leaving it
     * to the loader that owns it; on older versions changeCursor is used and the previous cursor
     * is closed if it is still open.
     */
    @SuppressLint("NewApi")
	public void swapCursor(android.support.v4.content.Loader<Cursor> loader, Cursor cursor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
        	this.imageAdapter.swapCursor(cursor);
        }
        else
        {
            Cursor oldCursor = this.imageAdapter.getCursor();
            this.imageAdapter.changeCursor(cursor);
            if (oldCursor != null && false == oldCursor.isClosed())
            {
                oldCursor.close();
            }
        }
    }

    @SuppressLint("NewApi")
	@Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
        	this.imageAdapter.swapCursor(null);
        }
        else
        {
            Cursor oldCursor = this.imageAdapter.getCursor();
            this.imageAdapter.changeCursor(null);
            if (oldCursor != null && false == oldCursor.isClosed())
            {
                oldCursor.close();
            }
        }
    }
    
    /**
     * Inner class so it can use the activity's getSystemService and getApplicationContext.
     */
    class ImageCursorAdapter extends CursorAdapter
    {
        public ImageCursorAdapter(Context context, Cursor c, boolean autoRequery) {
			super(context, c, autoRequery);
		}
        
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent)
        {
            // Each cell gets 4dp padding and FIT_XY scaling; bindView only sets the image.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.photoreview_photoselector_gridview_item, null);
            ImageView imageView = (ImageView) layout.findViewById(R.id.thumbnail_image);
            int paddingPx = (int) ViewUtils.dpToPx(getApplicationContext(), 4);
            imageView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
            imageView.setScaleType(ScaleType.FIT_XY);
            return layout;
        }
        
        @Override
        public void bindView(View view, Context context, Cursor cursor)
        {
			ImageView imageView = (ImageView) view.findViewById(R.id.thumbnail_image);
			String thumbPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

			// fit() makes Picasso wait until the ImageView is measured and then resize the file to
			// that size, so full-size images are not decoded into the cells.
			Picasso.with(context).load(new File(thumbPath)).fit().into( imageView );
			DebugLog2.debug("11st-PhotoSelector", "bindView called. imgPath:"+thumbPath );
        }
    }
}
