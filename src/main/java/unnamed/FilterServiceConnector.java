/*
 * Reads a JSON asset into AlbumItem filters and runs them through an IFilterService that is bound
 * when the single instance is created. applyFilter and loadThumbnail look up an album and copy or
 * scale the input on the caller's thread, then give a task to run. run holds tasks in pending
 * until onServiceConnected and after that hands them straight to the worker thread. On the worker,
 * filter returns null when the service, input or album is missing or the remote call fails, and
 * handler posts either the result or the error to the main looper. loadFilters has to run before
 * any request, because both requests search albums at call time.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.obrara.imageframework.filter.CurvesPoint;
import com.obrara.imageframework.filter.Filter;
import com.obrara.imageframework.filter.FilterServiceStreet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Holds the filter list and binds the filter service. Filtering runs on one worker thread, in the
 * order asked, and each callback comes back on the main thread. Requests made before the service
 * is connected wait for it.
 */
public class FilterServiceConnector implements ServiceConnection {
	private static final String TAG = "FilterServiceConnector";
	/** Longest side of a filter thumbnail. */
	private static final int THUMBNAIL_SIZE = 120;
	private static final int ERROR_FILTER = -1;

	/**
	 * Created by the first getInstance call and returned on every later call.
	 */
	private static FilterServiceConnector instance;

	private final Context context;
	private final ArrayList<AlbumItem> albums = new ArrayList<AlbumItem>();
	/**
	 * Tasks asked for before the service connects, kept in request order.
	 */
	private final ArrayList<Runnable> pending = new ArrayList<Runnable>();
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	/**
	 * Bound to the main looper, so every callback runs on the main thread, whichever thread
	 * filtering ran on.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean loaded = false;
	/**
	 * run reads this and the service callbacks set it. After a disconnect it is false again, so
	 * new tasks wait in pending.
	 */
	private boolean connected = false;
	/**
	 * Volatile because filter reads it on the worker thread, while the ServiceConnection callbacks
	 * write it on the main thread.
	 */
	private volatile IFilterService service;

	public static FilterServiceConnector getInstance(Context context) {
		// Only the application context is kept, so the activity that asked first is not held for
		// the life of the instance.
		if (instance == null) instance = new FilterServiceConnector(context.getApplicationContext());
		return instance;
	}

	private FilterServiceConnector(Context context) {
		this.context = context;
		// BIND_AUTO_CREATE starts the service if it is not running; until onServiceConnected,
		// requests only queue.
		context.bindService(new Intent(context, FilterServiceStreet.class), this, Context.BIND_AUTO_CREATE);
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Reads the filter list from the asset fileName: {"FilterList": [{"Id", "Name", "Title", "Code"
	 * and the effect keys}]}. Like the template manager, it counts as loaded even when reading
	 * fails.
	 */
	@SuppressWarnings("unchecked")
	public void loadFilters(String fileName) throws IOException {
		// Set before the asset is read, so a throw while opening or parsing still leaves isLoaded
		// true, with albums empty or holding the items read before the throw.
		loaded = true;
		// Cleared first, so a second call replaces the list rather than adding to it.
		albums.clear();
		InputStream input = context.getAssets().open(fileName);
		try {
			// The root must be a JSON object whose FilterList is an array of objects; Id is cast
			// to Integer, so it must be a JSON integer small enough for Jackson to give an
			// Integer.
			List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) new ObjectMapper().readValue(input, HashMap.class).get("FilterList");
			for (HashMap<String, Object> m : list) {
				albums.add(new AlbumItem((Integer) m.get("Id"), (String) m.get("Name"), (String) m.get("Title"), (String) m.get("Code"), toFilter(m)));
			}
		} finally {
			// Closed in finally, so the asset stream is released even when parsing throws.
			input.close();
		}
	}

	/**
	 * A copy of the filter list, in file order.
	 */
	public ArrayList<AlbumItem> getAlbums() {
		// Callers may change the returned list without touching the one that find and
		// loadThumbnail search; the AlbumItem objects themselves are shared.
		return new ArrayList<AlbumItem>(albums);
	}

