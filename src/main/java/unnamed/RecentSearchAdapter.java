/*
 * Lists recent searches with a delete button on each row, a trailing "delete all" row, and a
 * placeholder row when the list is empty. Positions map to three view types. With no searches the
 * single row is type 0; otherwise rows 0 to size-1 are keywords (type 2) and the row at position
 * size is the manage row (type 1). Deletes go through RecentSearchManager, which edits its own
 * list, and notifyDataSetChanged then redraws from searches, so both must refer to the same list
 * object.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.search.RecentSearchVO;
import th.co.lorlelin.app.search.SearchBoardControl;

public class RecentSearchAdapter extends ArrayAdapter<RecentSearchVO> {

	Activity activity;
	private List<RecentSearchVO> searches = null;
	SearchBoardControl searchBoard;

	/**
	 * ArrayAdapter keeps the list passed here as its backing store, so its add and clear calls act
	 * on this same list.
	 */
	RecentSearchAdapter(Activity activity, List<RecentSearchVO> searches, SearchBoardControl searchBoard) {
		super(activity, R.layout.search_recent_search_item, searches);
		this.activity = activity;
		this.searches = searches;
		this.searchBoard = searchBoard;
	}

	/**
	 * When the new list equals the current one, nothing is cleared or re-added and only the
	 * reference is swapped, so passing the same list again leaves it intact.
	 */
	public void setSearches(List<RecentSearchVO> inSearches)
	{
		if (!searches.equals(inSearches))
		{
			this.clear();

			for (RecentSearchVO vo : inSearches)
			{
				this.add(vo);
			}
		}
		
		this.searches = inSearches;
	}
	
	@Override
	public int getCount()
	{
		// Three searches give four rows, three keywords plus the manage row; zero searches give
		// one placeholder row.
		if(this.searches.size() > 0)
		{
			return searches.size() + 1;
		}
		else 
		{
			return  1;
		}
	}

	@Override
	public int getItemViewType(int position) 
	{
		if(this.searches.size() == 0)
		{
			return 0;
		}
		else if(this.searches.size() == position) 
		{
			return 1;
		}
		else
		{
			return 2;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 3; // 순서 바꾸면 안됨!!!
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// 검색 기록이 없을 때 0번
		if(getItemViewType(position) == 0) 
		{
			View v = convertView;
			
			LayoutInflater vi = activity.getLayoutInflater();
			// ListView recycles views only within the same view type, so a non-null convertView
			// here is already the empty-item layout.
			if (v == null) 
			{
				v = vi.inflate(R.layout.search_recent_search_empty_item, null);
			}
			return v;
		}
		
		//  리스트 하단 관리 버튼용 1번
		else if(getItemViewType(position) == 1) 
		{
			View row = convertView;

			if (row == null) 
			{
				LayoutInflater inflater = activity.getLayoutInflater();
				row = inflater.inflate(R.layout.search_recent_search_manage_item, null);
			}
			
		    View manageButton = row.findViewById(R.id.search_recent_search_delete_all);
		    manageButton.setOnClickListener(deleteClickListener);
		    manageButton.setTag(position);

			return row;
		}
		
		// 나머지는 전부 0번 뷰 1번 뷰 이외의 뷰들 (검색 리스트 0~9)
		else
		{
			View row = convertView;

			if (row == null) 
			{
				LayoutInflater inflater = activity.getLayoutInflater();
				row = inflater.inflate(R.layout.search_recent_search_item, null);
				
				// The delete listener is attached only when the row is first inflated. Recycled
				// rows keep it, and only the tag set below is refreshed to the current position.
				View deleteButton = row.findViewById(R.id.search_recent_search_delete);
				deleteButton.setOnClickListener(deleteClickListener);
			}

			RecentSearchVO vo = searches.get(position);
			
			View deleteButton = row.findViewById(R.id.search_recent_search_delete);
			deleteButton.setTag(position);
			
			row.setTag(position);
			row.setOnClickListener(itemClickListener);
			
			// fill data
			((TextView) row.findViewById(R.id.keyword)).setText(vo.getKeyword());

			return row;
		}
	}
	
	boolean deleteAllSelected = false;
    View.OnClickListener deleteClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			DebugLog2.debug("shopapp-RecentSearchAdapter", "최근 검색어 삭제 onClick " + v.toString());
			
			int index = (Integer) v.getTag();
			int message = R.string.error_delete_recent_serach;
			
			deleteAllSelected = false;
			
			// The manage row is tagged with a position equal to size, which is how a delete-all
			// click is told apart from a single-row delete.
			if(index == searches.size())
			{
				message = R.string.prompt_delete_all_recent_search;
				deleteAllSelected = true;
			}
			
			if(deleteAllSelected)
			{
				AlertDialogWrapper dialog = new AlertDialogWrapper(getContext(), message);
				dialog.setButton(R.string.label_confirm, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						// Passing false skips the follow-up dialog that clearRecentSearches can
						// show.
						RecentSearchManager.getInstance().clearRecentSearches(getContext(), false);
						RecentSearchAdapter.this.notifyDataSetChanged();
						
						GaWrapper.getInstance().sendClick("Search", "Recent>Delete all");
						dialog.dismiss();
					}
				});
				
				dialog.setCloseButton(R.string.label_cancel);
				dialog.setCancelable(true);
				dialog.show(activity);
			}
			else
			{
				// The index is applied to RecentSearchManager's list, so it matches this row only
				// while that list is the one the adapter shows.
				RecentSearchManager.getInstance().removeRecentSearch(getContext(), index);
				RecentSearchAdapter.this.notifyDataSetChanged();
				
				GaWrapper.getInstance().sendClick("Search", "Recent>Delete individual");
			}
		}
	};
	
	View.OnClickListener itemClickListener = new View.OnClickListener()
    {
		@Override
		public void onClick(View v)
		{
			int position = (Integer) v.getTag();
			RecentSearchVO vo = searches.get(position);
			
			GaWrapper.getInstance().sendClick("Search", "Recent>Keywords");
			
			RakeHelper.getInstance().sendEvent(3, vo.getKeyword());
			
			searchBoard.performSearch(v, vo.getKeyword());
		}
	};
}
