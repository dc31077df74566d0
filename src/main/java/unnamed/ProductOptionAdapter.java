/*
 * Turns product and option JSON into rows for an option list and draws each row by its type code.
 * setData fills two index-aligned lists, itemTypes with row type codes and items with row
 * payloads, and getView switches on the type to inflate and fill a layout. Each view is tagged
 * with its row index so click handlers can find their row. Purchase limits read from prdInfo set
 * remainingQty. addItem, updateQty and the delete handler in bindListeners lower or raise it as
 * quantities change, then report accepted changes to the listener. setData must run before rows
 * are drawn; addItem and flushPendingItems change the lists afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.R;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import skt.tmall.mobile.view.CustomEditText;

import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.product.OptionManager;
import th.co.lorlelin.app.subfragment.product.ProductOptionDrawer;

/**
 * Row types used by getView: 0 separator text, 1 colored line, 2 add-product row, 3 option
 * selector, 4 and 5 selected-option count rows, 6 no-option count row, 7 text input row, 8 blank,
 * 10 header, 11 quantity-limit indicator. Any other code falls to the default case and leaves the
 * view untouched.
 */
public class ProductOptionAdapter extends BaseAdapter {

    /**
     * Used to inflate every row layout and to load the header, hint and limit strings.
     */
    Context context;

    /**
     * Static, so every adapter instance sees the value from the most recent setData call that
     * carried a limit. It stays -1 until then.
     */
    public static Integer maxQty = -1;

    /**
     * The limit fields are only overwritten when prdInfo carries both keys, so values from an
     * earlier setData call remain in force otherwise.
     */
    private String maxLimitType = "00"; //구매 최대수량 제한 유형
    private String minLimitType = "00"; //구매 최소수량 제한 유형
    private Integer minQty = 1; // 구매 최소수량 제한

    /**
     * Null means the last setData found no maximum limit. Otherwise it is the number of units
     * still allowed. For example, with a limit of 10 and a no-option row holding optQty 2, setData
     * leaves 8. addItem and updateQty lower it, and the delete handler gives units back.
     */
    private  Integer remainingQty = null;

    /**
     * Row type codes. Index i here and index i in items describe the same row, so every insert or
     * removal must change both lists at the same index.
     */
    List<Integer> itemTypes = new ArrayList<>();
    /**
     * Row payloads. Rows 2 to 7 and 11 hold JSON objects, 1 holds a color string, and 0 and 10
     * hold display text.
     */
    List<Object> items = new ArrayList<>();
    /**
     * Held back rows that flushPendingItems inserts in front of the add-product rows; setData
     * empties them.
     */
    List<Integer> pendingTypes = new ArrayList<>();
    List<Object> pendingItems = new ArrayList<>();
    /**
     * The data passed to setData, read again in getView for calList and inputList and by the
     * selector click check.
     */
    JSONObject optionData;
    /**
     * The product JSON passed to setData. getView reads prdInfo from it for the limit labels and
     * the product name.
     */
    JSONObject productInfo;
    ProductOptionDrawer.OnOptionClickListener listener;
    View cachedView = null;

    int spareIndex = -1;
    /**
     * Index of the first input row (type 7), or -1 when setData added none.
     */
    int inputStart = -1;
    /**
     * Index of the first add-product row, just after its header. For example, a header at 3 with
     * two rows gives 4 here and 5 in addPrdEnd. Both stay -1 when there are no add-product rows.
     */
    int addPrdStart = -1;
    int addPrdEnd = -1;

    JSONArray spareArray = null;

    // viewcache
    Map<Integer, View> viewCache = new HashMap<>();

    public ProductOptionAdapter(Context ctx) {
        this.context = ctx;
    }

    /**
     * Returns the live list itself, so changes made through it change the adapter's rows.
     */
    public List<Integer> getItemTypes() {
        return itemTypes;
    }

    public List<Object> getItems() {
        return items;
    }

    public JSONObject getOptionData() {
        return optionData;
    }

