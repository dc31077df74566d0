/*
 * Shows a JSON array of popular keywords as ranked rows and starts a search when a row is tapped.
 * getCount and getView read the array directly, not the ArrayAdapter's own item store. Each row
 * stores its position as its tag, and one shared click listener reads that tag to look up the
 * keyword again. The listener then sends the tracking events and calls performSearch on the search
 * board.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.search.SearchBoardControl;

public class PopularKeywordAdapter extends ArrayAdapter<JSONArray> 
{
	Activity activity;
	private JSONArray keywords = null;
	SearchBoardControl searchBoard;
	
	public PopularKeywordAdapter(Activity activity, JSONArray keywords, SearchBoardControl searchBoard) 
	{
		super(activity, R.layout.search_popular_keyword_item);
		this.activity = activity;
		this.keywords = keywords;
		this.searchBoard = searchBoard;
	}

	@Override
	public int getCount() 
	{
		// The row count is the array length, so an empty array shows no rows.
		return keywords.length();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View row = convertView;
		if(row == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			row =  inflater.inflate(R.layout.search_popular_keyword_item, null);
		}
		    
		JSONObject keyword = keywords.optJSONObject(position); 
		
		TextView rank = (TextView) row.findViewById(R.id.rank); // 순위
		TextView keyTitle = (TextView) row.findViewById(android.support.v4.R.id.text);
		ImageView rankImage = (ImageView) row.findViewById(R.id.rankImage);
		TextView td = (TextView) row.findViewById(R.id.td);
		TextView tdMinus = (TextView) row.findViewById(R.id.tdMinus);
		
		keyTitle.setText(keyword.optString("topKeywordNm"));
		rank.setText(formatRank(position + 1)); // 0-based 인덱스에 1을 더해준다.
		
		// These views are hidden on every bind, so a recycled row never shows them, whatever its
		// earlier state.
		tdMinus.setVisibility(View.GONE);
		rankImage.setVisibility(View.GONE);
		td.setVisibility(View.GONE); 
		row.setOnClickListener(clickListener);
		// The tag is reset on every bind because recycled rows are reused at different positions.
		row.setTag(position);

		return row;
	}
	
    View.OnClickListener clickListener = new View.OnClickListener()
    {
		@Override
		public void onClick(View v)
		{
			int position = (Integer) v.getTag();
			JSONObject searchKeyword = keywords.optJSONObject(position);
			
			RakeHelper.getInstance().sendEvent(4, searchKeyword.optString("topKeywordNm"));
			
			GaWrapper.getInstance().sendClick("Search", "Popular>Keywords");
			
			searchBoard.performSearch(v, searchKeyword.optString("topKeywordNm"));
		}
	};
    
    /**
     * Zero-pads single digits to two characters: rank 3 gives "03" and rank 12 gives "12".
     */
    private String formatRank(int rank)
    {
    	if(rank < 10)
    	{
    		return "0" + Integer.toString(rank);
    	}
    	else
    	{
    		return Integer.toString(rank);
    	}
    }
}
