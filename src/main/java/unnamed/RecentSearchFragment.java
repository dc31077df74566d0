/*
 * Displays the recent searches held by RecentSearchManager. onCreateView inflates the holder
 * layout and makes the list hide the keyboard on scroll state changes. It hands the manager's list
 * itself to a RecentSearchAdapter along with the active SearchBoardControl, so deletions made
 * through the manager show after notifyDataSetChanged. The remaining lifecycle overrides only call
 * through to Fragment.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.search.RecentSearchVO;
import th.co.lorlelin.app.search.SearchBoardControl;

/**
 * This fragment shows list view of recent search
 *
 *
 */
@SuppressLint("ValidFragment")
public class RecentSearchFragment extends Fragment
{
	/**
	 * Replaced in onCreateView by the manager's list; this initial empty list is seen only before
	 * the view is created.
	 */
	private List<RecentSearchVO> searches = new ArrayList<RecentSearchVO>();
	private RecentSearchAdapter adapter = null;
	private ListView listView = null;

	/**
	 * Only position goes into the arguments bundle.
	 */
	public static RecentSearchFragment newInstance(String content, int position) {
		RecentSearchFragment mRecentTab = new RecentSearchFragment();

		Bundle args = new Bundle();
		args.putInt("position", position);
		mRecentTab.setArguments(args);

		return mRecentTab;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LayoutInflater nInflater = LayoutInflater.from(getActivity());
		// Inflated with the activity's inflater and no parent; the fragment manager attaches the
		// returned root.
		ViewGroup root = (ViewGroup) nInflater.inflate(R.layout.search_recent_search_holder, null);

		this.listView = (ListView) root.findViewById(R.id.search_recent_search_listview);
		this.listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires on every scroll state change, so both starting and ending a scroll close
				// the soft keyboard.
				SearchBoardControl.getActiveInstance().hideKeyboard(null);
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
		});

		this.searches = RecentSearchManager.getInstance().getRecentSearches();
		this.adapter = new RecentSearchAdapter(getActivity(), this.searches, SearchBoardControl.getActiveInstance());
		this.listView.setAdapter(adapter);
		
		// getRecentSearches returns the same list object each time. setSearches therefore finds it
		// equal and skips clear() and re-adding, so the notify just redraws.
		this.searches = RecentSearchManager.getInstance().getRecentSearches();

		if (this.listView != null && this.adapter != null)
		{
			this.adapter.setSearches(this.searches);
			this.adapter.notifyDataSetChanged();
		}

		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override 
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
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
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState)
	{
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void setMenuVisibility(boolean menuVisible)
	{
		super.setMenuVisibility(menuVisible);
	}
}