    public void setListener(ProductOptionDrawer.OnOptionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the limits, resets the row state, and then builds the rows. With no optList it adds
     * input rows, one no-option row and add-product rows. Otherwise it adds input rows, one
     * selector per option, an optional limit indicator and add-product rows. A trailing line row
     * closes any non-empty list.
     */
    public void setData(JSONObject pInfo, JSONObject data, ProductOptionDrawer.OnOptionClickListener listener) {
        productInfo = pInfo;
        optionData = data;
        // Reset so the count reflects only this product's limit; it stays null unless both maximum
        // keys are present.
        remainingQty = null;

        // getJSONObject throws when prdInfo is missing; the catch below then leaves the earlier
        // limit fields in place.
        if ( pInfo != null) {
            try {
                // 최대구매 수량 설정
                if (pInfo.getJSONObject("prdInfo").has("selLimitTypCd") && pInfo.getJSONObject("prdInfo").has("selLimitQty")) {
                    maxLimitType = pInfo.getJSONObject("prdInfo").getString("selLimitTypCd");
                    maxQty = pInfo.getJSONObject("prdInfo").getInt("selLimitQty");
                    // The remaining allowance starts at the full limit; the initial rows below
                    // subtract from it.
                    remainingQty = maxQty;
                }

                // 최소구매 수량 설정
                if (pInfo.getJSONObject("prdInfo").has("selMinLimitTypCd") && pInfo.getJSONObject("prdInfo").has("selMinLimitQty")) {
                    minLimitType = pInfo.getJSONObject("prdInfo").getString("selMinLimitTypCd");
                    minQty = pInfo.getJSONObject("prdInfo").getInt("selMinLimitQty");

                    // Keeps the minimum at least 1, so a stored value of 0 is read as 1.
                    if (minQty < 1)
                        minQty = 1;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                DebugLog.error("ProductOptionAdapter",e.getMessage());
            }
        }

        this.listener = listener;

        // Cleared before rebuilding so stale indexes from the previous data are never used.
        inputStart = -1;
        addPrdStart = -1;
        addPrdEnd = -1;
        // The lists are cleared in place rather than replaced, so lists returned earlier by
        // getItems or getTypeList still show the current rows.
        if (itemTypes == null)
            itemTypes = new ArrayList<>();
        else
            itemTypes.clear();

        if (items == null)
            items = new ArrayList<>();
        else
            items.clear();

        if (pendingTypes == null)
            pendingTypes = new ArrayList<>();
        else
            pendingTypes.clear();

        if (pendingItems == null)
            pendingItems = new ArrayList<>();
        else
            pendingItems.clear();

        // With null data the lists stay empty and no trailing line is added, so getCount returns
        // 0.
        if (data == null)
            return;

        JSONArray optList = data.optJSONArray("optList");
        DebugLog2.debug("ProductOptionAdapter","setData() optList : " + optList);

        // No selectable options: the product is bought as a single no-option row whose quantity is
        // edited directly.
        if ( optList == null || optList.length() == 0 ) {
            JSONArray inputArr = data.optJSONArray("inputList");
            if (inputArr != null && inputArr.length() > 0) {
                // The lists were just cleared, so input rows start at index 0 in this branch.
                inputStart = itemTypes.size();
                for (int i = 0; i < inputArr.length(); i++) {
                    itemTypes.add(7);
                    items.add(inputArr.optJSONObject(i));
                }
            }
            JSONObject blank = data.optJSONObject("noOption");
            // 옵션수량 설정
            if ( !minLimitType.equals("01") && !minLimitType.equals("02") || minQty <=0 ){
                try {
                    if ( remainingQty != null)
                        remainingQty -=  blank.getInt("optQty");
                    itemTypes.add(6);
                    items.add(blank);
                } catch (JSONException e) {
                    DebugLog.error("ProductOptionAdapter","setData: " + e.getMessage());
                }
            }else {
                // With an 01 or 02 minimum, the starting quantity is forced to minQty. For
                // example, a minimum of 3 and a limit of 10 give optQty 3 and remainingQty 7.
                try {
                    blank.put("optQty", minQty);
                    if ( remainingQty != null)
                        remainingQty -= blank.getInt("optQty");
                    itemTypes.add(6);
                    items.add(blank);
                } catch (JSONException e) {
                    DebugLog.error("ProductOptionAdapter","setData: " + e.getMessage());
                }
            }

            // Add-product section: one header row (type 10) followed by one row per add-product
            // group (type 2).
            JSONArray addPrdList = data.optJSONArray("addPrdList");
            if (addPrdList != null && addPrdList.length() > 0) {
                itemTypes.add(10);
                items.add(context.getString(R.string.tp_tooltab_cart_txt));
                // Taken after the header is added, so it points at the first add-product row and
                // not at the header.
                addPrdStart = itemTypes.size();
                for (int i = 0; i < addPrdList.length(); i++) {
                    itemTypes.add(2);
                    items.add(addPrdList.optJSONObject(i));
                }
                // Index of the last add-product row. It equals addPrdStart when there is only one
                // group.
                addPrdEnd = itemTypes.size() - 1;
            }

        } else {
            // Option branch: input rows come first, then one selector (type 3) per optList entry.
            JSONArray inputArr = data.optJSONArray("inputList");
            if (inputArr != null && inputArr.length() > 0) {
                inputStart = itemTypes.size();
                for (int i = 0; i < inputArr.length(); i++) {
                    itemTypes.add(7);
                    items.add(inputArr.optJSONObject(i));
                }
            }

            if (optList != null && optList.length() > 0) {
                for (int i = 0; i < optList.length(); i++) {
                    itemTypes.add(3);
                    JSONObject dat = optList.optJSONObject(i);
                    // Every selector after the first is marked closed. getView grays it and its
                    // click handler returns at once, so with three option levels only the first
                    // can be opened at the start.
                    if ( i > 0 ) {
                        /**
                         * isClosed flag = Y
                         * 다음 셀렉션을 선택할 수 없게 막는다
                         */
                        try {
                            dat.put("isClosed", "Y");
                        } catch (JSONException e) {
                            DebugLog.error("ProductOptionAdapter",e.getMessage());
                        }
                    }

                    items.add(dat);
                }

                /**
                 * 총 구매 수량 삽입
                 * 최대 구매 수량,최소 구매 수량 둘다 없으면 총 구매수량 보여주지 않는다.
                 */

                boolean bShowUpperLayout = false;

                // The indicator row appears when either limit is above 0, and its payload is
                // prdInfo itself; case 11 of getView reads both limits from it.
                if ( pInfo.optJSONObject("prdInfo").has("selMinLimitQty") && pInfo.optJSONObject("prdInfo").optInt("selMinLimitQty") > 0) {
                    bShowUpperLayout = true;
                }

                if ( pInfo.optJSONObject("prdInfo").has("selLimitQty") && pInfo.optJSONObject("prdInfo").optInt("selLimitQty") > 0) {
                    bShowUpperLayout = true;
                }


                if (bShowUpperLayout) {
                    itemTypes.add(11);
                    items.add(pInfo.optJSONObject("prdInfo"));
                }
            }
            // Same add-product section as in the no-option branch, placed after the selectors and
            // the indicator.
            JSONArray addPrdList = data.optJSONArray("addPrdList");
            if (addPrdList != null && addPrdList.length() > 0) {
                itemTypes.add(10);
                items.add(context.getString(R.string.tp_tooltab_cart_txt));
                addPrdStart = itemTypes.size();
                for (int i = 0; i < addPrdList.length(); i++) {
                    itemTypes.add(2);
                    items.add(addPrdList.optJSONObject(i));
                }
                addPrdEnd = itemTypes.size() - 1;
            }
        }
        // The trailing row's payload is a color string that getView parses for the line's
        // background.
        if (itemTypes.size() > 0) { //데이터가 있을경우만 하단 구분선 추가
            itemTypes.add(1);
            items.add("#f5f5f5");
        }

    }

    // 보류 중인 항목을 추가상품 목록 시작 위치에 넣는다
    public void flushPendingItems() {
        // Inserts nothing when there are no pending rows or no add-product section, but the
        // adapter is notified in every case.
        if (pendingTypes.size() > 0 && addPrdStart != -1) {
            itemTypes.addAll(addPrdStart, pendingTypes);
            items.addAll(addPrdStart, pendingItems);
            pendingTypes.clear();
            pendingItems.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts the row at insertIndex only when the quantity limits leave room for it. A minimum
     * limit is checked first, then a maximum limit, and rows are added freely when neither
     * applies. For example, with an 01 minimum of 3 and 5 units remaining, the row gets optQty 3
     * and 2 units remain; a second call then finds 2 < 3 and adds nothing.
     */
    public void addItem(int type, Object item, int insertIndex) throws JSONException {

        boolean isAddItem = false;

        // 최소 구매 수량
        if ( minLimitType.equals("01") || minLimitType.equals("02")) {
            if (minQty > 1) { // 최소구매 수량이 1 이 아닐 경우

                // A null or -1 allowance skips the room check, so the row is always added.
                if ( remainingQty == null || remainingQty == -1 || remainingQty >= minQty){
                    if (remainingQty != null)
                        remainingQty -= minQty;
                    ((JSONObject)item).put("optQty",minQty);
                    isAddItem = true;
                }
            } else {
                // With a minimum of 1, one unit is taken from the allowance and the item's own
                // optQty is left unchanged.
                if (remainingQty == null || remainingQty >= 1 ) {
                    if (remainingQty != null)
                        remainingQty--;
                    isAddItem = true;
                }
            }
        }else if ( (maxLimitType.equals("01") || maxLimitType.equals("02")) && remainingQty != null ){
            if (remainingQty >= 1) {
                remainingQty--;
                isAddItem = true;
            }
        }else {
            isAddItem = true;
        }

        // A refused row leaves both lists unchanged and sends no notification, and addItem gives
        // the caller no result to detect this.
        if ( isAddItem ) {
            getItemTypes().add(insertIndex, type);
            getItems().add(insertIndex, item);
            notifyDataSetChanged();
        }


    }


    @Override
    public int getViewTypeCount() {
        // ListView requires every type from getItemViewType to be below this count; the codes used
        // here go up to 11.
        return 100;
    }

    /**
     * Returns the cell type at the position, or the blank type (8) when there is none.
     *
     * @param position
     * @return viewtype index
     */
    @Override
    public int getItemViewType(int position) {
        int type = 8;

        try {
            type = itemTypes.get(position);
        } catch (Exception e) {
        }
        return type;
    }

    @Override
    public int getCount() {
        return itemTypes.size();
    }

    /**
     * Returns the row's type code, not its payload; the JSON for a row is read from getItems
     * instead.
     */
    @Override
    public Object getItem(int position) {
        DebugLog2.debug("ProductOptionAdapter","getItem position : " + position);
        return itemTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * diff is the step of a plus or minus button (+1 or -1), or the typed new total when isInput
     * is true. Returns the new quantity after writing it to optQty and calling the listener, or
     * the old qty when a limit refuses the change. Type 5 rows skip the limit checks but still
     * reject totals of 0 or less.
     */
    private Integer updateQty(int qty, int diff, final int type, final int viewId, int tag, JSONObject item, boolean isInput) throws JSONException {
        boolean isUpdate = true;

        // Button changes add the step to the current value, while typed input replaces it. For
        // example, qty 2 with typed 5 gives finalQty 5.
        int finalQty = qty + diff;
        if (isInput) {
            finalQty = diff;
        }
        // A total of 0 or below is refused for every type. For example, pressing minus on a
        // quantity of 1 returns 1.
        if (finalQty <= 0) {
            isUpdate = false;
        }

        if (type != 5) { // 타입 5 셀은 구매수량 제한을 확인하지 않는다
            // 최대구매 수량
            if (maxLimitType != null && (maxLimitType.equals("02") || maxLimitType.equals("01"))) { //최대구매 제한을 갖고 있을때

                // For typed input the change is diff minus qty. With qty 2, typed 5 and 4
                // remaining, the change is 3, which fits and leaves 1. Typing a smaller number,
                // such as 5 down to 2, gives a negative change and returns 3 units to the
                // allowance.
                if (isInput) { //입력으로 값변경시
                    if ( (minLimitType.equals("01") || minLimitType.equals("02")) && minQty > 0 ){

                        if ( ( (diff-qty) <= (remainingQty) ) && finalQty >= minQty){
                            remainingQty -= (diff - qty);
                        }else {
                            isUpdate = false;
                        }
                    }else { // 최소구매제한 없을때
                        if ( ( (diff - qty) <= (remainingQty) ) && finalQty >= 1){
                            remainingQty -= (diff - qty);
                        } else {
                            isUpdate = false;
                        }
                    }

                } else {  // +/- 버튼으로 값 변경시
                    // A plus step needs at least one unit left. A minus step passes the comparison
                    // and gives its unit back when the total stays valid.
                    if ((diff) <= (remainingQty)) {
                        if ( (minLimitType.equals("02") || minLimitType.equals("01") ) && minQty > 0 ){
                            if ( finalQty >= minQty)
                                remainingQty -= (diff);
                            else
                                isUpdate = false;
                        }else if (finalQty > 0) {
                            remainingQty -= diff;
                        }
                    } else {
                        isUpdate = false;
                    }
                }
            }

            // 최소구매 수량
            if (minLimitType != null && (minLimitType.equals("02") || minLimitType.equals("01"))) {

                if ( finalQty < minQty ) {
                    isUpdate = false;
                }
            }
        }

        // optQty is written before the listener runs, so the listener sees the new quantity in the
        // item.
        if (isUpdate) {
            item.put("optQty", finalQty);
            listener.onAction(type, viewId, tag, item);
            return finalQty;
        } else
            return qty;
    }

    /**
     * Wires the minus, plus, count and delete controls of a count row; t is the row type passed to
     * updateQty and the listener. It relies on getView having first set each control's tag to the
     * row index, and it runs on every bind, so recycled views get handlers for their current row.
     */
    public void bindListeners(final View root, final int t) {
        root.findViewById(R.id.prd_opt_cell_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The tag is the row index set in getView, used to find the row's JSON in
                    // items.
                    int tag = (int) (view.getTag());
                    JSONObject item = (JSONObject) items.get(tag);
                    int qty = item.optInt("optQty");
                    // The count field is set to whatever updateQty returns, so a refused change
                    // shows the old number again.
                    qty = updateQty(qty, -1, t, view.getId(), tag, item, false);
                    ((EditText) root.findViewById(R.id.prd_opt_cell_count)).setText("" + qty);
                } catch (Exception e) {
                    DebugLog.errorWithException("ProductOptionAdapter", e);
                    DebugLog.error("ProductOptionAdapter",e.getMessage());
                }
            }
        });

        root.findViewById(R.id.prd_opt_cell_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    int tag = (int) (view.getTag());
                    JSONObject item = (JSONObject) items.get(tag);
                    int qty = item.optInt("optQty");
                    qty = updateQty(qty, +1, t, view.getId(), tag, item, false);
                    ((EditText) root.findViewById(R.id.prd_opt_cell_count)).setText("" + qty);
                } catch (Exception e) {
                    DebugLog.errorWithException("ProductOptionAdapter", e);
                    DebugLog.error("ProductOptionAdapter",e.getMessage());
                }
            }
        });

