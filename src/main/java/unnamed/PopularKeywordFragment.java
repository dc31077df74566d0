/*
 * Displays the popular keyword list held by the active SearchBoardControl. onCreateView inflates
 * the holder layout and makes the list hide the keyboard whenever its scroll state changes. When
 * the search board has popular data, it builds a PopularKeywordAdapter from
 * response.topKeywordList. The other lifecycle overrides only call through to Fragment.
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

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.search.SearchBoardControl;

/**
 * This fragment shows list view of popular keyword
 * 
 *
 */
@SuppressLint("ValidFragment")
public class PopularKeywordFragment extends Fragment
{
	private ListView listView = null;
	private PopularKeywordAdapter adapter = null;

	public static PopularKeywordFragment newInstance(String content, int position)
	{
		PopularKeywordFragment mPopularTab = new PopularKeywordFragment();

		Bundle args = new Bundle();
		args.putInt("position", position);
		mPopularTab.setArguments(args);

		return mPopularTab;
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
		// With a null parent the root's layout_* attributes are not applied; the fragment manager
		// attaches the returned root itself.
		LayoutInflater nInflater = LayoutInflater.from(getActivity());
		ViewGroup root = (ViewGroup) nInflater.inflate(R.layout.search_popular_keyword_holder, null);

		this.listView = (ListView) root.findViewById(R.id.search_popular_keyword_listview);
		this.listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Any change of scroll state, including the list coming to rest, closes the soft
				// keyboard through the active search board.
				SearchBoardControl.getActiveInstance().hideKeyboard(null);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{

			}
		});

		// Without an active board or popular data, the list gets no adapter and shows nothing.
		if (SearchBoardControl.getActiveInstance() == null 
				|| SearchBoardControl.getActiveInstance().getSearchDataPopular() == null) 
		{
			 //no data
		}
		else
		{
			// The keyword array is taken from response.topKeywordList of the popular data and
			// passed as is, so the adapter reads its rows straight from it.
			this.adapter = new PopularKeywordAdapter(getActivity(), 
				SearchBoardControl.getActiveInstance().getSearchDataPopular().optJSONObject("response").optJSONArray("topKeywordList"),
				SearchBoardControl.getActiveInstance());
		
			// Single choice mode lets the list mark one tapped row as checked.
			this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			this.listView.setAdapter(adapter);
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
