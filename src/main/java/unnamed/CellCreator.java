/*
 * Turns JSON cell descriptions into list row views and fills them in, choosing the code path from
 * the cell's "groupName" through CellTypes.indexOf. createCell picks a factory that inflates a
 * layout and wires click listeners. It falls back to an unknown-cell layout for unlisted names or
 * on any exception, and makes sure the root view carries a CellHolder tag. bindCell later
 * dispatches the same way to a binder that writes the JSON fields into the views. Click listeners
 * read the CellHolder from the clicked view's tag and hand it to the CellActionListener, so the
 * tag set during binding is what a click reports.
 */
package unnamed;

import android.content.Context;
import android.support.v4.R;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class CellCreator {
    
    /**
     * Mutable per-view record carrying the bound JSON and its position; the code in this class
     * fills spans, count and flags with -1.
     */
    public static class CellHolder {

        public String subtitle;
        public String groupName;
        public boolean checked = false;
        
        public View view;
        public int position;
        public int rowSpan,colSpan;
        public int maxCount;
        public int flags;
        
        public JSONObject data;
        
        public CellHolder(View view, JSONObject data, int position, int rowSpan, int colSpan, int maxCount, int flags) {
            this.view = view;
            this.position = position;
            this.rowSpan = rowSpan;
            this.colSpan = colSpan;
            this.maxCount = maxCount;
            this.flags = flags;
            this.data = data;
        }
    }
    
    /**
     * Receives clicks from the cells built here; every call in this class passes action 0, and
     * only the sub-tab cell passes a nonzero subaction, the tapped tab index.
     */
    public static interface CellActionListener {
        public void onCellAction(CellHolder holder, int action, int subaction);
    }
    
    /**
     * Expects the clicked view's tag to be the URL string; a tag of another type throws a
     * ClassCastException that is caught and logged.
     */
    public static View.OnClickListener linkClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                final String linkUrl = (String) v.getTag();

                HBComponentManager.getInstance().openExternalUrl(linkUrl);
                return;
                
            } catch (Exception e) {
                DebugLog.errorWithException("CellCreator", e);
            }
        }
    };
    
    public static View createCell(ViewGroup parent, Context context, JSONObject data, CellActionListener listener) {
        View cellView = null;
        String groupName = null;
        try {
            groupName = data.optString("groupName");
            // indexOf returns -1 for an unlisted name, including the empty string optString gives
            // for a missing key, and that falls through to the default unknown layout.
            switch (CellTypes.indexOf(groupName)) {
                case CellTypes.BANNER_PRODUCT: {
                    cellView = BannerProductCell.createView(context, data, listener);
                    break;
                }
                
                case CellTypes.DEAL_CELL: {
                    cellView = createSimpleCell(context, data, listener);
                    break;
                }
                
                case CellTypes.AUTO_BANNER_AREA: {
                    cellView = AutoBannerCell.createAutoBannerCell(context, data, listener);
                    break;
                }
                
                case CellTypes.PLACEHOLDER_CELL: {
                    cellView = createPlaceholderCell(context, data, listener);
                    break;
                }
                
                case CellTypes.BLANK_CELL: {
                    cellView = createBlankCell(context, data, listener);
                    break;
                }
                
                case CellTypes.BILLBOAR_GRID_CELL: {
                    cellView = createSubTwoTabCell(context, data, listener);
                    break;
                }
                
                default: {
                    cellView = LayoutInflater.from(context).inflate(R.layout.cell_unknown, null, false);
                    break;
                }
            }
        } catch (Exception e) {
            DebugLog2.error("CellCreator", e.getMessage());
            cellView = LayoutInflater.from(context).inflate(R.layout.cell_unknown, null, false);
            DebugLog.errorWithException("CellCreator", e);
            if (DebugLog.enabled) {
                try {
                    groupName = data.optString("groupName");
                    int groupNameId = CellTypes.indexOf(groupName);
                    TextView text = (TextView) cellView.findViewById(R.id.text);
                    text.setText(String.valueOf(groupNameId));
                    text.setVisibility(View.VISIBLE);
                } catch (Exception e1) {
                }
            }
        }
        // Factories that set no tag of their own get a holder here, so root-view click listeners
        // find one even before binding. For the auto banner cell the bind replaces it with the
        // JSON data, and until then the attach listener skips the view.
        if (cellView.getTag() == null) {
            cellView.setTag(new CellHolder(cellView, data, -1, -1, -1, -1, -1));
        }
        return cellView;
    }
    
    public static void bindCell(Context context, JSONObject data, View cell, int position) {
        
        String groupName = data.optString("groupName");
        
        try {
            // Refreshes an existing holder first, so the view carries the new data even if the
            // binder below throws.
            if (cell.getTag() instanceof CellHolder) {
                CellHolder holder = (CellHolder) cell.getTag();
                holder.view = cell;
                holder.position = position;
                holder.groupName = data.optString("groupName");
                holder.data = data;
            }
            
            int bindId = CellTypes.indexOf(groupName);
            switch (bindId) {
                case CellTypes.DEAL_CELL: {
                    bindProductCell(context, data, cell, position);
                    break;
                }
                
                case CellTypes.BANNER_PRODUCT: {
                    BannerProductCell.bindView(context, data, cell, position);
                    break;
                }

                case CellTypes.PLACEHOLDER_CELL: {
                    bindDealCell(context, data, cell, position);
                    break;
                }
                
                case CellTypes.BLANK_CELL: {
                    bindBlankCell(context, data, cell, position);
                    break;
                }
                
                case CellTypes.BILLBOAR_GRID_CELL: {
                    bindSubTwoTabCell(context, data, cell, position);
                    break;
                }
                
                case CellTypes.AUTO_BANNER_AREA: {
                    AutoBannerCell.bindAutoBannerCell(context, data, cell, position);
                    break;
                }
                default: {
                    break;
                }
            }
            // Binders that install a fresh CellHolder leave groupName unset, so the holder is
            // refreshed again here. A binder that replaces the tag with something else, as the
            // auto banner binder does with its JSON, is skipped by the instanceof check.
            if (cell.getTag() instanceof CellHolder) {
                CellHolder holder = (CellHolder) cell.getTag();
                holder.view = cell;
                holder.position = position;
                holder.groupName = data.optString("groupName");
                holder.data = data;
            }
        } catch (Exception e) {
            DebugLog.error("CellCreator", e.getMessage());
            if (DebugLog.enabled) {
                try {
                    TextView text = (TextView) cell.findViewById(R.id.text);
                    text.setText(groupName);
                    text.setVisibility(View.VISIBLE);
                } catch (Exception e1) {
                }
            }
        }
    }
    
    /**
     * Binds through FooterCell whatever the data; any exception it throws is logged instead of
     * propagating.
     */
    public static void bindCellSafely(Context context, JSONObject data, View cell, int position) {
        try {
            FooterCell.bindView(context, data, cell, position);
        } catch (Exception e) {
            DebugLog.errorWithException("CellCreator", e);
        }
    }

    public static View createSubTwoTabCell(Context context, JSONObject data, final CellActionListener listener) {
        View header;
        
        header = LayoutInflater.from(context).inflate(R.layout.cell_sub_two_tab, null, false);
        
        View.OnClickListener topItemClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                CellActionListener l = listener;
                CellHolder holder = (CellHolder) v.getTag();
                // holder.position is the tab index bindSubTwoTabCell stored, so the listener gets
                // 0 or 1 as subaction.
                l.onCellAction(holder, 0, holder.position);
            }
        };
        
        View[] topItems = new View[] { 
                header.findViewById(R.id.sub_tab_item_1), 
                header.findViewById(R.id.sub_tab_item_2) 
                };
        
        for (int i = 0; i < topItems.length; i ++) {
        topItems[i].setOnClickListener(topItemClickListener);
        }
        
        try {
            // A missing or empty "items" array makes the call below throw, which is logged and
            // leaves the extra view as the layout defines it.
            JSONArray ctgrItems = data.optJSONArray("items");
            
            // The extra view is hidden only when the first item's title equals this exact literal;
            // any other title shows it.
            if(ctgrItems.optJSONObject(0).optString("title").equals("모바일 베스트")) {
                    header.findViewById(R.id.sub_tab_extra_view).setVisibility(View.GONE);
            }
            else {
                    header.findViewById(R.id.sub_tab_extra_view).setVisibility(View.VISIBLE);
            }
        }catch ( Exception e ) {
            DebugLog.errorWithException("CellCreator", e);
        }
        
        return header;
    }

    public static void bindSubTwoTabCell(Context context, JSONObject data, View header, int position) {
        JSONArray ctgrItems = data.optJSONArray("items");
        
        View[] topItems = new View[] {                 
                header.findViewById(R.id.sub_tab_item_1),
                header.findViewById(R.id.sub_tab_item_2) 
        };

        // Expects at least two entries in "items", one per tab; with fewer, optJSONObject returns
        // null and the call throws to the caller.
        for (int i = 0; i < topItems.length; i++) {
            ((TextView) topItems[i]).setText(ctgrItems.optJSONObject(i).optString("title"));
            // Each tab's holder keeps the whole cell data plus its own index as position, which
            // the click listener forwards.
            topItems[i].setTag(new CellHolder(header, data, i, -1, -1, -1, -1));
            
            final String selected = ctgrItems.optJSONObject(i).optString("selected");
            // Only the exact string "Y" selects a tab, so a missing "selected" value deselects it.
            if ("Y".equals(selected)) {
                topItems[i].setSelected(true);
            } else {
                topItems[i].setSelected(false);
            }
        }
    }
    
    /**
     * Replaces the view's tag with a new holder at the given position, and bindCell then adds the
     * groupName to it. bindDealCell and bindBlankCell write the same three fields the same way.
     */
    public static void bindProductCell(Context context, JSONObject data, View cell, int position) {
        cell.setTag(new CellHolder(cell, data, position, -1, -1, -1, -1));

        TextView discountRate = (TextView) cell.findViewById(R.id.cell_discount_rate_text);
        final String DSC_RT = data.optString("DSC_RT");
        // 14 and 11 are the dip text sizes for a numeric rate and for raw text.
        setDiscountRate(discountRate, DSC_RT, 14, 11);

        TextView title = (TextView) cell.findViewById(R.id.title);
        final String PRD_NM = data.optString("PRD_NM");
        title.setText(PRD_NM);

        TextView price = (TextView) cell.findViewById(R.id.cell_price_text);
        final String FINAL_PRC = data.optString("FINAL_PRC");
        price.setText(FINAL_PRC);
    }
    
    public static View createSimpleCell(Context context, JSONObject data, final CellActionListener listener) {
        View row = LayoutInflater.from(context).inflate(R.layout.cell_simple, null, false);
        
        // Sends action 0 and subaction 0 with the row's tag, which createCell sets when the
        // factory left it empty.
        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CellActionListener l = listener;
                CellHolder holder = (CellHolder) v.getTag();
                l.onCellAction(holder, 0, 0);
            }
        });
       
        return row;
    }
    
    public static View createPlaceholderCell(Context context, JSONObject data, final CellActionListener listener) {
        View row = LayoutInflater.from(context).inflate(R.layout.cell_blank, null, false);

        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CellActionListener l = listener;
                CellHolder holder = (CellHolder) v.getTag();
                l.onCellAction(holder, 0, 0);
            }
        });

        return row;
    }
    
    public static void bindDealCell(Context context, JSONObject data, View cell, int position) {
        cell.setTag(new CellHolder(cell, data, position, -1, -1, -1, -1));
        
        TextView discountRate = (TextView) cell.findViewById(R.id.cell_discount_rate_text);
        final String DSC_RT = data.optString("DSC_RT");
        setDiscountRate(discountRate, DSC_RT, 14, 11);

        TextView title = (TextView) cell.findViewById(R.id.title);
        final String PRD_NM = data.optString("PRD_NM");
        title.setText(PRD_NM);

        TextView price = (TextView) cell.findViewById(R.id.cell_price_text);
        final String FINAL_PRC = data.optString("FINAL_PRC");
        price.setText(FINAL_PRC);
    }
    
    public static View createBlankCell(Context context, JSONObject data, final CellActionListener listener) {
        View row = LayoutInflater.from(context).inflate(R.layout.cell_blank, null, false);
        
        row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CellActionListener l = listener;
                CellHolder holder = (CellHolder) v.getTag();
                l.onCellAction(holder, 0, 0);
            }
        });
       
        return row;
    }
    
    public static void bindBlankCell(Context context, JSONObject data, View cell, int position) {
        cell.setTag(new CellHolder(cell, data, position, -1, -1, -1, -1));
        
        TextView discountRate = (TextView) cell.findViewById(R.id.cell_discount_rate_text);
        final String DSC_RT = data.optString("DSC_RT");   
        setDiscountRate(discountRate, DSC_RT, 14, 11);

        TextView title = (TextView) cell.findViewById(R.id.title);
        final String PRD_NM = data.optString("PRD_NM");
        title.setText(PRD_NM);

        TextView price = (TextView) cell.findViewById(R.id.cell_price_text);
        final String FINAL_PRC = data.optString("FINAL_PRC");
        price.setText(FINAL_PRC);
    }
    
    public static void setDiscountRate(TextView discountRate, String DSC_RT, int TextSize, int AlternativeTextSize) {     

        // A null rate leaves the view's visibility and text as they were.
        if (DSC_RT != null) {
            try {
                if (DSC_RT != null  && !"".equals(DSC_RT)) {
                    // Visibility is set before parsing, so the catch branch, which does not touch
                    // visibility, still shows the text. For example "15" shows "15%" at 14 dip,
                    // and "" hides the view while keeping its space.
                    discountRate.setVisibility(View.VISIBLE);
                    int rate = Integer.parseInt(DSC_RT);
                    discountRate.setText(rate + "%");
                    discountRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TextSize);
                } else {
                    discountRate.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                // Non-numeric rate: show the raw text in the smaller size
                discountRate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, AlternativeTextSize);
                discountRate.setText(DSC_RT);
            }
        }
    }
    
    // Inserts thousands separators unless the value already contains them.
    public static String formatWithCommas(String input) {
        // count is the 1-based position of the character from the right; a comma goes before every
        // third one unless it is the leftmost.
        int count = 1;
        String comma = "";
        if (input == null) {
            return null;
        }
        // A value that already contains a comma comes back untouched, so formatting twice gives
        // the same result.
        if (input.contains(",")) {
            return input;
        }
        boolean minus = false;
        if (input.startsWith("-")) {
            minus = true;
            // replace removes every "-" in the string, not only the leading one, and a single "-"
            // is put back in front at the end.
            input = input.replace("-", "");
        }

        // Example "1234567": the walk from the right adds commas at counts 3 and 6, giving
        // "1,234,567". "123" reaches count 3 at index 0 and gets none, and "-1234" gives "-1,234".
        // Non-digit characters are grouped the same way.
        for (int i = input.length() - 1; i >= 0; i--) {
            final char c = input.charAt(i);
            comma = c + comma;

            if ((count % 3 == 0) && (i != 0)) {
                comma = "," + comma;
            }
            count++;
        }

        if (minus) {
            comma = "-" + comma;
        }
        return comma;
    }

}