        ((EditText) root.findViewById(R.id.prd_opt_cell_count)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Other touch events are consumed without action, so the keypad opens once per
                // tap, on release.
                if (motionEvent.getAction() != MotionEvent.ACTION_UP)
                    return true;

                final int tag = (int) (view.getTag());

                // The input panel, its OK button and its edit field belong to the main activity
                // and are shared by all rows. The listeners below are set again on each tap,
                // replacing any earlier row's handler.
                OptionManager.getInstance().showInput((EditText) root.findViewById(R.id.prd_opt_cell_count), OptionManager.MODE_INPUT.SELECTED_OPTION_COUNT, 0);

                final Button next = (Button) MainActivity.instance.findViewById(R.id.input_ok_btn);
                final View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        try {
                            OptionManager.getInstance().hideInput();
                            String text = ((EditText) MainActivity.instance.findViewById(R.id.input_edit)).getText().toString();
                            // An empty entry changes nothing. Text that is not a number makes
                            // parseInt throw, which is caught and logged with the count left as it
                            // was.
                            if (!text.equals("")) {
                                try {
                                    JSONObject item = (JSONObject) items.get(tag);
                                    int qty = item.optInt("optQty");
                                    // isInput is true, so the typed number becomes the new total.
                                    // The viewId passed on is the OK button's id.
                                    qty = updateQty(qty, Integer.parseInt(text), t, view1.getId(), tag, item, true);
                                    ((EditText) view).setText("" + qty);
                                } catch (Exception e) {
                                    DebugLog.error("ProductOptionAdapter",e.getMessage());
                                }
                            }

                        } catch (Exception e) {
                            DebugLog.errorWithException("ProductOptionAdapter", e);
                        }
                    }
                };
                next.setOnClickListener(listener);

                ((CustomEditText) MainActivity.instance.findViewById(R.id.input_edit)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            listener.onClick(next);
                            return true;
                        }
                        return false;
                    }
                });

                return true;
            }
        });

        // Only present in some layouts. Before the row is removed, the units shown in its count
        // field go back to the allowance. For example, a count of 3 with 2 remaining gives 5. Type
        // 5 rows never consumed units, so they are skipped.
        if (root.findViewById(R.id.prd_opt_cell_minus_laundry) != null)
            root.findViewById(R.id.prd_opt_cell_minus_laundry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = (int) (view.getTag());
                    // 삭제되는 수량만큼 남은 구매 가능 수량을 되돌린다
                    if (t != 5 && remainingQty != null){
                        remainingQty += Integer.parseInt(((EditText) root.findViewById(R.id.prd_opt_cell_count)).getText().toString());
                    }
                    listener.onAction(t, view.getId(), tag, (JSONObject) items.get(tag));
                }
            });
        // Present only in layouts that have this id; any exception here is ignored.
        if (root.findViewById(R.id.add_prd_cell_delete) != null)
            root.findViewById(R.id.add_prd_cell_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int tag = (int) (view.getTag());
                        listener.onAction(t, view.getId(), tag, (JSONObject) items.get(tag));
                    } catch (Exception e) {
                    }
                }
            });
    }


    /**
     * Joins the first two list entries as name, value and unit, with an x between the two parts.
     * For example, names W and H, values 30 and 40 and unit cm give W 30 cm x H 40 cm. The result
     * is reassigned on each pass, so only the last calList entry shows. calText must hold at least
     * two values.
     */
    public static String buildCalcText(JSONArray calList, JSONArray calText) {
        String calcText = "";

        for (int i = 0; calList != null && i < calList.length(); i++) {
            JSONArray listArray = calList.optJSONObject(i).optJSONObject("calcOptInfo").optJSONArray("list");
            String calUnit = calList.optJSONObject(i).optJSONObject("calcOptInfo").optString("calcOptUnit");
            calcText = listArray.optJSONObject(0).optString("optionNm") + " " + calText.optString(0) + " " + calUnit
                    + " x " +
                    listArray.optJSONObject(1).optString("optionNm") + " " + calText.optString(1) + " " + calUnit;
        }

        return calcText;
    }


    /**
     * Each case inflates a layout only when no recycled view is given; the view type keeps
     * recycled views on the matching layout. The case then binds data and index tags again. Errors
     * are logged, and a separator layout is inflated when there is still no view, so a view is
     * still returned.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        View view = convertView;
        try {
            int type = getItemViewType(i);

            switch (type) {
                case 0:
                    if (view == null)
                        view = LayoutInflater.from(context).inflate(R.layout.prd_opt_cell_separator, null);
                    ((TextView) view.findViewById(R.id.text)).setText((String) items.get(i));

                    // The first row also shows a limit summary: the maximum part from selLimitStr
                    // and selLimitQty, then a slash, then the minimum part. The second text is
                    // hidden when productInfo has neither key.
                    if ( i == 0 ) {


                        String text2 = "";
                        if (  this.productInfo.has("selLimitQty")) {
                            String selLimitStr = this.productInfo.optString("selLimitStr");
                            String selLimitQty = "";

                            if ( selLimitStr!= null && !selLimitStr.equals("")){
                                selLimitQty = selLimitStr + " ";
                            }

                            selLimitQty  += this.productInfo.optString("selLimitQty") + "개";

                            text2 = "최대구매수량 : "+selLimitQty;
                        }

                        if ( this.productInfo.has("selMinLimitQty")){
                            if ( !"".equals(text2)){
                                text2 += " / ";
                            }

                            String minStr = "최소구매수량 "+this.productInfo.optString("selMinLimitQty") + "개";

                            text2 += minStr;
                        }

                        if ( !"".equals(text2)){
                            ((TextView) view.findViewById(R.id.text2)).setText(text2);
                            view.findViewById(R.id.text2).setVisibility(View.VISIBLE);
                        }else {
                            view.findViewById(R.id.text2).setVisibility(View.GONE);
                        }
                    }
                    break;
                case 1:
                    if (view == null)
                        view = LayoutInflater.from(context).inflate(R.layout.prd_opt_cell_gray_line, null);
                    //유저 뷰타입 셋팅
                    view.setTag(i);
                    // The payload is a color string parsed by Color.parseColor, as added at the
                    // end of setData.
                    String background_color = (String) items.get(i);
                    view.findViewById(R.id.gray_line).setBackgroundColor(Color.parseColor(background_color));
                    break;
                case 2:
                    // The click listener is attached only when the view is created. It reads the
                    // row index from the view's tag, which is reset on every bind, so a recycled
                    // view acts on its current row.
                    if (view == null) {
                        view = LayoutInflater.from(context).inflate(R.layout.prd_opt_cell_cart, null);

                        // 새로 만든 뷰에만 클릭 리스너를 단다
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    int tag = (int) (v.getTag());
                                    // Add-product taps pass -1 as the view id along with the row's
                                    // JSON.
                                    listener.onAction(2, -1, tag, (JSONObject) items.get(tag));
                                } catch (Exception e) {
                                    DebugLog.errorWithException("ProductOptionAdapter", e);
                                }
                            }
                        });
                    }
                    //유저 뷰타입 셋팅
                    view.setTag(i);
                    JSONObject addPrd = (JSONObject) items.get(i);
                    ((TextView) view.findViewById(R.id.text1)).setText(addPrd.optString("addprdGrpNm"));
                    break;
                case 3:
                    if (view == null) {
                        view = LayoutInflater.from(context).inflate(R.layout.prd_opt_cell_select, null);

                        // 새로 만든 뷰에만 클릭 리스너를 단다
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int tag = (int) (v.getTag());

                                // Closed selectors, every one after the first at setData time,
                                // ignore taps.
                                if ( ((JSONObject)items.get(tag)).optString("isClosed").equals("Y")) { //클로즈 되어있으면 클릭 상호작용 막기
                                    return;
                                }
                                //inputList 필수 입력 체크
                                if ( optionData.has("inputList") && optionData.optJSONArray("inputList").length() > 0 ) {
                                    JSONArray inputListData = optionData.optJSONArray("inputList");
                                    boolean empty = false;
                                    for ( int z=0; z<inputListData.length(); z++) {
                                        JSONObject inputObj = inputListData.optJSONObject(z);
                                        if (ValueUtil.toStringOrEmpty(inputObj.optString("inputText")).trim().equals("")){
                                            empty = true;
                                            break;
                                        }
                                    }

                                    if (empty) {
                                        AlertDialogWrapper alert = new AlertDialogWrapper(context, context.getString(R.string.tp_opt_toast_input));
                                        alert.setButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {

                                            }

                                        });

                                        alert.show(MainActivity.instance);
                                        return;
                                    }
                                }

                                try {
                                    // Only the row index is passed; the item argument is null for
                                    // selector taps.
                                    listener.onAction(3, -1, tag, null);
                                } catch (Exception e) {
                                    DebugLog.errorWithException("ProductOptionAdapter", e);
                                }
                            }
                        });
                    }
                    //유저 아이템 셋팅
                    view.setTag(i);
                    JSONObject item = (JSONObject) items.get(i);
                    ((TextView) view.findViewById(R.id.text1)).setText(item.optString("optionName"));
                    // 선택된 값이 없으면 안내 문구를 표시한다
                    if ( item.optString("optionSelNm").equals("") ){
                        ((TextView) view.findViewById(R.id.text)).setText(context.getString(R.string.tp_opt_hint_select));
                    }else {
                        ((TextView) view.findViewById(R.id.text)).setText(item.optString("optionSelNm"));
                    }

                    // Closed selectors get a gray background and open ones a transparent one, and
                    // both are set on every bind so recycled views lose the old state.
                    if ( item.has("isClosed") && item.optString("isClosed").equals("Y")) {
                        view.findViewById(R.id.text).setBackgroundResource(R.drawable.btn_gray_up);
                    } else {
                        view.findViewById(R.id.text).setBackgroundResource(R.drawable.transparent);
                    }

                    break;
                case 4:
                    if (view == null)
                        view = LayoutInflater.from(context).inflate(R.layout.prd_opt_cell_count, null);
                    //유저 뷰타입 셋팅
                    view.setTag(i);
                    // Tags are set before bindListeners because its handlers read the row index
                    // from them.
                    view.findViewById(R.id.prd_opt_cell_minus).setTag(i);
                    view.findViewById(R.id.prd_opt_cell_count).setTag(i);
                    view.findViewById(R.id.prd_opt_cell_plus).setTag(i);
                    view.findViewById(R.id.prd_opt_cell_minus_laundry).setTag(i);
                    //리스너 설정
                    bindListeners(view, 4);

                    //유저 아이템 셋팅
                    JSONObject dat2 = (JSONObject) items.get(i);

                    // 계산형 옵션이면 계산 내용을 옵션명 뒤에 붙인다
                    if ( optionData.has("calList") && optionData.optJSONArray("calList").length() > 0 ){

                        JSONArray calList = optionData.optJSONArray("calList");
                        JSONArray calText = dat2.optJSONArray("calText");
                        String testText = "";
                        if ( calText != null && (calText.length() >= 2 && !calText.optString(0).trim().equals("") && !calText.optString(1).trim().equals("") ) ) {
                            testText = buildCalcText(calList, calText);
                        }
                        ((TextView) view.findViewById(R.id.text)).setText(dat2.optString("optDispName")+" "+testText);


                    }else if ( optionData.has("inputList") && optionData.optJSONArray("inputList").length() > 0 ){
                        // Input values are joined with commas, and the display name is appended
                        // after one more comma.
                        JSONArray inputText = dat2.optJSONArray("inputText");
                        String testText = "";
                        for ( int x=0; inputText != null && x < inputText.length(); x++ ) {
                            if ( !testText.equals("") && x > 0 ){
                                testText += " , ";
                            }
                            testText += inputText.optString(x);

                        }

                        ((TextView) view.findViewById(R.id.text)).setText(testText+" , "+dat2.optString("optDispName"));

                    } else {
                        ((TextView) view.findViewById(R.id.text)).setText(dat2.optString("optDispName"));
                    }


                    ((EditText) view.findViewById(R.id.prd_opt_cell_count)).setText("" + dat2.optInt("optQty"));
                    // A coupon total, when present, is shown instead of the computed price.
                    if (dat2.has("SELECTED_COUPON_TOTAL_AMT")) {
                        ((TextView) view.findViewById(R.id.prd_opt_cell_price)).setText(CellCreator.formatWithCommas("" + dat2.optString("SELECTED_COUPON_TOTAL_AMT")));
                    } else {
                        // Price is quantity times unit price, plus quantity times calResult for
                        // calculated options. For example, qty 2, price 1000 and calResult 500
                        // give 3000.
                        long price = dat2.optInt("optQty") * dat2.optLong("price");
                        if (dat2.has("calResult")) {
                            price += dat2.optInt("optQty") * dat2.optInt("calResult");
                        }
                        ((TextView) view.findViewById(R.id.prd_opt_cell_price)).setText(CellCreator.formatWithCommas("" + price));
                    }
                    break;
                case 5:
                    if (view == null)
                        view = LayoutInflater.from(context).inflate(R.layout.prd_opt_cell_combined_select, null);
                    //유저 뷰타입 셋팅
                    view.setTag(i);
                    view.findViewById(R.id.prd_opt_cell_minus).setTag(i);
                    view.findViewById(R.id.prd_opt_cell_count).setTag(i);
                    view.findViewById(R.id.prd_opt_cell_plus).setTag(i);
                    view.findViewById(R.id.prd_opt_cell_minus_laundry).setTag(i);

                    //리스너 설정
                    bindListeners(view, 5);

                    // Type 5 rows show quantity times price with no coupon or calculated part.
                    JSONObject dat = (JSONObject) items.get(i);
                    ((TextView) view.findViewById(R.id.text)).setText(dat.optString("optDispName"));
                    ((EditText) view.findViewById(R.id.prd_opt_cell_count)).setText("" + dat.optInt("optQty"));
                    ((TextView) view.findViewById(R.id.prd_opt_cell_price)).setText(CellCreator.formatWithCommas("" + dat.optInt("optQty") * dat.optLong("price")));
                    break;

                case 6:
                    if (view == null)
                        view = LayoutInflater.from(context).inflate(R.layout.prd_opt_cell_no_option, null);
                    //유저 뷰타입 셋팅
                    view.setTag(i);
                    // This layout gets tags only on minus, count and plus; bindListeners finds its
                    // delete controls only when the layout has them.
                    view.findViewById(R.id.prd_opt_cell_minus).setTag(i);
                    view.findViewById(R.id.prd_opt_cell_plus).setTag(i);
                    JSONObject prd_opt_json2 = (JSONObject) items.get(i);
                    view.findViewById(R.id.prd_opt_cell_count).setTag(i);

                    //리스너 설정
                    bindListeners(view, 6);

                    //유저 아이템 셋팅
                    ((EditText) view.findViewById(R.id.prd_opt_cell_count)).setText("" + prd_opt_json2.optInt("optQty"));


                    // The product name shows only when this row is the first one, which in setData
                    // means there are no input rows above it.
                    if (itemTypes.get(0) == 6) {
                        view.findViewById(R.id.text).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.text)).setText(productInfo.optJSONObject("prdInfo").optJSONObject("prdBasic").optString("prdNm").trim());
                    } else {

                        view.findViewById(R.id.text).setVisibility(View.GONE);
                    }


                    TextView qty = (TextView) view.findViewById(R.id.prd_opt_qty_label);
                    String minStrCount = "";
                    String maxStrCount = "";
                    String maxStrFrontString = "";


                    // Builds the limit label: the minimum part, a slash, then the maximum part,
                    // all in parentheses. The label is hidden when neither limit is above 0.
                    if ( this.productInfo.optJSONObject("prdInfo").has("selMinLimitQty") && this.productInfo.optJSONObject("prdInfo").optInt("selMinLimitQty") > 0 ){
                        minStrCount =  CellCreator.formatWithCommas(ValueUtil.toStringOrEmpty(this.productInfo.optJSONObject("prdInfo").optInt("selMinLimitQty")));
                        maxStrFrontString =  context.getString(R.string.tp_opt_buy_min_qty,minStrCount);
                    }
                    if (this.productInfo.optJSONObject("prdInfo").has("selLimitQty") && this.productInfo.optJSONObject("prdInfo").optInt("selLimitQty") > 0 ) {
                        maxStrCount = CellCreator.formatWithCommas(ValueUtil.toStringOrEmpty(this.productInfo.optJSONObject("prdInfo").optInt("selLimitQty")));

                        if (!maxStrFrontString.equals("") ){
                            maxStrFrontString = maxStrFrontString +" / "+context.getString(R.string.tp_opt_buy_max_qty,maxStrCount);
                        }else {
                            maxStrFrontString = context.getString(R.string.tp_opt_buy_max_qty,maxStrCount);
                        }
                    }

                    if ( maxStrFrontString.length() > 0  ){
                        maxStrFrontString = "("+maxStrFrontString+")";
                        SpannableStringBuilder builder = new SpannableStringBuilder(maxStrFrontString);
                        if ( !minStrCount.equals("") ){
                            // indexOf colors the first match of the minimum and lastIndexOf the
                            // last match of the maximum. So equal numbers, such as both 2, color
                            // different places in the label.
                            int index = maxStrFrontString.indexOf(minStrCount);
                            if ( index > -1)
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f43142")), index, (index + minStrCount.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        if ( !maxStrCount.equals("") ){
                            int index = maxStrFrontString.lastIndexOf(maxStrCount);
                            if ( index > -1)
                                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#f43142")), index, (index + maxStrCount.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        qty.setVisibility(View.VISIBLE);
                        qty.setText(builder);
                    }else {
                        qty.setVisibility(View.GONE);
                    }

                    break;

                case 7:
                    if (view == null) {
                        // Kept as a final local so the touch handler can reach the field inside
                        // this cell.
                        final View inputCell = LayoutInflater.from(context).inflate(R.layout.prd_opt_cell_input, null);
                        view = inputCell;

                        // 입력칸을 누르면 키패드를 띄우고 확인 시 입력값을 저장한다
                        inputCell.findViewById(R.id.add_prd_cell_delete).setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(final View v, MotionEvent motionEvent) {
                                if (motionEvent.getAction() != MotionEvent.ACTION_UP)
                                    return true;

                                final int tag = (int) (v.getTag());

                                OptionManager.getInstance().showInput((EditText) inputCell.findViewById(R.id.add_prd_cell_delete), OptionManager.MODE_INPUT.ADD_PRODUCT, 0);

                                ((Button) MainActivity.instance.findViewById(R.id.input_ok_btn)).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view1) {
                                        try {
                                            OptionManager.getInstance().hideInput();
                                            String text = ((EditText) MainActivity.instance.findViewById(R.id.input_edit)).getText().toString();
                                            ((JSONObject) items.get(tag)).put("inputText", text);
                                            ((EditText) v).setText(text);
                                            // The listener is called after the text is stored and
                                            // shown, and gets the updated row JSON.
                                            listener.onAction(7, view1.getId(), tag, (JSONObject) items.get(tag));
                                        } catch (Exception e) {
                                            DebugLog.errorWithException("ProductOptionAdapter", e);
                                        }
                                    }
                                });
                                return true;
                            }
                        });
                    }
                    //유저 뷰타입 셋팅
                    view.setTag(i);
                    JSONObject inputItem = (JSONObject) items.get(i);
                    ((TextView) view.findViewById(R.id.prd_opt_input_title)).setText(inputItem.optString("optionName"));
                    String inputValue = inputItem.optString("inputText");
                    view.findViewById(R.id.add_prd_cell_delete).setTag(i);
                    // A blank value shows the input hint instead of empty text.
                    if (!ValueUtil.toStringOrEmpty(inputValue).trim().equals("")) {
                        ((TextView) view.findViewById(R.id.add_prd_cell_delete)).setText(inputValue);
                    } else {
                        ((TextView) view.findViewById(R.id.add_prd_cell_delete)).setText(context.getString(R.string.tp_opt_hint_input));
                    }
                    break;

                // Fallback row used when getItemViewType finds no type for the position.
                case 8:
                    if (view == null)
                        view = LayoutInflater.from(context).inflate(R.layout.prd_option_cell_blank, null);
                    break;

                case 10:
                    if (view == null)
                        view = LayoutInflater.from(context).inflate(R.layout.prd_opt_cell_header, null);
                    //유저 뷰타입 셋팅
                    view.setTag(i);
                    //유저 아이템 셋팅
                    ((TextView) view.findViewById(R.id.text)).setText((String) items.get(i));

                    break;

                // The payload is prdInfo. setData adds this row only when a limit is above 0, so
                // the parenthesized text is never empty.
                case 11:
                    if (view == null)
                        view = LayoutInflater.from(context).inflate(R.layout.prd_opt_cell_qty_indicator,null);
                    //유저 뷰타입 셋팅
                    view.setTag(i);
                    JSONObject prd_opt_json = (JSONObject) items.get(i);
                    TextView totalLabel = (TextView) view.findViewById(R.id.text);
                    String totalMinCount = "";
                    String totalMaxCount = "";
                    String totalText = "";

                    if (prd_opt_json.optInt("selMinLimitQty") > 0) {
                        totalMinCount = CellCreator.formatWithCommas(ValueUtil.toStringOrEmpty(prd_opt_json.optInt("selMinLimitQty")));
                        totalText = context.getString(R.string.tp_opt_buy_min_qty, totalMinCount);
                    }
                    if (prd_opt_json.optInt("selLimitQty") > 0) {
                        totalMaxCount = CellCreator.formatWithCommas(ValueUtil.toStringOrEmpty(prd_opt_json.optInt("selLimitQty")));

                        if (!totalText.equals("")) {
                            totalText = totalText + " / " + context.getString(R.string.tp_opt_buy_max_qty, totalMaxCount);
                        } else {
                            totalText = context.getString(R.string.tp_opt_buy_max_qty, totalMaxCount);
                        }
                    }

                    // Same label build and coloring as in the no-option row, but always shown.
                    totalText = "(" + totalText + ")";
                    SpannableStringBuilder totalBuilder = new SpannableStringBuilder(totalText);
                    if (!totalMinCount.equals("")) {
                        int index = totalText.indexOf(totalMinCount);
                        if (index > -1)
                            totalBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f43142")), index, (index + totalMinCount.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (!totalMaxCount.equals("")) {
                        int index = totalText.lastIndexOf(totalMaxCount);
                        if (index > -1)
                            totalBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#f43142")), index, (index + totalMaxCount.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    totalLabel.setVisibility(View.VISIBLE);
                    totalLabel.setText(totalBuilder);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            DebugLog.error("ProductOptionAdapter","getView: " + e.getMessage());
            DebugLog.errorWithException("ProductOptionAdapter", e);

            if (view == null)
                view = LayoutInflater.from(context).inflate(R.layout.prd_opt_cell_separator, null);
        }

        // Stores the view last returned for each position, replacing any earlier entry for that
        // position.
        viewCache.put(i, view);
        return view;
    }

    /**
     * Returns the same live list as getItemTypes.
     */
    public List<Integer> getTypeList() {
        return itemTypes;
    }

    /**
     * Returns the same live list as getItems.
     */
    public List<Object> getItemList() {
        return items;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

}
