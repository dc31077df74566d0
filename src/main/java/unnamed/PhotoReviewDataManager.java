/*
 * Keeps one shared store for the photo review screens. It holds the list of device images read
 * from the media store, a main and a secondary bitmap, a bitmap list, display and pending mode
 * numbers, status flags and a progress dialog. The constructor is private, so all access goes
 * through getInstance, which creates the store on first use and returns the same object after.
 * State persists between callers until clearData or the setters change it; clearData drops bitmaps
 * but leaves the photo items and flags alone.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.LinkedList;

public class PhotoReviewDataManager
{
	private static final String TAG = "bqf";

	private static PhotoReviewDataManager instance = null;

	/**
	 * Lazily creates the single instance; getInstance2 returns the same one.
	 */
	public static PhotoReviewDataManager getInstance()
	{
		DebugLog2.debug(TAG, "PhotoReviewDataManager().getInstance()");

		if (instance == null)
		{
			instance = new PhotoReviewDataManager();
		}

		return instance;
	}

	public static PhotoReviewDataManager getInstance2()
	{
		return getInstance();
	}

	private LinkedList<PhotoReviewItem> photoItems = null;

	private Bitmap mainBitmap = null;
	private Bitmap secondaryBitmap = null;

	public interface PhotoCountListener
	{
		public void onCountLoaded(int count);
	}

	public void setCountListener(PhotoCountListener listener)
	{
		countListener = listener;
	}

	private PhotoCountListener countListener;

	/**
	 * Field initializers run before this body, so both collections are always null here and get
	 * created.
	 */
	private PhotoReviewDataManager()
	{
		DebugLog2.debug(TAG, "PhotoReviewDataManager()");

		if (photoItems == null)
		{
			photoItems = new LinkedList<PhotoReviewItem>();
		}

		if (bitmapList == null)
		{
			bitmapList = new ArrayList<Bitmap>();
		}
	}

	/**
	 * Only drops references to the bitmaps and empties the list; the bitmaps are not recycled
	 * here, and the photo items are kept.
	 */
	public void clearData()
	{
		if (mainBitmap != null)
			mainBitmap = null;

		if (secondaryBitmap != null)
			secondaryBitmap = null;

		if (cachedBitmap != null)
			cachedBitmap = null;

		if (!bitmapList.isEmpty())
		{
			for (int i = 0; i < bitmapList.size(); i++)
				bitmapList.set(i, null);
			bitmapList.clear();
		}
	}

	public void setMainBitmap(Bitmap bitmap)
	{
		if (mainBitmap != null)
			mainBitmap = null;

		mainBitmap = bitmap;
	}

	public Bitmap getMainBitmap()
	{
		return mainBitmap;
	}

	/**
	 * Both modes default to 2.
	 */
	private int displayMode = 2;
	private int pendingMode = 2;

	private Bitmap cachedBitmap = null;
	private ArrayList<Bitmap> bitmapList = null;

	private boolean changed = false;

	public void setChanged(boolean changed)
	{
		this.changed = changed;
	}

	public boolean isChanged()
	{
		return changed;
	}

	public ArrayList<Bitmap> getBitmapList()
	{
		return bitmapList;
	}

	public void setSecondaryBitmap(Bitmap bm)
	{
		secondaryBitmap = bm;
	}

	public Bitmap getSecondaryBitmap()
	{
		return secondaryBitmap;
	}

	public void setDisplayMode(int mode)
	{
		displayMode = mode;
	}

	public int getDisplayMode()
	{
		return displayMode;
	}

	public void setPendingMode(int mode)
	{
		pendingMode = mode;
	}

	private boolean ready = false;
	private boolean failed = false;
	private boolean cancelled = false;

	public void setReady(boolean ready)
	{
		this.ready = ready;
	}

	public void setFailed(boolean failed)
	{
		this.failed = failed;
	}

	public void setCancelled(boolean cancelled)
	{
		this.cancelled = cancelled;
	}

	public boolean isReady()
	{
		return ready;
	}

	public boolean isFailed()
	{
		return failed;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	/**
	 * Rows come newest first by modification time, and each becomes an item holding its file path
	 * and its id as a string. Items are appended, so a second call adds all rows again. The
	 * listener then receives the cursor's row count. When the query returns null, nothing is added
	 * and the listener is not called.
	 */
	public void loadRecentImages(Context context)
	{
		String[] projection = new String[]{
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID
		};

		Cursor imageCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");

		if (imageCursor != null)
		{
			int imageIDColumn = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
			imageCursor.moveToFirst();

			String path = "";

			for (int i = 0; i < imageCursor.getCount(); i++)
			{
				imageCursor.moveToPosition(i);
				int ID = imageCursor.getInt(imageIDColumn);
				path = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));

				try
				{
					BitmapFactory.Options op = new BitmapFactory.Options();
					op.inSampleSize = 1;
					op.inPurgeable = true;
					op.inDither = true;

					PhotoReviewItem item = new PhotoReviewItem(path, "" + ID);
					photoItems.add(item);

				} catch (OutOfMemoryError e)
				{
				}
			}

			if (countListener != null)
			{
				countListener.onCountLoaded(imageCursor.getCount());
			}

			imageCursor.close();
		}
	}

	public LinkedList<PhotoReviewItem> getPhotoItems()
	{
		return photoItems;
	}

	public void deselectAll()
	{
		for (int i = 0; i < photoItems.size(); i++)
			photoItems.get(i).setSelected(false);
	}

	private Dialog progressDialog = null;

	/**
	 * The dialog is built once, is not cancelable and holds only a progress bar; it is reused
	 * until dismissProgress drops it.
	 */
	public void showProgress(Context context)
	{
		if (progressDialog == null)
		{
			progressDialog = new Dialog(context, R.style.NewDialog);
			ProgressBar pb = new ProgressBar(context);
			ViewGroup.LayoutParams lp;
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			progressDialog.addContentView(pb, lp);
			progressDialog.setCancelable(false);
		}

		progressDialog.show();
	}

	/**
	 * The reference is dropped only when the dialog was showing; a hidden dialog is kept and shown
	 * again by the next showProgress.
	 */
	public void dismissProgress()
	{
		if (progressDialog != null)
		{
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	public void clearPrevUrl(Context context)
	{
		AppPreferences.setString("pref_photoreview_prev_url_value", "");
	}

	/**
	 * Stores the current browser's URL under the same preference key that clearPrevUrl empties.
	 */
	public void savePrevUrl(Context context)
	{
		AppPreferences.setString("pref_photoreview_prev_url_value", HBComponentManager.getInstance().getCurrentBrowser().getUrl());
	}

}
