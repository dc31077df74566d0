/*
 * Drives the option list shown in a product option drawer. rebuildList turns optionData JSON into
 * parallel row-type and row-item lists and redraws the header, plus a search box for types 0 and
 * 1, into the supplied container. It then snapshots those rows into allListType and allListItem so
 * that applyFilter can rebuild the visible rows by keyword and stock. getView draws each row by
 * its type number, and row clicks report back through listener.onAction with that type and the row
 * position. setOptionData has to run before any notifyDataSetChanged, because rebuilding reads
 * optionData and container, and the static searchKeyword and showOutOfStock are shared by every
 * instance.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.R;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import skt.tmall.mobile.view.CustomEditText;

import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.subfragment.product.ProductOptionDrawer;

public class ProductOptionAdapter2 extends BaseAdapter {

	Context ctx;
	/**
	 * Parallel with listItem: index i here holds the view type of the row at listItem index i.
	 * Both lists hold only the visible rows left after filtering.
	 */
	List<Integer> listType = new ArrayList<>();
	/**
	 * Both this and getViewTypes return the live list itself, so a caller that edits it changes
	 * what the adapter shows.
	 */
	public List<Integer> getListType() {
		return listType;
	}
	List<Object> listItem = new ArrayList<>();
	public List<Object> getListItem() {
		return listItem;
	}
	public List<Integer> getViewTypes() {
		return listType;
	}
	public List<Object> getItems() {
		return listItem;
	}

	/**
	 * Picks how rebuildList reads optionData. 1 reads prdList into type-1 rows, 0 reads
	 * optItemList into type-2 rows, and any other value adds no rows and no search box. 2 and 3
	 * also swap the header's back button for confirm and cancel.
	 */
	int optionType = 0;
	JSONObject optionData;
	ProductOptionDrawer.OnOptionClickListener listener;
	LinearLayout container;
	/**
	 * Unfiltered copy of the rows, taken at the end of rebuildList. applyFilter reads these and
	 * rewrites listType and listItem.
	 */
	List<Integer> allListType = new ArrayList<>();
	List<Object> allListItem = new ArrayList<>();
	/**
	 * Target object that submitInputText fills for type 2. It stays null when the adapter is bound
	 * through bindOptionData.
	 */
	JSONObject inputData = null;

	public ProductOptionAdapter2(Context context){
		ctx = context;
	}
	/**
	 * Same as setOptionData with no inputData.
	 */
	public void bindOptionData(JSONObject aData, JSONObject zInfo, final ProductOptionDrawer.OnOptionClickListener aListener, LinearLayout aContainer, final ProductOptionDrawer aDrawer, int type) throws JSONException{
		setOptionData(aData,zInfo,aListener,aContainer,aDrawer,type,null);
	}
	JSONObject productInfo;
	ProductOptionDrawer optionDrawer;
	/**
	 * Stores every reference, then rebuilds at once. aContainer must not be null, since
	 * rebuildList clears it and adds views to it.
	 */
	public void setOptionData(JSONObject aData, JSONObject zInfo, final ProductOptionDrawer.OnOptionClickListener aListener, LinearLayout aContainer, final ProductOptionDrawer aDrawer, int type, JSONObject inputData) throws JSONException{
		optionData = aData;
		productInfo = zInfo;
		listener = aListener;
		optionDrawer = aDrawer;
		container = aContainer;
		optionType = type;
		this.inputData = inputData;
		rebuildList();
	}
	@Override
	public void notifyDataSetChanged(){
		try {
			rebuildList();
		} catch (Exception e) {
			DebugLog.errorWithException("ProductOptionSelectAdapter", e);
		}
		super.notifyDataSetChanged();
	}
	/**
	 * Each call inflates a new header and search box into the emptied container. The search text
	 * is restored from the static searchKeyword, so a rebuild keeps the user's filter.
	 */
	public void rebuildList() throws JSONException {
		listType.clear();
		listItem.clear();
		allListType.clear();
		allListItem.clear();
		// Reset here and set again by the filter pass below, but only when some row has type 1 or
		// 2.
		highlightKeyword = "";
		container.removeAllViews();
		String title = "";
		boolean searchable = true;
		if(optionType == 1){
			title = optionData.optString("addprdGrpNm");
			JSONArray list = optionData.optJSONArray("prdList");
			JSONObject zItem;
			if(list!=null){
				for(int i=0;i<list.length();i++){
					zItem = list.optJSONObject(i);
					listType.add(1);
					listItem.add(zItem);
				}
			}
		}else if(optionType == 0){
			title = optionData.optString("optionName");
			JSONArray list = optionData.optJSONArray("optItemList");
			JSONObject zItem;
			if(list!=null){
				for(int i=0;i<list.length();i++){
					zItem = list.optJSONObject(i);
					listType.add(2);
					listItem.add(zItem);
				}
			}
			DebugLog2.debug("ProductOptionSelectAdapter", "listType.Size() : "+listType.size());
		}else{
			searchable = false;
		}

		LayoutInflater inf = LayoutInflater.from(ctx);
		// Inflated with no parent; the layout params are passed in addView instead.
		View header = inf.inflate(R.layout.prd_opt_sel_header, null);
		((TextView) header.findViewById(R.id.text)).setText(title);
		header.findViewById(R.id.prd_opt_sel_back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back and cancel send the same close action, (0, 2, 0, null).
				listener.onAction(0, 2, 0, null);
			}
		});
		header.findViewById(R.id.prd_opt_sel_confirm_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Any exception thrown while submitting is caught and dropped here.
					submitInputText(v);
				} catch (Exception e) {}
			}
		});
		header.findViewById(R.id.prd_opt_sel_cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onAction(0, 2, 0, null);
			}
		});
		View line = header.findViewById(R.id.prd_opt_sel_line);
		if(optionType == 2 || optionType == 3){
			// types 2 and 3 use confirm/cancel instead of back
			header.findViewById(R.id.prd_opt_sel_back_button).setVisibility(View.GONE);
			header.findViewById(R.id.prd_opt_sel_confirm_button).setVisibility(View.VISIBLE);
			header.findViewById(R.id.prd_opt_sel_cancel_button).setVisibility(View.VISIBLE);
		}else{
			header.findViewById(R.id.prd_opt_sel_back_button).setVisibility(View.VISIBLE);
			header.findViewById(R.id.prd_opt_sel_confirm_button).setVisibility(View.GONE);
			header.findViewById(R.id.prd_opt_sel_cancel_button).setVisibility(View.GONE);
		}
		container.addView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// True only for option types 0 and 1. The divider line is hidden because the search box
		// sits right under the header.
		if(searchable){
			line.setVisibility(View.GONE);
			View search = inf.inflate(R.layout.prd_opt_sel_search, null);
			container.addView(search, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			final CustomEditText searchInput = (CustomEditText)search.findViewById(R.id.prd_opt_sel_search_input);
			// Set before the TextWatcher below is added, so restoring the text does not filter;
			// the filterOptions call at the end of the method does that.
			searchInput.setText(searchKeyword);
			final View clearButton = search.findViewById(R.id.prd_opt_sel_search_clear);
			// The starting state uses INVISIBLE, while the watcher below switches between VISIBLE
			// and GONE.
			if(searchKeyword!=null && !searchKeyword.equals("")){
				clearButton.setVisibility(View.VISIBLE);
			}else{
				clearButton.setVisibility(View.INVISIBLE);
			}
			clearButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Emptying the text fires afterTextChanged, which hides this button and
					// refilters with an empty keyword, so every row shows again.
					searchInput.setText("");
				}
			});
			searchInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
			searchInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) { }
				@Override
				public void afterTextChanged(Editable s) {
					String str = searchInput.getText().toString();
					clearButton.setVisibility(str.length() > 0 ? View.VISIBLE : View.GONE);
					searchKeyword = str;
					filterOptions(searchKeyword, showOutOfStock);
				}
			});
			searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Clearing focus fires the focus listener below, which hides the keyboard and
					// restores the drawer height.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						// hide keyboard and unfocus edittext
						searchInput.clearFocus();
						return true;
					}
					return false;
				}
			});
			// back key while the keyboard is shown: drop focus, which hides the keyboard
			searchInput.setListener(new CustomEditText.OnBackKeyPreImeListener() {
				@Override
				public void onBackKeyPreIme(CustomEditText v) {
					DebugLog.error("ProductOptionSelectAdapter", "onBackKeyPreIme");
					searchInput.clearFocus();
				}
			});
			final CustomEditText input = searchInput;
			searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				// Opening height saved before focus shrank the drawer; -1 means it was not shrunk.
				int savedHeight = -1;
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						input.setCursorVisible(false);
						hideKeyboard(v);
						if (optionDrawer.isOpen() && savedHeight != -1) {
							optionDrawer.open(savedHeight, 0);
						}
					}
					else {
						input.setCursorVisible(true);
						int orgOpenHeight = optionDrawer.getOpeningHeight();
						int newOpenHeight = (int) ((double) ScreenMetrics.getInstance().getScreenHeight() / 2.5);
						if (orgOpenHeight > newOpenHeight) {
							optionDrawer.open(newOpenHeight, 0);
							savedHeight = orgOpenHeight;
						}
						else {
							savedHeight = -1;
						}
					}
				}
			});
		}
		// Must follow row building and come before filterOptions, because applyFilter clears
		// listType and listItem and then refills them only from these copies.
		allListType.addAll(listType);
		allListItem.addAll(listItem);
		filterOptions(searchKeyword, showOutOfStock);
	}


	/**
	 * Only type 2 does anything. It puts a fresh array under "inputText" in inputData itself,
	 * fills it with the inputText of each visible type-8 row in list order, then sends the close
	 * action.
	 */
	public void submitInputText(View v) throws Exception{
		if(optionType==2){
			JSONObject temp = inputData;
			JSONArray array = new JSONArray();
			temp.put("inputText",array);
			for (int i =0; i< getListType().size(); i++) {
				if(getListType().get(i)==8){
					array.put(((JSONObject)getListItem().get(i)).optString("inputText"));
				}
			}
			listener.onAction(0, 2, 0, null);
		}
	}

	/**
	 * Static, so the values are shared by all adapters and kept across rebuilds and new instances.
	 */
	public static boolean showOutOfStock = true;
	public static String searchKeyword = "";
	/**
	 * Passes false as the gift-option flag.
	 */
	public void filterOptions(String keyword, boolean zShowOutOfStock) {
		applyFilter(keyword, zShowOutOfStock, false);
	}


	String highlightKeyword = "";
	/**
	 * Rows of type 1 and 2 stay when the lowercased optFullNm contains the lowercased keyword. An
	 * empty keyword keeps them all, because contains("") is true. Rows of any other type always
	 * pass through unchanged.
	 */
	public void applyFilter(String keyword, boolean zShowOutOfStock, boolean zIsGiftOption){
		listType.clear();
		listItem.clear();
		boolean addFooter = false;
		// Stays true until some row of type 1 or 2 is kept.
		boolean hasAddedItem = true;
		for(int i = 0;i < allListType.size();i++){
			if((allListType.get(i) == 2 || allListType.get(i) == 1)){
				highlightKeyword = keyword.toLowerCase(Locale.US);
				boolean add = ((JSONObject)allListItem.get(i)).optString("optFullNm").toLowerCase(Locale.US).contains(highlightKeyword);
				// optInt gives 0 when stckQty is absent, so rows without stock data are dropped as
				// well when out-of-stock rows are hidden.
				if(!zShowOutOfStock && ( (JSONObject)allListItem.get(i)).optInt("stckQty")==0){
					add = false;
				}
				if(add){
					listType.add(allListType.get(i));
					listItem.add(allListItem.get(i));
					hasAddedItem = false;
				}
				// once, at the end of a run of filterable rows, add the footer if nothing matched so far
				if((i+1 == allListType.size() || allListType.get(i+1) != 2 && allListType.get(i+1) != 1)
						&& hasAddedItem && !addFooter){
					listType.add(6);
					listItem.add("");
					addFooter = true;
				}
			}else{
				listType.add(allListType.get(i));
				listItem.add(allListItem.get(i));
			}
		}
		// Calls the base notify directly, because this class's override runs rebuildList, which
		// calls this method again.
		super.notifyDataSetChanged();
	}
	public void setHighlightedText(String longStr, String boldStr, TextView view){
		setPrefixedHighlightedText(null, longStr, boldStr, view);
	}
	/**
	 * Highlights the first match, ignoring case, after an optional "[prefix] ". With prefix "A",
	 * text "Red XL" and keyword "xl", the match is 4..6 and shifts by the prefix length of 4 to
	 * span 8..10. It shows plain text when nothing matches or the match would run past the string.
	 */
	public void setPrefixedHighlightedText(String prefix, String longStr, String boldStr, TextView view){
		int start = longStr.toLowerCase(Locale.US).indexOf(boldStr.toLowerCase(Locale.US));
		int end = start + boldStr.length();
		String prefixStr = "";
		if(prefix!=null && !prefix.equals("")){
			prefixStr = "["+prefix+"] ";
		}
		if(start < 0 || end > longStr.length()){
			view.setText(prefixStr+longStr);
		}else{
			SpannableStringBuilder spannable = new SpannableStringBuilder(prefixStr+longStr);
			spannable.setSpan(highlightSpan, prefixStr.length()+start, prefixStr.length()+end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			view.setText(spannable);
		}
	}
	/**
	 * A single span instance is attached to every highlighted title.
	 */
	ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#f43142"));

	@Override
	public int getCount() {
		DebugLog2.debug("ProductOptionSelectAdapter", "getCount() : " + ""+listType.size());
		return listType.size();
	}

	@Override
	public int getViewTypeCount() {
		return 100;
	}

	@Override
	public Object getItem(int position) {
		DebugLog2.debug("ProductOptionSelectAdapter", "getItem() : " + ""+listType.get(position));

		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		DebugLog2.debug("ProductOptionSelectAdapter", "getItemViewType() : " + ""+listType.get(position));

		return listType.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try{
			JSONObject item;
			switch(getItemViewType(position)){
				case 1: {
					if(view == null){
						view = LayoutInflater.from(ctx).inflate(R.layout.prd_opt_sel_combined_item, null);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try{
									final int pos = (Integer)v.getTag();
									final JSONObject item = (JSONObject)listItem.get(pos);

									// Type-1 rows are chosen only when stock is above 0. A missing
									// stckQty counts as 0 here and shows the sold-out dialog.
									if(item.optInt("stckQty")>0){
										listener.onAction(1, -1, pos, item);
									}else{
										AlertDialogWrapper dialog = new AlertDialogWrapper(ctx, ctx.getString(R.string.product_buy_soldout));
										dialog.setButton(ctx.getString(R.string.nsl_confirm), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
											}
										});
										dialog.show(MainActivity.instance);
									}
								}catch(Exception e){
									DebugLog.errorWithException("ProductOptionSelectAdapter", e);
								}
							}
						});
					}
					view.setTag(position);
					item = (JSONObject)listItem.get(position);
					TextView titleTv = (TextView)view.findViewById(R.id.text);
					TextView priceTv2 = (TextView)view.findViewById(R.id.prd_opt_sel_sold_out);
					TextView priceTv = (TextView)view.findViewById(R.id.prd_opt_sel_add_price);
					titleTv.setText(item.optString("optFullNm"));

					// A zero extra price is hidden. A negative value is shown in parentheses as it
					// is, "-500" as "(-500)", and any other value gets a plus sign, "1,000" as
					// "(+1,000)".
					if(NumberFormatUtil.toNumericString(item.optString("addCompPrc")).equals("0")){
						priceTv.setVisibility(View.GONE);
					}else{
						priceTv.setVisibility(View.VISIBLE);
						if (item.optString("addCompPrc").contains("-")) {
							priceTv.setText("(" + item.optString("addCompPrc") + ")");
						} else {
							priceTv.setText("(+" + item.optString("addCompPrc") + ")");
						}
					}
					// Reset because a recycled view may still show the previous row's sold-out
					// label.
					priceTv2.setVisibility(View.GONE);

					if(item.has("stckQty") && item.optInt("stckQty")==0){
						priceTv2.setVisibility(View.VISIBLE);
						titleTv.setTextColor(Color.parseColor("#888888"));
						priceTv2.setTextColor(Color.parseColor("#888888"));
						priceTv.setTextColor(Color.parseColor("#888888"));
					}else{
						titleTv.setTextColor(Color.parseColor("#333333"));
						priceTv2.setTextColor(Color.parseColor("#333333"));
						priceTv.setTextColor(Color.parseColor("#333333"));
					}

					// Replaces the plain title set above with the highlighted version for the
					// current keyword.
					setHighlightedText(item.optString("optFullNm"), highlightKeyword, titleTv);
					return view;
				}
				case 2: {
					if(view == null){
						view = LayoutInflater.from(ctx).inflate(R.layout.prd_opt_sel_item, null);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									final int pos = (Integer)v.getTag();
									final JSONObject item = (JSONObject)listItem.get(pos);
									// Unlike type 1, a row with no stckQty is selectable, and only
									// an explicit 0 shows the sold-out dialog.
									if(item.has("stckQty")){
										if(item.optInt("stckQty")==0){
										AlertDialogWrapper dialog = new AlertDialogWrapper(ctx, ctx.getString(R.string.product_buy_soldout));
										dialog.setButton(ctx.getString(R.string.nsl_confirm), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
											}
										});
										dialog.show(MainActivity.instance);
										}else{
											listener.onAction(2, -1, pos, item);
										}
									}else{
										listener.onAction(2, -1, pos, item);
									}

								} catch (Exception e) {
									DebugLog.errorWithException("ProductOptionSelectAdapter", e);
								}
							}
						});
					}
					view.setTag(position);
					item = (JSONObject)listItem.get(position);
					TextView titleTv = (TextView)view.findViewById(R.id.text);
					TextView priceTv2 = (TextView)view.findViewById(R.id.prd_opt_sel_sold_out);
					TextView priceTv = (TextView)view.findViewById(R.id.prd_opt_sel_add_price);
					TextView notice = (TextView)view.findViewById(R.id.prd_opt_sel_stock_notice);

					titleTv.setText(item.optString("optFullNm"));

					if(NumberFormatUtil.toNumericString(item.optString("addPrc")).equals("0")){
						priceTv.setVisibility(View.GONE);
					}else{
						priceTv.setVisibility(View.VISIBLE);
						if (item.optString("addPrc").contains("-")) {
							priceTv.setText("(" + item.optString("addPrc") + ")");
						} else {
							priceTv.setText("(+" + item.optString("addPrc") + ")");
						}
					}
					priceTv2.setVisibility(View.GONE);
					// Reset for recycled views; shown again below only when it applies.
					notice.setVisibility(View.GONE);

					if(item.has("stckQty")){
						if(item.optInt("stckQty")==0){
							priceTv2.setVisibility(View.VISIBLE);
							titleTv.setTextColor(Color.parseColor("#888888"));
							priceTv2.setTextColor(Color.parseColor("#888888"));
							priceTv.setTextColor(Color.parseColor("#888888"));
						}else{
							// Reached only when stock is nonzero, so the notice shows for stock
							// from 1 to 99 on products whose prdInfo has shockingDealYn set to
							// "Y". productInfo must contain prdInfo here.
							if(productInfo.optJSONObject("prdInfo").optString("shockingDealYn").equals("Y") && item.optInt("stckQty")<100){
								notice.setVisibility(View.VISIBLE);
								notice.setText(" " + ctx.getString(R.string.option_stock_notice,""+item.optInt("stckQty")));
							}
							titleTv.setTextColor(Color.parseColor("#333333"));
							priceTv2.setTextColor(Color.parseColor("#333333"));
							priceTv.setTextColor(Color.parseColor("#333333"));
						}
					}else{
						titleTv.setTextColor(Color.parseColor("#333333"));
						priceTv2.setTextColor(Color.parseColor("#333333"));
						priceTv.setTextColor(Color.parseColor("#333333"));
					}

					setHighlightedText(item.optString("optFullNm"), highlightKeyword, titleTv);
					return view;
				}
				// Group header row: optItemNm, then the chosen value, then an arrow and line
				// colour that follow isClosed. Type 7 below draws the same thing with addPrdGrpNm.
				case 3: {
					if(view == null){
						view = LayoutInflater.from(ctx).inflate(R.layout.prd_opt_sel_group, null);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try{
									final int pos = (Integer)v.getTag();
									listener.onAction(3, -1, pos, (JSONObject)listItem.get(pos));
								}catch(Exception e){
									DebugLog.errorWithException("ProductOptionSelectAdapter", e);
								}
							}
						});
					}
					JSONObject item2 = (JSONObject)listItem.get(position);
					view.setTag(position);
					((TextView)view.findViewById(R.id.text)).setText(item2.optString("optItemNm"));
					((TextView)view.findViewById(R.id.text2)).setText(item2.optString("selectedOptionName"));
					if("Y".equals(item2.optString("isClosed"))){
						((ImageView)view.findViewById(R.id.prd_opt_sel_arrow)).setImageResource(R.drawable.ic_option_group_closed);
						view.findViewById(R.id.prd_opt_sel_line).setBackgroundColor(Color.parseColor("#ededed"));
						return view;
					}
					((ImageView)view.findViewById(R.id.prd_opt_sel_arrow)).setImageResource(R.drawable.ic_option_group_open);
					view.findViewById(R.id.prd_opt_sel_line).setBackgroundColor(Color.parseColor("#555555"));
					return view;
				}
				// Inflates the search layout with no listeners wired.
				case 4:
					if(view == null){
						view = LayoutInflater.from(ctx).inflate(R.layout.prd_opt_sel_search, null);
					}
					return view;
				case 5: {
					if(view == null){
						view = LayoutInflater.from(ctx).inflate(R.layout.prd_opt_sel_text, null);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try{
									final int pos = (Integer)v.getTag();
									listener.onAction(5, -1, pos, (JSONObject)listItem.get(pos));
								}catch(Exception e){
									DebugLog.errorWithException("ProductOptionSelectAdapter", e);
								}
							}
						});
					}
					((TextView)view.findViewById(R.id.text)).setText((String)listItem.get(position));
					return view;
				}
				// The blank footer row that applyFilter adds when no row matches.
				case 6:
					if(view == null){
						view = LayoutInflater.from(ctx).inflate(R.layout.prd_opt_sel_blank, null);
					}
					return view;
				case 7: {
					if(view == null){
						view = LayoutInflater.from(ctx).inflate(R.layout.prd_opt_sel_group, null);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try{
									final int pos = (Integer)v.getTag();
									listener.onAction(7, -1, pos, (JSONObject)listItem.get(pos));
								}catch(Exception e){
									DebugLog.errorWithException("ProductOptionSelectAdapter", e);
								}
							}
						});
					}
					JSONObject item2 = (JSONObject)listItem.get(position);
					view.setTag(position);
					((TextView)view.findViewById(R.id.text)).setText(item2.optString("addPrdGrpNm"));
					((TextView)view.findViewById(R.id.text2)).setText(item2.optString("selectedOptionName"));
					if("Y".equals(item2.optString("isClosed"))){
						((ImageView)view.findViewById(R.id.prd_opt_sel_arrow)).setImageResource(R.drawable.ic_option_group_closed);
						view.findViewById(R.id.prd_opt_sel_line).setBackgroundColor(Color.parseColor("#ededed"));
						return view;
					}
					((ImageView)view.findViewById(R.id.prd_opt_sel_arrow)).setImageResource(R.drawable.ic_option_group_open);
					view.findViewById(R.id.prd_opt_sel_line).setBackgroundColor(Color.parseColor("#555555"));
					return view;
				}
				// Other types, such as 8, are not drawn here; convertView is returned as it was
				// passed in.
				default:
					return view;
			}
		}catch(Exception e){
			// fall through to the fallback view below
		}
		// After an exception the partly bound view is returned if there is one. Otherwise an empty
		// placeholder layout is inflated.
		if(view == null){
			view = LayoutInflater.from(ctx).inflate(R.layout.prd_opt_sel_empty, null);
		}
		return view;
	}
	/**
	 * Called when the search box loses focus, so the clearFocus at the end finds nothing focused.
	 */
	public void hideKeyboard(View v) {
		if (v == null) return;

		Context c = v.getContext();
		if (c == null) return;

		// Uses the main activity's window rather than the view's context, setting pan resizing and
		// keeping the soft keyboard hidden.
		MainActivity.instance.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

		v.clearFocus();
	}

}