	/**
	 * Filters a copy of bitmap with the filter of that name or code. userData comes back with the
	 * result.
	 */
	public void applyFilter(Bitmap bitmap, final String filterCode, final FilterServiceClient.FilterCallback callback, final Object userData) {
		// Looked up now, on the caller's thread; with no match album is null and the task later
		// ends in onFilterError.
		final AlbumItem album = find(filterCode);
		// The copy is made before queuing, so the caller may change or recycle its bitmap right
		// away; a null bitmap stays null and leads to onFilterError.
		final Bitmap input = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
		run(new Runnable() {
			@Override
			public void run() {
				final Bitmap output = filter(input, album);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Success always reports error code 0, and a null output from any cause
						// reports ERROR_FILTER, that is -1.
						if (output != null) callback.onFilterComplete(output, filterCode, 0, userData);
						else callback.onFilterError(ERROR_FILTER, userData);
					}
				});
			}
		});
	}

	/**
	 * The filter of album albumId applied to placeholder scaled down to a thumbnail.
	 */
	public void loadThumbnail(Bitmap placeholder, final int albumId, final FilterService.FilterCallback callback, final Object attachment) {
		AlbumItem found = null;
		// The loop does not stop at a match, so when two albums share an id the later one in file
		// order is used.
		for (AlbumItem album : albums) {
			if (album.getId() == albumId) found = album;
		}
		final AlbumItem album = found;
		int longest = Math.max(placeholder.getWidth(), placeholder.getHeight());
		// The longest side becomes 120 and the other keeps the ratio: 800x600 gives 120x90
		// (600*120/800). Math.max(1, ...) keeps a very thin side at one pixel, as with 1000x4,
		// where 4*120/1000 rounds down to 0.
		Bitmap scaled = Bitmap.createScaledBitmap(placeholder, Math.max(1, placeholder.getWidth() * THUMBNAIL_SIZE / longest),
				Math.max(1, placeholder.getHeight() * THUMBNAIL_SIZE / longest), true);
		// The service recycles what it is given, so the placeholder itself never goes there.
		final Bitmap input = scaled == placeholder ? placeholder.copy(Bitmap.Config.ARGB_8888, true) : scaled;
		run(new Runnable() {
			@Override
			public void run() {
				final Bitmap output = filter(input, album);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The path argument is null on this path.
						if (output != null) callback.onBitmapLoaded(output, null, albumId, attachment);
						else callback.onError(albumId, attachment);
					}
				});
			}
		});
	}

	private Bitmap filter(Bitmap input, AlbumItem album) {
		// Read once into a local, so a disconnect between the check and the call cannot make it
		// null partway through.
		IFilterService filterService = service;
		// Each caller turns a null result into its error callback.
		if (filterService == null || input == null || album == null) {
			return null;
		}
		try {
			return filterService.applyToBitmap(input, album.getFilter(), null);
		} catch (RemoteException e) {
			// A remote failure is logged and then handled like a missing filter.
			DebugLog.error(TAG, "Fail to apply filter " + album.getName(), e);
			return null;
		}
	}

	private AlbumItem find(String nameOrCode) {
		for (AlbumItem album : albums) {
			// Returns the first album in file order whose name or code equals the argument; a null
			// argument never matches.
			if (album.getName().equals(nameOrCode) || album.getFilterCode().equals(nameOrCode)) return album;
		}
		return null;
	}

	private void run(Runnable task) {
		// Once connected, tasks go straight to the single worker and run one at a time.
		if (connected) worker.execute(task);
		else pending.add(task);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = IFilterService.FilterServiceStub.asInterface(binder);
		// connected is set before the queue is drained; queued tasks reach the worker in the order
		// they were added.
		connected = true;
		for (Runnable task : pending) worker.execute(task);
		pending.clear();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Tasks already on the worker then find a null service and report errors.
		service = null;
		connected = false;
	}

	@SuppressWarnings("unchecked")
	private static Filter toFilter(HashMap<String, Object> m) {
		Filter filter = new Filter();
		filter.allCurve = toCurve((List<List<Integer>>) m.get("Curve"));
		filter.redCurve = toCurve((List<List<Integer>>) m.get("Red"));
		filter.greenCurve = toCurve((List<List<Integer>>) m.get("Green"));
		filter.blueCurve = toCurve((List<List<Integer>>) m.get("Blue"));
		if (m.containsKey("Brightness")) filter.brightness = ((Number) m.get("Brightness")).intValue();
		if (m.containsKey("Contrast")) filter.contrast = ((Number) m.get("Contrast")).doubleValue();
		if (m.containsKey("Saturation")) filter.saturation = ((Number) m.get("Saturation")).floatValue();
		filter.vignette = (String) m.get("Vignette");
		if (m.containsKey("VignetteAlpha")) filter.vignetteAlpha = ((Number) m.get("VignetteAlpha")).intValue();
		filter.texture = (String) m.get("Texture");
		if (m.containsKey("TextureAlpha")) filter.textureAlpha = ((Number) m.get("TextureAlpha")).intValue();
		// Boolean.TRUE.equals makes a missing key, null, or any value other than true count as
		// false.
		filter.textureOverlay = Boolean.TRUE.equals(m.get("TextureOverlay"));
		filter.frame = (String) m.get("Frame");
		filter.gray = Boolean.TRUE.equals(m.get("Gray"));
		// Writes into the artFilter object that the new Filter already holds.
		filter.artFilter.name = (String) m.get("ArtFilter");
		if (m.containsKey("ArtLevel")) filter.artFilter.level = ((Number) m.get("ArtLevel")).intValue();
		return filter;
	}

	private static CurvesPoint[] toCurve(List<List<Integer>> points) {
		// A missing key gives null, not an empty array.
		if (points == null) return null;
		CurvesPoint[] curve = new CurvesPoint[points.size()];
		for (int i = 0; i < curve.length; i++) {
			// Each point is a JSON array of two integers, so [[0,0],[128,140]] becomes two
			// CurvesPoint objects built from the first and second numbers.
			curve[i] = new CurvesPoint(points.get(i).get(0), points.get(i).get(1));
		}
		return curve;
	}
}
