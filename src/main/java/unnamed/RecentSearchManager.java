package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.search.RecentSearchVO;
import th.co.lorlelin.app.search.SearchActivity;
import th.co.lorlelin.app.search.SearchType;
import th.co.lorlelin.app.setting.SettingActivity;
import th.co.lorlelin.app.subfragment.ProductListFragment;

/**
 * This class manage recent search data data, including loading, saving & keyword management.
 * 
 * See {@link RecentSearchManager#getInstance()} for usage.
 * 
 *
 */
public class RecentSearchManager {

	/**
	 * Created lazily by getInstance; the private constructor keeps it the only instance.
	 */
	private static RecentSearchManager instance = null;
	/**
	 * Loading and saving both use this file name, so renaming it leaves saved searches unread.
	 */
	private final String fileName = "RecentSearchData.txt"; //$NON-NLS-1$
	/**
	 * Upper bound used when adding, so the list normally holds at most 10 entries.
	 */
	private final int maxSize = 10;
	private List<RecentSearchVO> recentSearches = new ArrayList<RecentSearchVO>();

	/**
	 * get singleton instance of this
	 * @return the instance of this
	 */
	public static RecentSearchManager getInstance() {
		if (instance == null) {
			instance = new RecentSearchManager();
		}
		return instance;
	}

	private RecentSearchManager() {
	}

	/**
	 * open Recent search view
	 * @param context the {@link Context} for intent creation
	 */
	public void openRecentSearch(Context context) {
        
 		// START for GA
 		GaWrapper.getInstance().sendEventWithScreen("Header", "Header", "Open", "Search/RecentSearch"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		Intent intent = new Intent(context, SearchActivity.class);
		// SINGLE_TOP reuses a SearchActivity already on top instead of stacking another. The
		// context must be an Activity for the cast below, and the result comes back with request
		// code 78.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		((Activity) context).startActivityForResult(intent, 78);
	}
	
	/**
	 * open search view with the given keyword
	 * @param context the {@link Context} for intent creation
	 * @param keyword the keyword passed to the search view
	 */
	public void openSearchWithKeyword(Context context, String keyword) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("INTENT_SEARCH_KEYWORD", keyword);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		((Activity) context).startActivityForResult(intent, 78);
	}

	/**
	 * Get Recent Searches
	 * @return list of Recent search {@link RecentSearchVO}
	 */
	public List<RecentSearchVO> getRecentSearches() {
		// Returns the live list, not a copy. Adapters share it, and changes reach the file only
		// through the save methods here.
		return recentSearches;
	}

	/**
	 * Remove data by index before save to file
	 * @param context the {@link Context} which holds resources
	 * @param removeIndex the index of data to be removed, index should be from {@link #getRecentSearches()}
	 * @return the removed item, or null if the index is out of range
	 */
	public RecentSearchVO removeRecentSearch(Context context, int removeIndex) {
		
		RecentSearchVO vo = null;
		
		// An index at or past the end returns null and skips the save.
		if (this.recentSearches != null && this.recentSearches.size() > removeIndex) {
			vo = this.recentSearches.remove(removeIndex);
						
			this.saveRecentSearches(context);
		}
		
		return vo;
	}
	
