/*
 * Builds and refreshes a four-tab header cell for a product page. createTabCell inflates the
 * layout and wires each tab label to one shared click handler. That handler stores the chosen
 * index in the cell holder's JSON and reports it to the listener. bindTabCell later points the
 * holder at fresh data, reapplies the stored selection through selectTab and fills the second and
 * third tabs' counters from totalCount under prdReview and prdQna. selectTab and bindTabCell read
 * the CellHolder from the cell's tag, so they work only on cells made by createTabCell.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import th.co.lorlelin.app.subfragment.toucheffect.TouchEffectTextView;

public class ProductCellTab
{
	public static View createTabCell(final Context context, JSONObject json, Object data, final CellCreator.CellActionListener listener)
	{
		final View cell = LayoutInflater.from(context).inflate(R.layout.product_cell_tab, null);
		
		// attach event
		View.OnClickListener onClickListener = new View.OnClickListener() {			
			@Override
			public void onClick(View view) 
			{
				// The click is dropped while the current history entry is a ProductFragment whose
				// option drawer exists and is open, so the selection cannot change underneath the
				// drawer.
				HBComponentManager.HistoryEntry currentHistory = HBComponentManager.getInstance().getCurrentHistory();
				// ignore tab clicks while the product option drawer is open
				if (currentHistory.fragment instanceof ProductFragment &&
					((ProductFragment)currentHistory.fragment).getOptionDrawer() != null &&
					((ProductFragment)currentHistory.fragment).getOptionDrawer().isOpen()) {
					return;
				}
				
				try {
					// The holder is read from the cell at click time rather than captured, so it
					// carries whatever data bindTabCell attached most recently.
					final CellCreator.CellHolder holder = (CellCreator.CellHolder) cell.getTag();
					// Each tab label's tag is its zero-based index, set below. The listener
					// receives it as the third argument together with action code 1.
					final Integer tabIndex = (Integer) view.getTag();
					
					// select and callback
					holder.data.put("selectedTabIndex", tabIndex);
					listener.onCellAction(holder, 1, tabIndex);
				} catch (Exception e) {
					DebugLog.errorWithException(ProductCellTab.class.getSimpleName(), e);
				}
			}
		};
		// Tags 0 to 3 map the four tab labels to the indexes that selectTab compares against. Each
		// label also gets the same top padding dimension.
		cell.findViewById(R.id.product_tab_button_tag_1).setOnClickListener(onClickListener);
		cell.findViewById(R.id.product_tab_button_tag_1).setTag(0);
		cell.findViewById(R.id.product_tab_button_tag_1).setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.product_tab_tag_padding_top), 0, 0);
		cell.findViewById(R.id.product_tab_button_tag_2).setOnClickListener(onClickListener);
		cell.findViewById(R.id.product_tab_button_tag_2).setTag(1);
		cell.findViewById(R.id.product_tab_button_tag_2).setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.product_tab_tag_padding_top), 0, 0);
		cell.findViewById(R.id.product_tab_button_tag_3).setOnClickListener(onClickListener);
		cell.findViewById(R.id.product_tab_button_tag_3).setTag(2);
		cell.findViewById(R.id.product_tab_button_tag_3).setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.product_tab_tag_padding_top), 0, 0);
		cell.findViewById(R.id.product_tab_button_tag_4).setOnClickListener(onClickListener);
		cell.findViewById(R.id.product_tab_button_tag_4).setTag(3);
		cell.findViewById(R.id.product_tab_button_tag_4).setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.product_tab_tag_padding_top), 0, 0);
		// The holder starts with the creation data. bindTabCell replaces its data and position on
		// every bind.
		cell.setTag(new CellCreator.CellHolder(cell, (JSONObject)data, 0, 0, 0, 0, 0));
		
		return cell;
	}

	public static void bindTabCell(Context context, JSONObject json, Object data, View cell, int position, CellCreator.CellActionListener listener)
	{
		// Needs the CellHolder that createTabCell put in the tag; the holder is reused and only
		// its position and data change here.
		CellCreator.CellHolder cH = (CellCreator.CellHolder)cell.getTag();
		cH.position = position;
		cH.data = (JSONObject)data;
		int count = 0;
		
		try {
			// optInt gives 0 when selectedTabIndex is absent, so new data selects the first tab.
			// selectTab also writes the index back into the data.
			selectTab(cH.data.optInt("selectedTabIndex"), cell);
			// A missing prdReview counts as 0. Counts of 100000 or more show the fixed text
			// "99,999+", for example 123456, while smaller counts such as 1234 go through
			// CellCreator.formatWithCommas.
			count = json.has("prdReview") ? json.optJSONObject("prdReview").optInt("totalCount") : 0;
			if(count >= 100000)
				((TextView)cell.findViewById(R.id.product_tab_text_tag_2)).setText(context.getString(R.string.product_tab_count, "99,999+"));
			else
				((TextView)cell.findViewById(R.id.product_tab_text_tag_2)).setText(context.getString(R.string.product_tab_count,CellCreator.formatWithCommas(String.valueOf(count))));
			// Same cap and formatting as the review counter, applied to the third tab's counter.
			count = json.has("prdQna") ? json.optJSONObject("prdQna").optInt("totalCount") : 0;
			if(count >= 100000)
				((TextView)cell.findViewById(R.id.product_tab_text_tag_3)).setText(context.getString(R.string.product_tab_count, "99,999+"));
			else
				((TextView)cell.findViewById(R.id.product_tab_text_tag_3)).setText(context.getString(R.string.product_tab_count,CellCreator.formatWithCommas(String.valueOf(count))));
			// The fourth tab's button is made visible on every bind.
			cell.findViewById(R.id.product_tab_button_4).setVisibility(View.VISIBLE);
		}
		catch (Exception e) {
			// Any failure while binding is only logged, leaving the cell partly updated.
			DebugLog.errorWithException(ProductCellTab.class.getSimpleName(), e);
		}
	}
	
	/**
	 * Records the index in the holder's data first, so a later bind restores it, then restyles all
	 * four tabs.
	 */
	public static void selectTab(int tabIndex, View cell)
	{
		CellCreator.CellHolder holder = (CellCreator.CellHolder)cell.getTag();
		try {
			holder.data.put("selectedTabIndex", tabIndex);
		} catch (JSONException e) {DebugLog.errorWithException(ProductCellTab.class.getSimpleName(), e);}

		int[] idTableTab = new int[]{
			R.id.product_tab_button_tag_1,
			R.id.product_tab_button_tag_2,
			R.id.product_tab_button_tag_3,
			R.id.product_tab_button_tag_4
		};
		int[] idTable = new int[]{
			R.id.product_tab_button_1,
			R.id.product_tab_button_2,
			R.id.product_tab_button_3,
			R.id.product_tab_button_4
		};
		// Only tabs 1 and 2 have counters, so this two-entry table is indexed with i-1.
		int[] idTableCounter = new int[]{
			R.id.product_tab_text_tag_2,
			R.id.product_tab_text_tag_3
		};
		// An index outside 0 to 3 matches no tab, which leaves every tab unselected and in normal
		// weight.
		for (int i=0; i<idTable.length; i++)
		{
			if (i == tabIndex)
			{
				// The matching tab is marked selected and its label turns bold. If it has a
				// counter, that counter gets the darker color; the other tabs get normal weight
				// and the lighter color.
				cell.findViewById(idTable[i]).setSelected(true);
				((TouchEffectTextView)cell.findViewById(idTableTab[i])).setTypeface(null, Typeface.BOLD);
				if(i==1||i==2) {
					((TextView)cell.findViewById(idTableCounter[i-1])).setTextColor(Color.parseColor("#333333"));
				}
			}
			else
			{
				cell.findViewById(idTable[i]).setSelected(false);
				((TouchEffectTextView)cell.findViewById(idTableTab[i])).setTypeface(null, Typeface.NORMAL);
				if(i==1||i==2) {
					((TextView)cell.findViewById(idTableCounter[i-1])).setTextColor(Color.parseColor("#999999"));
				}
			}
		}
	}
}