	/**
	 * Clear the recent searches & save to file
	 * @param context the {@link Context} which containing resources
	 */
	public void clearRecentSearches(Context context, boolean callFromActivity) {
		this.recentSearches.clear();
		boolean success = this.saveRecentSearches(context);
		
		// The dialog appears only for a SettingActivity caller that asked for it, and only after a
		// successful save.
		if (context instanceof SettingActivity && callFromActivity && success) {

			AlertDialogWrapper dialog = new AlertDialogWrapper(context, R.string.prompt_all_recent_serach_delete_after);
			dialog.setButton(R.string.label_confirm, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});
			dialog.setCancelable(true);
			dialog.show((SettingActivity)context);
		}
	}

	/**
	 * check for empty search keyword
	 * @param keyword string keyword
	 * @return true if not empty
	 */
	public boolean isValidKeyword(String keyword) {
		// Null or empty text is rejected, as is text with no letters or digits.
		if (keyword == null || "".equals(keyword)) { //$NON-NLS-1$
			return false;
		}
		
		keyword = keyword.replaceAll("[^\\p{L}\\p{N}]+", " ").replaceAll("\\p{Space}","").toLowerCase(); //$NON-NLS-1$ //$NON-NLS-2$
		
		return !"".equals(keyword); //$NON-NLS-1$
	}
	
	/**
	 * Add to recent search keywords list
	 * @param context the {@link Context} which containing resources
	 * @param recentSearchVO RecentSearchVO {@link RecentSearchVO}
	 */
	public void addRecentSearch(Context context, RecentSearchVO recentSearchVO) {
		
		// recentSearchVO must not be null, and its keyword decides whether anything is stored.
		if (!this.isValidKeyword(recentSearchVO.getKeyword())) {
			return;
		}

		for (int i = 0; i < this.recentSearches.size(); i++) {
			RecentSearchVO vo = this.recentSearches.get(i);
			if (vo.getKeyword().equals(recentSearchVO.getKeyword())) {
				this.recentSearches.remove(vo);
			}
		}
        
		int size = this.recentSearches.size();
        
		// 최근 검색어 10개 까지만 
		if (this.recentSearches.size() >= this.maxSize) {
			
			if (size-1 > 0) {
				this.recentSearches.remove(size-1);
			}
		}        
        // The newest search goes to the front. With 10 entries the last one is removed first, so
        // the list stays at 10.
        this.recentSearches.add(0, recentSearchVO);

		// Trims the list to at most 20 entries, however it grew larger.
		while(this.recentSearches.size() > 20) {
				
			this.recentSearches.remove(this.recentSearches.size() -1);
		}
        this.saveRecentSearches(context);
	}

	
    /**
     * Load recent search keywords to {@link #recentSearches}
     * @return List of keywords {@link RecentSearchVO}, never be null
     */
    public List<RecentSearchVO> loadRecentSearches() {
        List<RecentSearchVO> list = null;
        Mobile11stApplication app = Mobile11stApplication.getInstance();
        Object object = FileUtil.readObjectFromFile(app, this.fileName);
        
        // A null result or any object that is not an ArrayList yields an empty list. Element types
        // are not checked.
        if (object != null && object instanceof ArrayList<?>) {
            list = (ArrayList<RecentSearchVO>) object;
        } else {
            list = new ArrayList<RecentSearchVO>();
        }
        // Replaces the list reference, so adapters still holding the old list will not see the
        // loaded entries.
        this.recentSearches = list;
        
        return this.recentSearches;
    }

	/**
	 * Save keyword list to file
	 * @param context the {@link Context} which contains resources
	 * @param recentSearchVOs List of .. {@link RecentSearchVO}
	 * @return true if the list was saved
	 */
	public boolean writeRecentSearches(Context context, List<RecentSearchVO> recentSearchVOs) {
		// Null arguments are logged and reported as a failed save.
		if (context == null || recentSearchVOs == null) {
			DebugLog.error("shopapp-SearchManager", "invalid parameters for save recent search"); //$NON-NLS-1$
			return false;
		}

		return FileUtil.writeObjectToFile(context, recentSearchVOs, this.fileName);
	}
	
	/**
	 * Save keyword list to file
	 * @param context the {@link Context} which contains resources
	 * @return true if the list was saved
	 */
	public boolean saveRecentSearches(Context context) {
		return this.writeRecentSearches(context, this.recentSearches);
	}


	/**
	 * This method search keyword
	 * 
	 * @param context
	 *            the context
	 * @param search
	 *            the search type
	 * @param keyword
	 *            the search text
	 */
	public void searchKeyword(Context context, SearchType search, String keyword) 
	{
		DebugLog2.debug("shopapp-SearchManager", "searchKeyword: " + keyword + " searchType: " + search); //$NON-NLS-1$
		
		if (context == null || keyword == null) {
			DebugLog.error("shopapp-SearchManager", "invalid parameters"); //$NON-NLS-1$
		}
		else
		{		
			// The trimmed keyword is used both for the search URL and for the recent list.
			String tempKeyword = keyword.trim();
			
			try 
			{
				HBComponentManager.getInstance();
				String encodedKeyword = URLEncoder.encode(tempKeyword, "UTF-8");

				StringBuilder sb = new StringBuilder();
				sb.append("app://");
				sb.append("golistproduct/");
				sb.append(URLEncoder.encode(PreloadData.getInstance().getApiLinkUrl("searchUrl") + "kwd=" + encodedKeyword, "utf-8"));
				String goListURL = sb.toString();    			

				// A throwaway view carries the list type and the extra flag as tags for the scheme
				// handler.
				View temp = new View(context);
				temp.setTag(R.id.cmd_golistproduct_showImage_tag, ProductListFragment.defaultListType);
				temp.setTag(R.id.cmd_golistProduct_index_tag, true);
				HybridSchemeManager.getInstance().openHybridScheme(temp, goListURL, MainActivity.instance);
				GaWrapper.getInstance().popScreen();
				DebugLog2.debug("shopapp-SearchManager", "searchKeyword: with url " + goListURL);
    			
				// 최근 검색에 추가한다. 
				RecentSearchVO vo = new RecentSearchVO();
				// Recorded only after the scheme was opened without an exception.
				vo.setSearchType(search);
				vo.setSearchDate(new Date());
				vo.setKeyword(tempKeyword);
				this.addRecentSearch(context, vo);
			}
			catch (Exception e) {
				// Failures are only logged, and a failure before the add leaves the keyword out of
				// recent searches.
				DebugLog.error("shopapp-SearchManager", "Fail to searchKeyword. " + e.getMessage(), e); //$NON-NLS-1$
			}
		}
	}


}
