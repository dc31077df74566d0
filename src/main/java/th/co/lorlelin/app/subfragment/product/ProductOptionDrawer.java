/*
 * A bottom sheet that lets a shopper pick product options, add-on products and free-text inputs,
 * shows the running item count and price, and then adds the selection to the cart or starts an
 * order. loadOptions fetches the option data once per product and keeps it in optionData, and the
 * lookup helpers walk its "optList" levels. Each confirmed pick becomes a row in the option
 * adapter's parallel type and item lists: type 4 is a chosen combination, 5 an add-on, 7 a text
 * input, and 6 is read as the quantity row when there are no levels. Row taps reach the two
 * OnOptionClickListener fields, which change those lists or fetch the next option level, then call
 * updateTotals. A GestureDetector on the handle resizes the sheet, and open and close keep
 * openState and the listener callbacks in step. The cart and buy buttons first open a closed
 * sheet, check the selection with canBuy2, then serialize the rows with buildParams into a
 * request.
 */
package th.co.lorlelin.app.subfragment.product;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.co.lorlelin.app.Mobile11stApplication;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.intro.MainActivity;

import com.google.gson.JsonObject;
import unnamed.HBComponentManager;
import unnamed.BrowserPopupManager;
import unnamed.AlertDialogWrapper;
import unnamed.ValueUtil;
import unnamed.NumberFormatUtil;
import unnamed.DebugLog;
import unnamed.HeightAnimation;
import unnamed.ScreenMetrics;
import unnamed.AdbrixTracker;
import unnamed.ApiHelper;
import unnamed.AuthenticationHelper;
import unnamed.RakeHelper;
import unnamed.ServerHost;
import unnamed.CartCountManager;
import unnamed.CellCreator;
import unnamed.LoadingDialog;
import unnamed.ProductFragment;
import unnamed.ProductOptionAdapter;
import unnamed.ProductOptionAdapter2;
import unnamed.GATracker;
import unnamed.DimenUtil;
import unnamed.DialogHelper;
import unnamed.FacebookPixelUtil;
import unnamed.DebugLog2;

/**
 * Works only after initViews has inflated the layout. The two- and three-argument constructors do
 * that at once. The one-argument constructor leaves it to the first open or close call, since both
 * run initViews first. setData and setPrdNo must be called before the sheet opens, because open,
 * loadOptions, the scroll handler and buildParams read productData and prdNo directly.
 */
public class ProductOptionDrawer extends FrameLayout {


    /**
     * sheetView is the part whose height is set or animated between collapsedHeight and the open
     * sizes. handleView is the grab strip whose on-screen position isInHandle tests and whose
     * pressed and selected states follow the sheet.
     */
    View sheetView, handleView;

    /**
     * Fed the first down event from onInterceptTouchEvent and every later event from this view's
     * touch listener. Its DrawerGestureListener turns taps, drags and flings into sheet heights.
     */
    GestureDetector gestureDetector;

    View footerView;
    View buttonBar;
    FrameLayout backgroundLayer;
    ListView optionList, cartList;
    /**
     * optionAdapter holds the parallel item-type and item lists from which every total, check and
     * request here is computed, and bind can swap in an adapter built elsewhere. cartAdapter backs
     * the second list, and initViews and reset replace it with a new instance.
     */
    ProductOptionAdapter optionAdapter = null;
    ProductOptionAdapter2 cartAdapter = null;
    /**
     * optionData is the loadOptions response or the JSON given to bind, holding the "optList"
     * levels, "inputList" text-input entries, "addPrdList", "prdNo" and, without levels,
     * "noOption". productData is the product-detail JSON from setData, and prices are read from
     * its prdInfo.prdBasic.prdPrice.
     */
    JSONObject optionData;
    JSONObject productData;
    /**
     * Upper bound on sheet height as a fraction of screen height, used by clampHeight and as the
     * target of a fast upward fling. On a 2000 px screen it limits the sheet to 1500 px.
     */
    private float maxHeightRatio = 0.75f;

    /**
     * Pixel heights converted from dp in initViews. A drag released below minHeight closes the
     * sheet, collapsedHeight is the closed size, and halfHeight is the smallest height a drag can
     * set.
     */
    int minHeight;
    int collapsedHeight;


    int halfHeight;

    /**
     * True while a press that started in the handle's middle band is in progress. The detector's
     * onDown returns it, so gestures that began elsewhere are not treated as sheet drags.
     */
    boolean handlePressed = false;
    int peekHeight = -1;
    /**
     * openState is 0 when closed and 1 when open, as isOpen reads it. scrollState becomes 1 once a
     * drag has resized the sheet and is set back to 0 by open, close and reset.
     */
    int openState = 0;
    int scrollState = 0;
    boolean ready = false;
    private String lastColor = null;
    boolean initialized = false;
    /**
     * Set once options are loaded, or supplied through bind, so loadOptions sends its request at
     * most once per product until reset clears the flag.
     */
    boolean optionLoaded = false;
    String prdNo;
    /**
     * Query suffix built by setData from prdDescImage.prdDtlTypCd, left empty when that field is
     * absent.
     */
    String descParam = "";
    private OnOpenDrawerListener openDrawerListener = null;
    boolean loading = false;
    View loadingView = null;
    OnLoadedListener loadedListener;
    String keyword;

    /**
     * onOpenStart is called only when a drag begins on a closed sheet. onOpened is called on each
     * closed-to-open change, from open or from a drag. onClosed is called on every close call.
     */
    public interface OnOpenDrawerListener {
        public void onOpenStart();

        public void onOpened();

        public void onClosed();
    }

    /**
     * Handles actions from option-list rows. action selects the branch, viewType is a view id for
     * some actions, position indexes the adapter's item lists, and data is the row object. Each
     * branch catches and logs its own exceptions, so a failing step stops that branch without
     * reaching the callers.
     */
    OnOptionClickListener optionClickListener = new OnOptionClickListener() {
        @Override
        public void onAction(int action, int viewType, int position, JSONObject data) {
            switch (action) {
                // Action 2 fills the second list from the tapped row in mode 1 and shows it in
                // place of the option list. The LinearLayout passed is the empty-state container
                // that showCartView makes visible alongside it.
                case 2:
                    try {
                        JSONObject item = (JSONObject) optionAdapter.getItemList().get(position);
                        cartAdapter.bindOptionData(item, productData, cellClickListener, (LinearLayout) findViewById(R.id.cartListEmpty), ProductOptionDrawer.this, 1);

                        showCartView();
                        cartAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        DebugLog.errorWithException("OpenDrawer", e);
                    }

                    break;
                // Action 3 does the same in mode 0, but only when the tapped row already has a
                // non-empty optItemList. A level whose values have not been fetched yet therefore
                // cannot be opened.
                case 3:

                    try {
                        JSONObject item = (JSONObject) optionAdapter.getItemList().get(position);

                        if (item.has("optItemList") && item.optJSONArray("optItemList").length() > 0) {
                            cartAdapter.bindOptionData(item, productData, cellClickListener, (LinearLayout) findViewById(R.id.cartListEmpty), ProductOptionDrawer.this, 0);

                            showCartView();
                            cartAdapter.notifyDataSetChanged();

                        }

                    } catch (Exception e) {
                        DebugLog.errorWithException("OpenDrawer", e);
                    }
                    break;
                // Action 4 handles two controls. The delete button opens the second list in mode
                // 2, passing the whole option data and the row. The minus control removes the row
                // itself. Either way the list is redrawn and totals recomputed.
                case 4:

                    try {
                        if (viewType == R.id.deleteOptionButton) {

                            JSONObject item = (JSONObject) optionAdapter.getItemList().get(position);
                            cartAdapter.setOptionData(optionAdapter.getOptionData(), productData, cellClickListener, (LinearLayout) findViewById(R.id.cartListEmpty), ProductOptionDrawer.this, 2, item);

                            showCartView();
                            cartAdapter.notifyDataSetChanged();

                        } else if (viewType == R.id.prd_opt_cell_minus_laundry) {

                            // The type and item lists are parallel, so both must lose the same
                            // index. Removing from only one would shift every later row onto the
                            // wrong type and break totals and buildParams.
                            optionAdapter.getTypeList().remove(position);
                            optionAdapter.getItemList().remove(position);

                            // After the removal, the scan removes type-8 rows once no combination
                            // (type 4) or add-on (type 5) rows remain.
                            boolean isExistBuyOption = false;
                            for (int i = 0; i < optionAdapter.getTypeList().size(); i++) {
                                if (optionAdapter.getTypeList().get(i) == 4 || optionAdapter.getTypeList().get(i) == 5) {
                                    isExistBuyOption = true;
                                    break;
                                }
                            }

                            if (!isExistBuyOption) {

                                for (int i = 0; i < optionAdapter.getTypeList().size(); i++) {
                                    if (optionAdapter.getTypeList().get(i) == 8) {
                                        optionAdapter.getTypeList().remove(i);
                                        optionAdapter.getItemList().remove(i);
                                    }
                                }

                            }
                        }
                        optionAdapter.notifyDataSetChanged();

                        updateTotals();

                    } catch (Exception e) {
                        DebugLog.errorWithException("OpenDrawer", e);
                    }

                    break;

                // Action 5 repeats the minus-control removal of action 4, without the
                // delete-button case.
                case 5:

                    try {

                        if (viewType == R.id.prd_opt_cell_minus_laundry) {
                            optionAdapter.getTypeList().remove(position);
                            optionAdapter.getItemList().remove(position);

                            boolean isExistBuyOption = false;
                            for (int i = 0; i < optionAdapter.getTypeList().size(); i++) {
                                if (optionAdapter.getTypeList().get(i) == 5 || optionAdapter.getTypeList().get(i) == 4) {
                                    isExistBuyOption = true;
                                    break;
                                }
                            }

                            if (!isExistBuyOption) {
                                for (int i = 0; i < optionAdapter.getTypeList().size(); i++) {
                                    if (optionAdapter.getTypeList().get(i) == 8) {
                                        optionAdapter.getTypeList().remove(i);
                                        optionAdapter.getItemList().remove(i);
                                    }
                                }
                            }
                        }
                        optionAdapter.notifyDataSetChanged();

                        updateTotals();

                    } catch (Exception e) {
                        DebugLog.errorWithException("OpenDrawer", e);
                    }

                    break;
                // Actions 6 and 7 only redraw the list and recompute totals, so they pick up
                // whatever the row objects now hold.
                case 6:

                    try {

                        optionAdapter.notifyDataSetChanged();
                        updateTotals();

                    } catch (Exception e) {
                        DebugLog.errorWithException("OpenDrawer", e);
                    }

                    break;
                case 7:

                    try {

                        optionAdapter.notifyDataSetChanged();
                        updateTotals();

                    } catch (Exception e) {
                        DebugLog.errorWithException("OpenDrawer", e);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles actions from rows of the second list and level entries. 0 returns to the option
     * list, 1 adds an add-on product, and 2 handles a tapped option value. 3 and 7 open one group
     * while closing its siblings, and 9 re-submits the value selected in the last level. Every
     * branch logs failures with prdNo attached.
     */
    OnOptionClickListener cellClickListener = new OnOptionClickListener() {
        @Override
        public void onAction(int action, int viewType, int position, JSONObject data) {
            switch (action) {
                case 0:

                    try {

                        // viewType 0 and 1 do nothing here. Only viewType 2 switches back to the
                        // option list and refreshes the totals.
                        if (viewType == 0 || viewType == 1) {

                        } else if (viewType == 2) {
                            showOptionList();
                            updateTotals();
                        }

                    } catch (Exception e) {
                        DebugLog.errorWithException("OpenDrawer", e);
                        Crashlytics.logException(new Throwable(prdNo, e));
                    }
                    break;

                case 1:
                    try {


                        // An add-on already marked selected is ignored. One whose prdCompNo
                        // already has a type-5 row gets the cannot-order alert instead of a second
                        // row.
                        if ("Y".equals(data.optString("selected"))) {
                            return;
                        }

                        boolean isCheck = isAddPrdAvailable(optionData.optJSONArray("addPrdList"), data.optString("prdCompNo"));

                        if (!isCheck) {

                            AlertDialogWrapper dialog = new AlertDialogWrapper(getContext(), getContext().getString(R.string.product_buy_option_alert_can_not_order));
                            dialog.setButton(R.string.nsl_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            dialog.show(MainActivity.instance);
                            return;

                        }

                        // The add-on price is addCompPrc passed through
                        // NumberFormatUtil.toNumericString and parsed as an int. A result that
                        // does not parse throws and ends in the catch below without adding a row.
                        int price = Integer.parseInt(NumberFormatUtil.toNumericString(data.optString("addCompPrc")));

                        String onDispName = "";
                        if (data.has("optFullNm")) {
                            onDispName = data.optString("optFullNm");
                        } else {
                            onDispName = data.optString("dtlOptNm");
                        }
                        // The new row starts at quantity 1 and carries the stock, prdStckNo,
                        // prdCompNo and compPrdNo values that buildParams later joins into the
                        // add-on request fields.
                        JSONObject additionalProduct = new JSONObject();
                        additionalProduct.put("optDispName", onDispName);
                        additionalProduct.put("optQty", 1);
                        additionalProduct.put("stckQty", data.optInt("stckQty"));
                        additionalProduct.put("price", price);
                        additionalProduct.put("prdNo", data.optString("prdNo"));
                        additionalProduct.put("prdStckNo", data.optString("prdStckNo"));
                        additionalProduct.put("prdCompNo", data.optString("prdCompNo"));
                        additionalProduct.put("prdCompNo", data.optString("prdCompNo"));
                        additionalProduct.put("compPrdNo", data.optString("compPrdNo"));

                        // The loop moves positionAdd to the index of the first existing type-5
                        // row, or to the list size when there is none, so new add-ons go ahead of
                        // older ones. For types [1, 4, 5] it stops at i = 2 and inserts there.
                        int positionAdd = -1;
                        for (int i = 0; i < optionAdapter.getItemTypes().size() && optionAdapter.getItemTypes().get(i) != 5; i = positionAdd) {
                            positionAdd = i + 1;
                        }

                        optionAdapter.getItemTypes().add(positionAdd, 5);
                        optionAdapter.getItems().add(positionAdd, additionalProduct);
                        updateTotals();

                        showOptionList();

                        // Scrolls the option list to the inserted row. animationYN is set
                        // afterwards on the same object the adapter now holds, so the row sees it
                        // the next time it is drawn.
                        optionList.setSelection(positionAdd);

                        additionalProduct.put("animationYN", "Y");


                    } catch (Exception e) {
                        DebugLog.errorWithException("OpenDrawer", e);
                        Crashlytics.logException(new Throwable(prdNo, e));
                    }
                    break;

                case 2:
                    try {

                        // Only values carrying stckQty are checked for duplicates. isMixOptionNew
                        // builds the full combination this value would complete and rejects it
                        // when a type-4 row already has that mixOptNo.
                        if (data.has("stckQty") && !isMixOptionNew(optionData.optJSONArray("optList"), data.optString("optNo"))) {

                            AlertDialogWrapper dialog = new AlertDialogWrapper(getContext(), getContext().getString(R.string.product_buy_option_alert_can_not_order));
                            dialog.setButton(R.string.nsl_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            dialog.show(MainActivity.instance);
                            return;

                        }

                        // A value in the last level completes a combination and goes straight to
                        // selectOption. A value at any earlier level needs the next level's values
                        // from the server first.
                        if (isLastOption(optionData.optJSONArray("optList"), data.optString("optNo"))) {
                            selectOption(data, false);
                        } else {


                            JSONArray optionList = optionData.optJSONArray("optList");
                            int selectedIndex = indexOfOption(optionList, data.optString("optNo"));

                            String opUrl = "http://" + ServerHost.getHost() + "/api/product/getProductDetailSubOptionList.do?prdNo=" + prdNo;


                            JSONObject parentOption = findParentOption(optionList, data.optString("optNo"));
                            JSONObject nextOption = findNextOption(optionList, data.optString("optNo"));

                            // mixOptNo joins with commas the selected values of levels 0 through
                            // selectedIndex, using the tapped value at selectedIndex. With "11"
                            // chosen at level 0 and "22" tapped at level 1, it is "11,22", and
                            // selOptCnt is selectedIndex + 2, here 3.
                            String mixOptNo = "";
                            for (int i = 0; i <= selectedIndex; i++) {

                                JSONObject currValue = getSelectedItem(optionList, i);
                                currValue = i == selectedIndex ? data : currValue;

                                mixOptNo += (i > 0 ? "," : "") + currValue.optString("optNo");
                            }
                            opUrl += ("&optNo=" + mixOptNo);
                            opUrl += "&selOptCnt=" + (selectedIndex + 2);


                            DebugLog2.error("onPopupCellClickListener" , "opUrl : " + opUrl);

                            showLoading();

                            // The request is asynchronous. Both callbacks return early when the
                            // view has lost its context, and otherwise hide the loading view on
                            // every path, including a parse failure.
                            ApiHelper.getInstance().downloadDynamicUrl(opUrl).enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                    if (getContext() == null) return;

                                    if (response.isSuccessful()) {

                                        try {
                                            JSONObject jsonObject = new JSONObject(response.body().toString());

                                            if (jsonObject.getJSONObject("status").optInt("code") == 200) {
                                                // Only status code 200 commits the choice. The
                                                // tapped value is marked selected, its level and the
                                                // next one lose their isClosed flag, and the next
                                                // level receives the fetched optList as its values.
                                                markSelected(optionData.optJSONArray("optList"), data.optString("optNo"));


                                                parentOption.remove("isClosed");
                                                nextOption.remove("isClosed");
                                                nextOption.put("optItemList", jsonObject.optJSONObject("response").getJSONArray("optList"));

                                                // Levels two or more past the tapped one lose their
                                                // values, since those were fetched for an earlier
                                                // choice and no longer match the new path.
                                                for (int i = selectedIndex + 2; i < optionList.length(); i++) {
                                                    optionList.optJSONObject(i).remove("optItemList");
                                                }
                                                ProductOptionAdapter2.searchKeyword = "";

                                                // Stores the tapped value's dtlOptNm on its level as
                                                // optionSelNm before the list is redrawn, so the
                                                // level carries the name of its current pick.
                                                parentOption.put("optionSelNm", data.optString("dtlOptNm"));
                                                optionAdapter.notifyDataSetChanged();
                                                updateTotals();
                                                showOptionList();

                                                ProductOptionAdapter2.showOutOfStock = true;
                                                ProductOptionAdapter2.searchKeyword = "";
                                            }
                                            else {
                                                AlertDialogWrapper dialog = new AlertDialogWrapper(getContext(), jsonObject.getJSONObject("status").optString("message"));
                                                dialog.setButton(R.string.nsl_confirm, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                });
                                                dialog.show(MainActivity.instance);
                                            }

                                        } catch (Exception e) {

                                            DebugLog.errorWithException("OpenDrawer", e);
                                            Crashlytics.logException(new Throwable(prdNo, e));

                                        }


                                        hideLoading();
                                    } else {
                                        hideLoading();
                                    }

                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {
                                    Crashlytics.logException(t);
                                    DebugLog2.error("OpenDrawer" , "onErrorResponse: " + t.getMessage());

                                    if (getContext() == null) return;

                                    hideLoading();
                                }

                            });

                        }
                    }
                    catch (Exception e) {
                        DebugLog.errorWithException("OpenDrawer", e);
                        Crashlytics.logException(new Throwable(prdNo, e));
                    }
                    break;

                case 7:

                    try {

                        // Only rows carrying a prdList react. Every type-7 row in the second list
                        // is closed, then the tapped row is reopened if it had been closed, so at
                        // most one group is open. Tapping an open group closes it.
                        if (((JSONObject) cartAdapter.getItems().get(position)).has("prdList")) {

                            JSONObject currItem = (JSONObject) cartAdapter.getItems().get(position);
                            boolean isExpand = "Y".equals(currItem.optString("isClosed"));

                            for (int i = 0; i < cartAdapter.getViewTypes().size(); i++) {
                                if (cartAdapter.getViewTypes().get(i) == 7) {
                                    JSONObject ison = (JSONObject) cartAdapter.getItems().get(i);
                                    ison.put("isClosed", "Y");
                                }
                            }

                            if (isExpand) {
                                currItem.put("isClosed", "N");
                            } else {
                                currItem.put("isClosed", "Y");
                            }

                            cartAdapter.notifyDataSetChanged();

                        }
                    } catch (Exception e) {
                        DebugLog.errorWithException("OpenDrawer", e);
                        Crashlytics.logException(new Throwable(prdNo, e));
                    }

                    break;

                case 3:
                    try {


                        // Rows without values are ignored. Otherwise every type-3 row is closed
                        // and the tapped one is opened by removing its isClosed flag, the same
                        // one-open-at-a-time pattern as action 7.
                        JSONArray resultList = ((JSONObject) cartAdapter.getItems().get(position)).optJSONArray("optItemList");
                        if (resultList == null || resultList.length() == 0) {
                            return;
                        }

                        for (int i = 0; i < cartAdapter.getViewTypes().size(); i++) {
                            if (cartAdapter.getViewTypes().get(i) == 3) {
                                JSONObject ison = (JSONObject) cartAdapter.getItems().get(i);
                                ison.put("isClosed", "Y");
                            }
                        }

                        ((JSONObject) cartAdapter.getItems().get(position)).remove("isClosed");
                        cartAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        DebugLog.errorWithException("OpenDrawer", e );
                        Crashlytics.logException(new Throwable(prdNo, e));
                    }
                    break;

                // Finds the value marked selected in the last level and passes it to
                // selectSubOption with isCanBuy false, which empties the later levels after
                // success. If nothing there is selected, nothing happens.
                case 9:
                    try {
                        JSONArray optList = optionData.optJSONArray("optList");
                        JSONArray lastItems = optList.optJSONObject(optList.length() - 1).optJSONArray("optItemList");

                        for (int i = 0; i < lastItems.length(); i++) {
                            if ("Y".equals(lastItems.optJSONObject(i).optString("selected"))) {
                                selectSubOption(lastItems.optJSONObject(i), false);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.errorWithException("OpenDrawer", e);
                        Crashlytics.logException(new Throwable(prdNo, e));
                    }
                    break;
            }

        }
    };

    /**
     * Leaves the views uninflated. open and close inflate them on first use through initViews.
     */
    public ProductOptionDrawer(Context context) {
        super(context);
    }

    public ProductOptionDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ProductOptionDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Consumes touches whose y lies within the sheet's height measured up from the screen bottom,
     * so taps on the visible sheet do not fall through to views behind the drawer. With a 2000 px
     * screen and a 500 px sheet, y greater than 1500 is consumed. Any exception, such as a null
     * sheetView before inflation, is swallowed and the touch is not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (ScreenMetrics.getInstance().getScreenHeight() - sheetView.getHeight() < event.getY()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;

    }

    /**
     * A down inside the handle is taken from the children and fed to the detector here. The rest
     * of that gesture then goes to this view's touch listener instead of the lists. Downs
     * elsewhere follow the default dispatch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isInHandle(ev)) {
                gestureDetector.onTouchEvent(ev);
                handlePressed = true;
                handleView.setPressed(true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * Modal progress dialog used by the cart request. orderNow and the option fetches use the
     * inline loadingView instead.
     */
    LoadingDialog progressDialog = null;

    /**
     * Refilled by buildParams and read by trackPurchase. prices, quantities and optionNames hold
     * one entry per type-4 row, or per type-6 row when there are no levels. totalAmount is the
     * price-times-quantity sum from the same build.
     */
    List<String> codes = new ArrayList<String>();
    List<String> prices = new ArrayList<String>();
    List<String> extraIds = new ArrayList<String>();
    List<String> quantities = new ArrayList<String>();
    List<String> optionNames = new ArrayList<String>();
    long totalAmount = 0;

    protected void initViews() {
        // Runs once per instance, so later calls from open and close return here. An optionAdapter
        // already set is kept, while cartAdapter is always rebuilt.
        if (initialized) return;


        initialized = true;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_open_drawer2, this);



        backgroundLayer = (FrameLayout) findViewById(R.id.bg_option_layer);
        backgroundLayer.setBackgroundResource(R.color.bg_option_default);


        sheetView = findViewById(R.id.sheetView);
        handleView = findViewById(R.id.handleView);
        buttonBar = findViewById(R.id.bottomLayout);

        optionList = (ListView) findViewById(R.id.bottomPopupList);
        cartList = (ListView) findViewById(R.id.cartPopupList);
        footerView = findViewById(R.id.footerLayout);

        if (optionAdapter == null) {
            DebugLog2.debug(TAG , "initIfNotYet: adapter is null");
            optionAdapter = new ProductOptionAdapter(getContext());
        } else {
            DebugLog2.debug(TAG , "initIfNotYet: adapter not null");
        }

        cartAdapter = new ProductOptionAdapter2(getContext());

        optionList.setAdapter(optionAdapter);
        cartList.setAdapter(cartAdapter);

        // Converted from dp so the sheet keeps its physical size across screen densities. At
        // density 3, 40 dp, 81 dp and 100 dp become 120, 243 and 300 px.
        collapsedHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, getContext().getResources().getDisplayMetrics());
        peekHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, getContext().getResources().getDisplayMetrics());
        halfHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 81f, getContext().getResources().getDisplayMetrics());
        minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100f, getContext().getResources().getDisplayMetrics());

        // A fresh drawer starts closed: transparent background, hidden handle, collapsed height,
        // and a call to onClosed if a listener is already set.
        if (openState == 0) {
            closeImmediately();
        }

        gestureDetector = new GestureDetector(getContext(), new DrawerGestureListener());


        // Passes every event to the detector. On release or cancel it clears the pressed handle
        // and, unless the detector consumed the event, closes the sheet when a drag left it
        // shorter than minHeight. Returning true there keeps that unconsumed release from going
        // further.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean returned = gestureDetector.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    handlePressed = false;
                    handleView.setPressed(false);
                    if (!returned) {
                        if (sheetView.getHeight() < minHeight) {
                            close(true, 300);
                        }
                        return true;
                    }
                }
                return returned;
            }
        });
        // Marks the handle pressed only for downs between 35 and 65 percent of the screen width.
        // Returning false means the handle does not consume the event itself.
        handleView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (ScreenMetrics.getInstance().getScreenWidth() * .35f < event.getX() && ScreenMetrics.getInstance().getScreenWidth() * .65f > event.getX()) {
                        handlePressed = true;
                        handleView.setPressed(true);
                    }
                }
                return false;
            }
        });

        // Cart button. When the sheet is closed and a browser popup is on top, a setOptionDrawer
        // script, if the page defines it, is run in that popup. canBuy2(0) then opens a closed
        // sheet and returns false, so the first tap only opens and a later tap on the open sheet
        // adds to the cart.
        findViewById(R.id.buttonQuote).setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if( (isOpen() == false) && (BrowserPopupManager.getInstance().getTopPopup() != null) )

                        BrowserPopupManager.getInstance().getTopPopup().loadUrl("javascript:try{setOptionDrawer();}catch(e){}");

                    if (canBuy2(0)) {
                        RakeHelper.getInstance().sendEvent(14, keyword, prdNo, "common", "search");

                        if(BrowserPopupManager.getInstance().canGoBack())
                        {
                            BrowserPopupManager.getInstance().close(null, 0);
                        }

                        GaWrapper.getInstance().sendEventWithScreen("ProductDetail", "PDCart", "Cart", prdNo);
                        // Observable.fromCallable is lazy, so addToCart and the screen refresh run
                        // only when requireLogin subscribes to the observable it is given.
                        AuthenticationHelper.requireLogin(Observable.fromCallable(new Callable() {
                            @Override
                            public Object call() throws Exception {
                                addToCart();
                                HBComponentManager.getInstance().refreshCurrent();
                                return "";
                            }
                        }), getContext());
                    }
                } catch (Exception e) {
                    DebugLog.errorWithException("OpenDrawer", e );
                    Crashlytics.logException(new Throwable(prdNo, e));
                    // Any exception in this handler ends in a generic error dialog. The context is
                    // cast to Activity for that dialog.
                    DialogHelper.showActionDialog((Activity) getContext(), getContext().getString(R.string.nsl_error), getContext().getString(R.string.nsl_notice_check_installed_package), getContext().getString(R.string.nsl_ok), null, null, true, null);

                }
            }
        });

        // Buy button. It follows the same open-then-check sequence as the cart button, using
        // canBuy2(1) and the buy tracking events.
        findViewById(R.id.buttonBuy).setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    if (canBuy2(1)) {
                        RakeHelper.getInstance().sendEvent(13, keyword, prdNo, "common", "search");

                        if (BrowserPopupManager.getInstance().canGoBack()) {
                            BrowserPopupManager.getInstance().close(null, 0);
                        }

                        GaWrapper.getInstance().sendEventWithScreen("ProductDetail", "PDBuy", "Buy", prdNo);

                            AuthenticationHelper.requireLogin(Observable.fromCallable(new Callable() {
                                @Override
                                public Object call() throws Exception {
                                    // The order is placed 100 ms later through a Handler. First,
                                    // if the current history entry is a ProductFragment whose view
                                    // is created, resetFirstLoad is called on it. Errors inside
                                    // the delayed task are only logged.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                HBComponentManager.HistoryEntry history = HBComponentManager.getInstance().getCurrentHistory();
                                                if (history != null && (history.fragment instanceof ProductFragment) && ((ProductFragment)history.fragment).isViewCreated())
                                                    ((ProductFragment)history.fragment).resetFirstLoad();

                                                orderNow();
                                            } catch (Exception e) {
                                                DebugLog.errorWithException("OpenDrawer", e );
                                            }
                                        }
                                    }, 100);
                                    return "";
                                }
                            }), getContext());

                    }

                } catch(Exception e) {
                    DebugLog2.errorFormat("OpenDrawer", "BuyNow->onClick->%s", e.getMessage());
                    Crashlytics.logException(new Throwable(prdNo, e));
                    DialogHelper.showActionDialog((Activity) getContext(), getContext().getString(R.string.nsl_error), getContext().getString(R.string.nsl_notice_check_installed_package), getContext().getString(R.string.nsl_ok), null, null, true, null);
                }
            }
        });
    }
    private static final String TAG = "OpenDrawer";
    /**
     * Sends one commerce add-to-cart event per entry built by the last buildParams, with that
     * entry's quantity and price in Thai baht, then one pixel event for the product. It must run
     * after buildParams, which clears and refills those lists, and it reads productData's
     * prdInfo.prdBasic.
     */
    private void trackPurchase() {
        JSONObject prdBasic = productData.optJSONObject("prdInfo").optJSONObject("prdBasic");
        String productName = prdBasic.optString("prdNm");
        String productNo = prdBasic.optString("prdNo");

        for (int i = 0; i < prices.size(); i++) {
            int cnt = Integer.parseInt(quantities.get(i));
            double price = Double.parseDouble(prices.get(i));
            IgawCommerceProductModel product = new IgawCommerceProductModel(productNo, productName, price, 0.0, cnt, IgawCommerce.Currency.TH_THB, null, null);
            AdbrixTracker.addToCart(getContext(), product);
        }

        FacebookPixelUtil.logAddToCart(productNo, productName);
    }

    /**
     * Builds cart parameters from the current rows and sends them. On a SUCCESS result it sends
     * tracking, adds one to the cart count and shows a dialog whose confirm button opens the
     * preloaded cart URL. The progress dialog is dismissed on each response or failure path as
     * long as the view still has a context.
     */
    public void addToCart() throws Exception {
        showProgress();

        String params = buildParams(false);

        String cartUrl = "http://" + ServerHost.getHost() + "/api/product/getCartAddResult.do?" + params;

        DebugLog.error("ProductOptionDrawer", "checkBuyJSON url : " + cartUrl);

        ApiHelper.getInstance().getCartResult(cartUrl).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getContext() == null) return;

                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().toString());

                        if (jsonObject.getString("result").equals("SUCCESS")) {

                            trackPurchase();

                            CartCountManager.getInstance().postCount(1);

                            hideProgress();

                            String message = jsonObject.optString("msg");

                            // The server message can contain a literal backslash followed by n. It
                            // is turned into a real line break before display.
                            if (message.contains("\\n")) {
                                message = message.replace("\\n", "\n");
                            }


                            AlertDialogWrapper dialog = new AlertDialogWrapper(getContext(), message);
                            dialog.setButton(R.string.nsl_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    HBComponentManager.getInstance().handleDeepLink(PreloadData.getInstance().getUrl("cartUrl"));
                                }
                            });
                            dialog.setNegativeButton(R.string.nsl_continue_shopping, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            dialog.show(MainActivity.instance);
                        } else {
                            hideProgress();

                            String message = jsonObject.optString("msg");

                            // An empty or missing message falls back to the generic cart error
                            // string.
                            if (ValueUtil.toStringOrEmpty(message).equals("")) {
                                message = getContext().getString(R.string.checkbuy_popup_error_msg);
                            } else if (message.contains("\\n")) {
                                message = message.replace("\\n", "\n");
                            }

                            AlertDialogWrapper dialog = new AlertDialogWrapper(getContext(), message);
                            dialog.setButton(R.string.nsl_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            dialog.show(MainActivity.instance);
                        }
                    } catch (Exception e) {
                        DebugLog.errorWithException("OpenDrawer", e);
                        Crashlytics.logException(new Throwable(prdNo, e));
                        hideProgress();
                    }
                } else {
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Crashlytics.logException(t);
                if (getContext() == null) return;
                hideProgress();
                Toast.makeText(getContext(), getContext().getString(R.string.nsl_failure_network_choose), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds order parameters with requestOrder true and sends them. On SUCCESS it opens the
     * returned order URL, and any other result shows resultMessage in a dialog. The loading view
     * is hidden before the body is parsed, so a parse failure is only logged.
     */
    public void orderNow() throws Exception {
        showLoading();

        String params = buildParams(true);

        String orderUrl = "http://" + ServerHost.getHost() + "/api/product/justOrderProduct.do?" + params;

        String openApiUrl = "http://" + ServerHost.getHost() + "/api/product/justOrderProduct.do";
        DebugLog2.debug("ProductOptionDrawer", "\uad6c\ub9e4\ud558\uae30: " + orderUrl);

        ApiHelper.getInstance().goBuy(orderUrl).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getContext() == null) return;

                if (response.isSuccessful()) {
                    try {
                        hideLoading();

                        JSONObject jsonObject = new JSONObject(response.body().toString());

                        if (jsonObject.optString("result").equals("SUCCESS")) {
                            openOrderUrl(jsonObject);
                        } else {
                            String resultMsg = jsonObject.optString("resultMessage");

                            if (resultMsg.contains("\\n")) {
                                resultMsg = resultMsg.replace("\\n", "\n");
                            }

                            AlertDialogWrapper dialog = new AlertDialogWrapper(getContext(), resultMsg);
                            dialog.setButton(R.string.nsl_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            dialog.show(MainActivity.instance);
                        }
                    } catch (Exception e) {
                        DebugLog.errorWithException("OpenDrawer", e);
                        Crashlytics.logException(new Throwable(prdNo, e));
                    }
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Crashlytics.logException(t);
                if (getContext() == null) return;
                hideLoading();
                Toast.makeText(getContext(), getContext().getString(R.string.nsl_error_load_failure), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Gate for both buttons: type 0 is the cart button and 1 the buy button, and the type only
     * names the tracking event. A closed sheet is opened and false returned. An open sheet returns
     * true only after the text-input checks pass and an option is chosen.
     */
    public boolean canBuy2(int type) {
        DebugLog2.debug(TAG , "canBuy() Common.isLoggedIn() : " + DimenUtil.isMemberLoggedIn());

        if (!isOpen()) {
            open(getProperHeightByListViewSize(), 300);
            String screenSubCategory = type == 0 ? "PDCart" : "PDBuy";
            GaWrapper.getInstance().sendEventWithScreen("ProductDetail", screenSubCategory, "Open", prdNo);
            return false;
        }


        try {
            // Text-input checks run only when loadOptions has split out an inputList. With option
            // levels, each type-4 row's inputText array must have no blank entry and as many
            // entries as inputList. Without levels, each type-7 row must have non-blank text.
            if ((optionData != null) && (optionData.has("inputList"))) {

                if (optionData.optJSONArray("optList").length() > 0) {

                    for (int i = 0; i < optionAdapter.getItemTypes().size(); i++) {
                        if (optionAdapter.getItemTypes().get(i) == 4) {
                            boolean canBuy = true;
                            JSONArray input = ((JSONObject) optionAdapter.getItems().get(i)).optJSONArray("inputText");

                            // k stops at the first blank entry, or is reset to 0 when none is
                            // blank, and picks the inputList entry read when the alert is built.
                            int k = 0;
                            for (; k < input.length(); k++) {
                                if (input.optString(k).trim().equals("")) {
                                    canBuy = false;
                                    break;
                                }
                            }
                            // no empty text found: report against the first input entry
                            if (canBuy) k = 0;
                            if (input != null && input.length() != optionData.optJSONArray("inputList").length()) canBuy = false;

                            if (!canBuy) {
                                JSONObject theItem = optionData.optJSONArray("inputList").optJSONObject(k);
                                String optionName = theItem.optString("optItemNm");
                                AlertDialogWrapper dialog = new AlertDialogWrapper(getContext(), getContext().getString(R.string.product_buy_option_check_option_values));
                                dialog.setButton(R.string.nsl_confirm, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                dialog.show(MainActivity.instance);
                                return false;
                            }
                        }
                    }

                } else {
                    for (int i = 0; i < optionAdapter.getItemTypes().size(); i++) {
                        if (optionAdapter.getItemTypes().get(i) == 7) {
                            JSONObject data = (JSONObject) optionAdapter.getItems().get(i);

                            if (!data.optString("inputText").trim().equals("")) continue;

                            String optionName = data.optString("optionName");

                            AlertDialogWrapper dialog = new AlertDialogWrapper(getContext(), getContext().getString(R.string.product_buy_option_check_option_values));
                            dialog.setButton(R.string.nsl_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            dialog.show(MainActivity.instance);
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception during the checks is only logged, and the method continues to the
            // selected-option check.
            DebugLog.errorWithException("OpenDrawer" , e );
        }

        // With an option chosen this returns true. Otherwise an open sheet shows the
        // select-an-option alert, a closed one is opened, and false is returned.
        if (!hasSelectedOption()) {
            if (this.isOpen()) {
                AlertDialogWrapper dialog = new AlertDialogWrapper(getContext(), getContext().getString(R.string.product_buy_option_alert_selected_option));
                dialog.setButton(R.string.nsl_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.show(MainActivity.instance);
            } else {
                open(getProperHeightByListViewSize(), 300);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * False before options exist and true for a product without levels. With levels, it is true
     * only when at least one type-4 combination row is present.
     */
    public boolean hasSelectedOption()
    {
        if (optionData == null) return false;

        if (optionData.optJSONArray("optList").length() > 0) {
            for (int i = 0; i < optionAdapter.getItemTypes().size(); i++) {
                if (optionAdapter.getItemTypes().get(i) == 4) {
                    return true;
                }
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Returns the drawer to its pre-load state for another product. Option data and flags are
     * cleared, the sheet collapses without animation, and a new cart adapter is set. The search
     * keyword and out-of-stock flag on ProductOptionAdapter2 are static and shared by all
     * instances, so they are reset here too.
     */
    public void reset() {
        optionLoaded = false;
        optionAdapter.setData(null, null, optionClickListener);
        optionAdapter.notifyDataSetChanged();
        optionData = null;

        this.openState = 0;
        this.scrollState = 0;
        handleView.setSelected(false);
        sheetView.clearAnimation();
        HeightAnimation.setHeight(sheetView, collapsedHeight);
        showOptionList();


        ready = false;
        cartAdapter = new ProductOptionAdapter2(getContext());

        cartList.setAdapter(cartAdapter);

        ProductOptionAdapter2.showOutOfStock = true;
        ProductOptionAdapter2.searchKeyword = "";



    }

    public void setPrdNo(String prdNo) {
        this.prdNo = prdNo;
    }
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    /**
     * Adopts an adapter and option JSON prepared elsewhere. If the adapter holds data for a
     * different prdNo than productData, it is refilled from itemJson. When both are present,
     * optionLoaded is set so opening skips the network load. productData must already be set.
     */
    public void bind(ProductOptionAdapter adapter, JSONObject itemJson) throws UnsupportedEncodingException
    {
        optionAdapter = adapter;
        optionData = itemJson;

        optionList.setVisibility(VISIBLE);
        adapter.setListener(optionClickListener);

        // The prdNo comparison uses the adapter's current option data, so an adapter already built
        // for this product keeps its rows and selections.
        if (itemJson != null && adapter.getOptionData() != null && !adapter.getOptionData().optString("prdNo").equals(productData.optString("prdNo"))) {
            adapter.setData(productData, itemJson, optionClickListener);
        }

        if (itemJson != null && adapter.getOptionData() != null) {

            optionLoaded = true;

        }

        updateTotals();

    }


    public ProductOptionAdapter getOptionListAdapter() {
        return this.optionAdapter;
    }

    public JSONObject getOptData() {
        return optionData;
    }

    /**
     * Fetches option data once, resetting the total label to zero and showing the loading view
     * until the response arrives. On success the response object becomes optionData, the adapter
     * is filled, and a pending loaded listener is called once and then cleared. On an error status
     * or network failure, the lists are hidden and an error text is shown.
     */
    protected void loadOptions() {
        if (optionLoaded) {
            return;
        }
        ((TextView) findViewById(R.id.textTotalPrice)).setText(CellCreator.formatWithCommas("0") + " " + getContext().getString(R.string.nsl_price_unit));

        showLoading();

        HashMap<String, String> params = new HashMap<String, String>();

        // The request carries the product's shockingDealYn flag and prdNo. Both productData and
        // prdNo must be set before this point.
        params.put("shockingDealYn", productData.optJSONObject("prdInfo").optString("shockingDealYn"));
        params.put("prdNo", prdNo);
        ApiHelper.getInstance().getProductOptionInfo(params).enqueue(new Callback<JsonObject>() {
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (getContext() == null) return;
                            if (response.isSuccessful()) {
                                try {
                                    findViewById(R.id.errorText).setVisibility(GONE);
                                    optionLoaded = true;
                                    JSONObject jsonObject = new JSONObject(response.body().toString());
                                    optionList.setVisibility(View.VISIBLE);
                                    JSONObject rober = jsonObject.optJSONObject("response");
                                    optionData = rober;
                                    JSONArray optionList = rober.optJSONArray("optList");
                                    JSONArray usercodeList = new JSONArray();
                                    JSONArray originOptionList = new JSONArray();
                                    // Splits the levels by optClfCd. Entries with "03" go to
                                    // inputList as text-input fields, and all others stay in
                                    // optList as selectable levels. Both arrays are written back
                                    // so later code reads them separately.
                                    for(int i = 0; optionList != null && i < optionList.length(); i++) {
                                        JSONObject m = optionList.optJSONObject(i);
                                        if( "03".equals( m.optString("optClfCd") ) ) {
                                            usercodeList.put(m);
                                        } else {
                                            originOptionList.put(m);
                                        }
                                    }
                                    rober.put("inputList" , usercodeList );
                                    rober.put("optList" , originOptionList );
                                    // Without selectable levels, a synthetic entry with optNo and
                                    // mixOptNo "-1", quantity 1 and the final discounted price is
                                    // stored as noOption before the adapter is filled.
                                    if(originOptionList.length() == 0) {
                                        JSONObject noOption = new JSONObject();
                                        noOption.put("optDispName", "single option");
                                        noOption.put("optNo", "-1");
                                        noOption.put("mixOptNo", "-1");
                                        noOption.put("optQty", 1);
                                        noOption.put("price", Long.parseLong(NumberFormatUtil.toNumericString(productData.optJSONObject("prdInfo").optJSONObject("prdBasic").optJSONObject("prdPrice").optString("finalDscPrc"))));
                                        optionData.put("noOption", noOption);
                                        optionData.put("prdNo", prdNo);
                                        optionAdapter.setData(productData, rober, optionClickListener);
                                        updateTotals();
                                    } else {
                                        optionAdapter.setData(productData, rober, optionClickListener);
                                        optionData.put("prdNo", prdNo);
                                        updateTotals();
                                    }
                                    optionAdapter.flushPendingItems();
                                    if( loadedListener != null ) {
                                        loadedListener.onLoaded();
                                        loadedListener = null;
                                    }
                                } catch (Exception e){
                                    DebugLog2.error("OpenDrawer" , "Exception : " + e.getMessage());
                                    Crashlytics.logException(new Throwable(prdNo, e));
                                }
                                hideLoading();
                            } else {
                                // A non-success HTTP status shows the load-failure text and hides
                                // both lists and the empty-state container, so nothing stale stays
                                // on screen.
                                hideLoading();
                                ((TextView) findViewById(R.id.errorText)).setText(getContext().getString(R.string.nsl_error_load_failure));
                                findViewById(R.id.errorText).setVisibility(VISIBLE);
                                optionList.setVisibility( View.GONE) ;
                                cartList.setVisibility( View.GONE);
                                findViewById(R.id.cartListEmpty).setVisibility(View.GONE);
                            }
                        }

                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            Crashlytics.logException(t);
                            DebugLog2.error("OpenDrawer" , "onErrorResponse : " + t.getMessage());
                            if (getContext() == null) return;
                            hideLoading();
                            ((TextView) findViewById(R.id.errorText)).setText(getContext().getString(R.string.nsl_error_load_failure));
                            findViewById(R.id.errorText).setVisibility(VISIBLE);
                            optionList.setVisibility(View.GONE);
                            cartList.setVisibility(View.GONE);
                            findViewById(R.id.cartListEmpty).setVisibility(View.GONE);
                        }
                    }
        );

    }


    /**
     * Collapses to collapsedHeight at once, with no animation.
     */
    public void closeImmediately() {
        close(false, 0);
    }


    /**
     * Null gives a fully transparent layer. Any other string must be in a form Color.parseColor
     * accepts, or it throws IllegalArgumentException.
     */
    public void setOptionBGColor( String color ) {
        if (color == null) {
            backgroundLayer.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            backgroundLayer.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * With force, the collapse is animated over duration ms; otherwise the height is set at once.
     * initViews runs first, so a drawer built with the one-argument constructor also works.
     * onClosed is called on every call, even when already closed, and the option list replaces the
     * second list.
     */
    public void close(boolean force, long duration) {


        DebugLog.errorWithTrace("ProductOptionDrawer", "close!!!!!!!!!!!!!!!!!!");

        initViews();


        backgroundLayer.setBackgroundColor(Color.parseColor("#00000000"));
        this.openState = 0;
        this.scrollState = 0;
        handleView.setVisibility(GONE);
        handleView.setSelected(false);
        sheetView.clearAnimation();
        if (force) {
            HeightAnimation.animateHeight(sheetView, collapsedHeight, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            }, duration);
        } else {
            HeightAnimation.setHeight(sheetView, collapsedHeight);
        }

        if (this.openDrawerListener != null) {
            this.openDrawerListener.onClosed();
        }


        this.showOptionList();
    }


    /**
     * Open means openState 1, set by open and by a drag, and cleared by close and reset.
     */
    public boolean isOpen() {
        return openState == 1;
    }

    public boolean isOpened() {
        return isOpen();
    }

    /**
     * Opens to screen height divided by 1.8, about 1111 px on a 2000 px screen, over 300 ms.
     */
    public void openHalf() {
        open(getProperHeightByListViewSize(), 300);
    }

    /**
     * Stores the product JSON and derives descParam from prdDescImage.prdDtlTypCd; a value "02"
     * gives "&prdDtlTypCd=02".
     */
    public void setData(JSONObject productDetailData) {
        this.productData = productDetailData;

        if (productDetailData.has("prdDescImage")) {
            JSONObject prdDescImage = productDetailData.optJSONObject("prdDescImage");

            if (prdDescImage.has("prdDtlTypCd")) {
                descParam = "&prdDtlTypCd=" + prdDescImage.optString("prdDtlTypCd");
            } else {
                descParam = "";
            }

        } else {
            descParam = "";
        }
    }

    /**
     * Current pixel height of the sheet, which is 0 before the first layout.
     */
    public int getOpeningHeight(){
        return sheetView.getHeight();
    }

    /**
     * Animates the sheet to the given pixel height over duration ms, without clampHeight.
     * loadOptions runs on each call but returns at once after the first load. The background is
     * dimmed only when no browser popup can go back.
     */
    public void open(int property, long duration) {


        DebugLog2.debug("ProductOptionDrawer", "open!!!!!!!!!!!!!!!!!!");
        initViews();

        loadOptions();


        if (!BrowserPopupManager.getInstance().canGoBack()) {
            backgroundLayer.setBackgroundColor(Color.parseColor("#99000000"));
        }

        handleView.setVisibility(VISIBLE);



        int infoType = 0;
        String left = "";
        String right = "";

        // prdPurchaseOptType 1 shows only the buy button, 2 only the cart button, and any other
        // value or a missing prdTemplate shows both. The btnLeft and btnRight texts replace the
        // labels only when non-empty.
        if (productData.has("prdTemplate") && productData.optJSONObject("prdTemplate") != null && productData.optJSONObject("prdTemplate").has("prdPurchaseOptType")) {
            infoType = productData.optJSONObject("prdTemplate").optInt("prdPurchaseOptType");
        }

        if (productData.has("prdTemplate") && productData.optJSONObject("prdTemplate") != null && productData.optJSONObject("prdTemplate").has("btnLeft")) {
            left = productData.optJSONObject("prdTemplate").optString("btnLeft");
        }

        if (productData.has("prdTemplate") && productData.optJSONObject("prdTemplate") != null && productData.optJSONObject("prdTemplate").has("btnRight")) {
            right = productData.optJSONObject("prdTemplate").optString("btnRight");
        }

        switch (infoType) {
            case 1:
                setLeftButton(false, left);
                setRightButton(true, right);
                break;
            case 2:
                setLeftButton(true, left);
                setRightButton(false, right);
                break;
            default:
                setLeftButton(true, left);
                setRightButton(true, right);
                break;
        }



        scrollState = 0;
        // onOpened is called only on the closed-to-open change, so reopening to another height
        // does not call it again.
        boolean changingOpen = this.openState == 0;
        this.openState = 1;
        handleView.setSelected(true);
        sheetView.clearAnimation();
        HeightAnimation.animateHeight(sheetView, property, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }, duration);

        if (this.openDrawerListener != null && changingOpen) {
            this.openDrawerListener.onOpened();
        }

    }


    /**
     * Keeps a drag height between halfHeight and maxHeightRatio of the screen. With halfHeight 243
     * and a 2000 px screen, 100 becomes 243 and 1800 becomes 1500.
     */
    public int clampHeight(int property) {
        if (property < halfHeight) property = halfHeight;
        else if (property > (int) (ScreenMetrics.getInstance().getScreenHeight() * maxHeightRatio))
            property = (int) (ScreenMetrics.getInstance().getScreenHeight() * maxHeightRatio);

        return property;

    }

    /**
     * Default open height: screen height divided by 1.8, used by openHalf, the buttons and upward
     * flings.
     */
    public int getProperHeightByListViewSize() {

        return (int) (ScreenMetrics.getInstance().getScreenHeight() / 1.8f);
    }

    /**
     * Turns gestures into sheet heights. startHeight and startY are captured on each down, so a
     * drag is measured from where it began rather than by adding up scroll deltas.
     */
    class DrawerGestureListener extends GestureDetector.SimpleOnGestureListener {

        int startHeight;
        int startY;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap inside the handle toggles the sheet. A closed sheet opens to the default
            // height, after notifying a top browser popup. An open one closes over 300 ms.
            // Returning true for every tap also stops the touch listener's small-sheet close on
            // that release.
            if (isInHandle(e)) {
                DebugLog2.debug("OpenDrawer", "OpenDrawerGestureListener");

                if (openState == 0) {

                    if (BrowserPopupManager.getInstance().getTopPopup() != null)
                        BrowserPopupManager.getInstance().getTopPopup().loadUrl("javascript:try{setOptionDrawer();}catch(e){}");


                    openHalf();
                } else {
                    close(true, 300);
                }
            }
            return true;
        }



        @Override
        public boolean onDown(MotionEvent e) {
            startHeight = sheetView.getHeight();
            startY = (int) e.getY();
            showFirst = true;
            // Returning handlePressed makes the touch listener decline downs that did not start on
            // the handle, so the view gets no further events for such a gesture.
            return handlePressed;
        }

        boolean showFirst = true;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {
                // Dragging up makes the sheet taller: height = startHeight + (startY - current y).
                // A sheet at 600 px with the down at y 300 and the finger now at y 100 gives 800
                // px before clamping.
                int property = (int) (startHeight + (startY - e2.getY()));
                property = clampHeight(property);

                // On the first scroll step of each gesture, the drag is tracked, options are
                // loaded if needed, and the buttons are set from prdTemplate in the same way as
                // open.
                if (showFirst) {
                    GATracker.trackClick("option_drag", "옵션 드레그");
                    showFirst = false;


                    DebugLog.error("ProductOptionDrawer", "onScroll!!!!!!!!!!!!!!!!!!");
                    loadOptions();




                    int infoType = 0;
                    String left = "";
                    String right = "";

                    if (productData.has("prdTemplate") && productData.optJSONObject("prdTemplate") != null && productData.optJSONObject("prdTemplate").has("prdPurchaseOptType")) {
                        infoType = productData.optJSONObject("prdTemplate").optInt("prdPurchaseOptType");
                    }

                    if (productData.has("prdTemplate") && productData.optJSONObject("prdTemplate") != null && productData.optJSONObject("prdTemplate").has("btnLeft")) {
                        left = productData.optJSONObject("prdTemplate").optString("btnLeft");
                    }

                    if (productData.has("prdTemplate") && productData.optJSONObject("prdTemplate") != null && productData.optJSONObject("prdTemplate").has("btnRight")) {
                        right = productData.optJSONObject("prdTemplate").optString("btnRight");
                    }

                    switch (infoType) {
                        case 1:
                            setLeftButton(false, left);
                            setRightButton(true, right);
                            break;
                        case 2:
                            setLeftButton(true, left);
                            setRightButton(false, right);
                            break;
                        default:
                            setLeftButton(true, left);
                            setRightButton(true, right);
                            break;
                    }
                }
                // onOpenStart and onOpened are called only when the drag starts from a closed
                // sheet. Later steps of the same drag find openState already 1.
                if (openState == 0) {
                    if (openDrawerListener != null)
                        openDrawerListener.onOpenStart();
                }

                boolean changingOpenInner = openState == 0;
                openState = 1;
                if (openDrawerListener != null && changingOpenInner)
                    openDrawerListener.onOpened();
                handleView.setSelected(true);
                DebugLog.infoWithTrace("OpenDrawer", "onScroll - " + property);
                // The height is set directly instead of animated, so the sheet follows the finger.
                HeightAnimation.setHeight(sheetView, property);
                scrollState = 1;



            } catch (Exception e) {
                DebugLog.errorWithException("OpenDrawer", e);
                Crashlytics.logException(new Throwable(prdNo, e));
            }
            return true;
        }

        /**
         * Flings slower than one screen height per second are ignored. Downward flings close the
         * sheet. Upward flings open it to the default height when it is shorter than that,
         * otherwise to the maxHeightRatio height.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (Math.abs(velocityY) < ScreenMetrics.getInstance().getScreenHeight()) return false;

            int currentHeight = sheetView.getHeight();

            if (velocityY > 0) {
                // The duration is twice distance over speed, in ms, capped at 300. With 880 px to
                // go at 4000 px/s, that gives 440, capped to 300.
                long dur = (long) Math.abs(((currentHeight - collapsedHeight) * 1000) / velocityY) * 2;
                if (dur > 300) dur = 300;
                close(true, dur);

            } else if (sheetView.getHeight() < getProperHeightByListViewSize()) {
                int property = getProperHeightByListViewSize();
                long dur = (long) Math.abs(((currentHeight - property) * 1000) / velocityY) * 2;
                if (dur > 300) dur = 300;
                open(property, dur);
            } else {
                int property = (int) (ScreenMetrics.getInstance().getScreenHeight() * maxHeightRatio);
                long dur = (long) Math.abs(((currentHeight - property) * 1000) / velocityY) * 2;
                if (dur > 300) dur = 300;
                open((int) (ScreenMetrics.getInstance().getScreenHeight() * maxHeightRatio), dur);

            }

            return true;
        }

    }

    /**
     * Hit test for the handle. x must lie between 35 and 65 percent of the screen width. Raw y
     * must lie from the handle's top to its bottom plus a margin of a tenth of the width, halved
     * on tablets. On a 1080 px wide phone, that is x between 378 and 756 with a 108 px margin.
     */
    boolean isInHandle(MotionEvent e) {
        final int[] location = new int[2];
        float margin = ScreenMetrics.getInstance().getScreenWidth() * .1f;

        if( Mobile11stApplication.isTablet ) margin /= 2.0f;

        handleView.getLocationInWindow(location);
        return e.getX() > ScreenMetrics.getInstance().getScreenWidth() * .35f && e.getX() < ScreenMetrics.getInstance().getScreenWidth() * .65f
                && e.getRawY() > location[1] && e.getRawY() < location[1] + handleView.getHeight() + margin;
    }

    /**
     * Called once after a successful option load, then cleared by loadOptions.
     */
    public interface OnLoadedListener {
        public void onLoaded();
    }

    public void setOnOpenDrawerListener(OnOpenDrawerListener listener) {
        this.openDrawerListener = listener;
    }


    /**
     * Sets the loading flag and shows a looping eight-frame spinner, 300 ms per frame, centered on
     * the background layer. The view is built once and kept. It is added only when it has no
     * parent, so repeated calls do not stack spinners. Frames use the theme-aware getDrawable from
     * API 21 on.
     */
    public void showLoading() {
        loading = true;
        if (loadingView == null) {
            loadingView = LayoutInflater.from(MainActivity.instance).inflate(R.layout.layout_loading, null);
            ImageView spinner = (ImageView) loadingView.findViewById(R.id.spinner);
            AnimationDrawable ad = new AnimationDrawable();

            int duration = 300;

            if (Build.VERSION.SDK_INT >= 21) {
                ad.addFrame(getResources().getDrawable(R.drawable.loading1, getContext().getTheme()), duration);
                ad.addFrame(getResources().getDrawable(R.drawable.loading2, getContext().getTheme()), duration);
                ad.addFrame(getResources().getDrawable(R.drawable.loading3, getContext().getTheme()), duration);
                ad.addFrame(getResources().getDrawable(R.drawable.loading4, getContext().getTheme()), duration);
                ad.addFrame(getResources().getDrawable(R.drawable.loading5, getContext().getTheme()), duration);
                ad.addFrame(getResources().getDrawable(R.drawable.loading6, getContext().getTheme()), duration);
                ad.addFrame(getResources().getDrawable(R.drawable.loading7, getContext().getTheme()), duration);
                ad.addFrame(getResources().getDrawable(R.drawable.loading8, getContext().getTheme()), duration);
            } else {
                ad.addFrame(getResources().getDrawable(R.drawable.loading1), duration);
                ad.addFrame(getResources().getDrawable(R.drawable.loading2), duration);
                ad.addFrame(getResources().getDrawable(R.drawable.loading3), duration);
                ad.addFrame(getResources().getDrawable(R.drawable.loading4), duration);
                ad.addFrame(getResources().getDrawable(R.drawable.loading5), duration);
                ad.addFrame(getResources().getDrawable(R.drawable.loading6), duration);
                ad.addFrame(getResources().getDrawable(R.drawable.loading7), duration);
                ad.addFrame(getResources().getDrawable(R.drawable.loading8), duration);
            }
            ad.setOneShot(false);
            spinner.setImageDrawable(ad);
            ad.start();
        }

        // Attaching only a parentless view also re-adds it after hideLoading removed it.
        if (loadingView.getParent() == null) {
            ((FrameLayout) findViewById(R.id.bg_option_layer)).addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    /**
     * Clears the flag and detaches the spinner from whatever parent holds it, and does nothing
     * more when none is attached.
     */
    public void hideLoading() {
        loading = false;
        if (loadingView != null && loadingView.getParent() != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
    }

    /**
     * Returns the level whose optItemList contains a value with this optNo, or null when none
     * does. Every level must have an optItemList array.
     */
    public JSONObject findParentOption(JSONArray entireResult, String selectedParent) throws UnsupportedEncodingException {
        for (int i = 0; i < entireResult.length(); i++) {
            JSONArray innerOptList1 = entireResult.optJSONObject(i).optJSONArray("optItemList");
            for (int k = 0; k < innerOptList1.length(); k++) {
                String optValue = innerOptList1.optJSONObject(k).optString("optNo");
                if (selectedParent.equals(optValue)) {
                    return entireResult.optJSONObject(i);
                }
            }
        }
        return null;
    }

    /**
     * Marks the first value with this optNo as selected and clears the flag from the other values
     * in that level, leaving that level with this one selection. Other levels are left unchanged.
     */
    public void markSelected(JSONArray entireResult, String selectedValue) throws JSONException {
        for (int i = 0; i < entireResult.length(); i++) {
            JSONArray innerOptList1 = entireResult.optJSONObject(i).optJSONArray("optItemList");
            for (int k = 0; k < innerOptList1.length(); k++) {
                String optValue = innerOptList1.optJSONObject(k).optString("optNo");
                if (selectedValue.equals(optValue)) {

                    for (int v = 0; v < innerOptList1.length(); v++) {
                        innerOptList1.optJSONObject(v).remove("selected");
                    }

                    innerOptList1.optJSONObject(k).put("selected", "Y");
                    return;
                }

            }

        }

    }


    /**
     * Returns the first value at the given level marked "Y", or null when that level has none.
     */
    public JSONObject getSelectedItem(JSONArray entireResult, int index) throws UnsupportedEncodingException {
        JSONArray optList = entireResult.optJSONObject(index).optJSONArray("optItemList");
        for (int k = 0; k < optList.length(); k++) {
            String optValue = optList.optJSONObject(k).optString("selected");
            if ("Y".equals(optValue)) {
                return optList.optJSONObject(k);
            }
        }

        return null;
    }

    /**
     * Returns the index of the level holding this optNo, or -1 when no level holds it.
     */
    public int indexOfOption(JSONArray entireResult, String option) throws UnsupportedEncodingException {

        for (int i = 0; i < entireResult.length(); i++) {
            JSONArray innerOptList1 = entireResult.optJSONObject(i).optJSONArray("optItemList");
            for (int k = 0; k < innerOptList1.length(); k++) {
                String optValue = innerOptList1.optJSONObject(k).optString("optNo");
                if (option.equals(optValue)) {
                    return i;
                }
            }
        }

        return -1;


    }

    /**
     * Returns the level after the one holding this optNo, or null when that is the last level or
     * no level holds it.
     */
    public JSONObject findNextOption(JSONArray entireResult, String selectedValue) throws UnsupportedEncodingException {

        for (int i = 0; i < entireResult.length(); i++) {
            JSONArray innerOptList1 = entireResult.optJSONObject(i).optJSONArray("optItemList");
            for (int k = 0; k < innerOptList1.length(); k++) {
                String optValue = innerOptList1.optJSONObject(k).optString("optNo");
                if (selectedValue.equals(optValue)) {

                    if (i + 1 < entireResult.length()) {
                        return entireResult.optJSONObject(i + 1);
                    }

                }
            }
        }

        return null;
    }

    /**
     * Decides from the adapter rows: false when a type-5 add-on row with this prdCompNo exists,
     * true otherwise.
     */
    public boolean isAddPrdAvailable(JSONArray entireResult, String prdCompNo) throws Exception {
        for (int i = 0; i < optionAdapter.getItemTypes().size(); i++) {

            if (optionAdapter.getItemTypes().get(i) == 5) {
                if (prdCompNo.equals(((JSONObject) optionAdapter.getItems().get(i)).optString("prdCompNo"))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds the combination a last-level pick would make: the earlier levels' selected optNos,
     * then the candidate. With "11" selected at level 0 of two levels and candidate "22", it
     * checks "11,22" against each type-4 row's mixOptNo and returns false on a match. An earlier
     * level with nothing selected returns true at once.
     */
    public boolean isMixOptionNew(JSONArray entireResult, String selectedValue) throws Exception {
        String mixOptNo = "";
        for (int i = 0; i < entireResult.length(); i++) {

            JSONObject selectedOption = getSelectedItem(entireResult, i);

            if (i < entireResult.length() - 1) {

                if (selectedOption == null) {
                    return true;
                }

                mixOptNo += (i > 0 ? "," : "") + selectedOption.optString("optNo");
            } else {
                mixOptNo += (i > 0 ? "," : "") + selectedValue;
            }
        }

        for (int i = 0; i < optionAdapter.getItemTypes().size(); i++) {
            if (optionAdapter.getItemTypes().get(i) == 4) {
                if (mixOptNo.equals(((JSONObject) optionAdapter.getItems().get(i)).optString("mixOptNo"))) {
                    return false;
                }
            }
        }

        return true;

    }


    /**
     * True when the value is in the last level, and also when no level holds it.
     */
    public boolean isLastOption(JSONArray entireResult, String selectedValue) {

        for (int i = 0; i < entireResult.length(); i++) {
            JSONArray innerOptList1 = entireResult.optJSONObject(i).optJSONArray("optItemList");
            for (int k = 0; k < innerOptList1.length(); k++) {
                String optValue = innerOptList1.optJSONObject(k).optString("optNo");
                if (selectedValue.equals(optValue)) {
                    return i == entireResult.length() - 1;
                }
            }
        }
        return true;

    }

    /**
     * Adds a type-4 row for a full combination whose last-level value is selectedData. A zero
     * stock count shows the sold-out alert. An earlier level without a selection shows the
     * choose-option alert. Neither alert changes the lists.
     */
    public void selectOption(JSONObject selectedData, boolean isCanBuy) throws Exception {

        int currentStck = selectedData.optInt("stckQty");


        if (currentStck == 0) {
            AlertDialogWrapper dialog = new AlertDialogWrapper(getContext(), getContext().getString(R.string.product_buy_soldout));
            dialog.setButton(R.string.nsl_confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.show(MainActivity.instance);
            return;
        }

        JSONArray optionList = optionData.optJSONArray("optList");
        String mixOptNo = "";
        String dtlOptNm = "";
        String optItemNm = "";


        for (int i = 0; i < optionList.length(); i++) {
            JSONObject item = optionList.getJSONObject(i);
            JSONObject selectedOption = getSelectedItem(optionList, i);

            selectedOption = i + 1 == optionList.length() ? selectedData : selectedOption;

            if( selectedOption == null ) {
                AlertDialogWrapper dialog = new AlertDialogWrapper(getContext(), getContext().getString(R.string.product_reg_sale_not_select_option));
                dialog.setButton(R.string.nsl_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.show(MainActivity.instance);
                return;
            }

            // mixOptNo joins the optNos level by level with commas, the form that isMixOptionNew
            // and buildParams split and compare.
            optItemNm += (i > 0 ? "," : "") + URLEncoder.encode(item.optString("optItemNm"), "utf-8");
            mixOptNo += (i > 0 ? "," : "") + selectedOption.optString("optNo");
            dtlOptNm += (i > 0 ? "," : "") + URLEncoder.encode(selectedOption.optString("dtlOptNm"), "utf-8");
        }

        markSelected(optionList, selectedData.optString("optNo"));

        JSONObject addData = new JSONObject();

        // Text typed into the input entries is copied into parallel inputText and optionNo arrays
        // on the row. It is then removed from the entries, so the next combination starts with
        // empty inputs.
        JSONArray userCodeList = optionData.optJSONArray("inputList");

        if (userCodeList != null && userCodeList.length() > 0) {
            String[] inputText = new String[userCodeList.length()];
            String[] optionNo = new String[userCodeList.length()];

            for (int i = 0; i < userCodeList.length(); i++) {
                JSONObject input = userCodeList.optJSONObject(i);


                String usercode = ValueUtil.toStringOrEmpty(input.optString("inputText"));
                String optNo = ValueUtil.toStringOrEmpty(input.optString("optionNo"));

                inputText[i] = usercode;
                optionNo[i] = optNo;

                input.remove("inputText");
            }
            JSONArray inputTextArr = new JSONArray(Arrays.asList(inputText));
            JSONArray optionNoArr = new JSONArray(Arrays.asList(optionNo));

            addData.put("inputText", inputTextArr);
            addData.put("optionNo", optionNoArr);
        } else {
            addData.put("inputText", new JSONArray());
        }


        // The display name joins each level's optFullNm, or dtlOptNm when that is absent, with " ,
        // ". This runs after markSelected, so the last level contributes the new value.
        String dispName = "";

        for (int i = 0; i < optionList.length(); i++) {
            JSONObject selectedOption = getSelectedItem(optionList, i);
            String onDispName = "";
            if (selectedOption.has("optFullNm")) {
                onDispName = selectedOption.optString("optFullNm");
            } else {
                onDispName = selectedOption.optString("dtlOptNm");
            }

            if (i > 0) {
                dispName += (" , " + onDispName);
            } else {
                dispName += onDispName;
            }

        }

        addData.put("optDispName", dispName);
        addData.put("optNo", selectedData.optString("optNo"));
        addData.put("mixOptNo", mixOptNo);
        addData.put("optQty", 1);
        addData.put("optionStckNo", selectedData.optString("optionStckNo"));
        addData.put("stckQty", ValueUtil.toStringOrEmpty(selectedData.optInt("stckQty")));
        addData.put("addPrc", selectedData.optString("addPrc"));

        // The row price is the product's final discounted price plus the value's addPrc, both
        // passed through NumberFormatUtil.toNumericString before parsing; 590 and 50 give 640.
        int addPrcPrice = Integer.parseInt(NumberFormatUtil.toNumericString(selectedData.optString("addPrc")));

        int totalPrice = Integer.parseInt(NumberFormatUtil.toNumericString(productData.optJSONObject("prdInfo").optJSONObject("prdBasic").optJSONObject("prdPrice").optString("finalDscPrc"))) + addPrcPrice;
        addData.put("price", totalPrice);

        // findPosition ends at the first type-4 or type-5 row, or at the list size when there is
        // none, so the new combination goes ahead of older rows. For types [1, 1, 4] it is 2.
        int findPosition = -1;
        for (int i = 0; i < optionAdapter.getItemTypes().size() && optionAdapter.getItemTypes().get(i) != 4 && optionAdapter.getItemTypes().get(i) != 5; i = findPosition) {
            findPosition = i + 1;
        }


        optionAdapter.addItem(4, addData, findPosition);
        optionAdapter.notifyDataSetChanged();
        updateTotals();


        showOptionList();
        addData.put("animationYN", "Y");

        ProductOptionAdapter2.showOutOfStock = true;
        ProductOptionAdapter2.searchKeyword = "";

    }

    /**
     * Re-submits the selected last-level value to the sub-option endpoint. On status 200 it adds a
     * type-4 row using the stock data returned in optInfo. Afterwards every selection is cleared,
     * level 0 stays open and later levels close. With isCanBuy false, later levels also lose their
     * values, so a new combination starts again from the first level.
     */
    public void selectSubOption(JSONObject selectedData, boolean isCanBuy) throws Exception {

        int currentStck = selectedData.optInt("stckQty");


        if (currentStck == 0) {
            AlertDialogWrapper dialog = new AlertDialogWrapper(getContext(), getContext().getString(R.string.product_buy_soldout));
            dialog.setButton(R.string.nsl_confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.show(MainActivity.instance);
            return;
        }

        String opUrl = "http://" + ServerHost.getHost() + "/api/product/getProductDetailSubOptionList.do?prdNo=" + prdNo;

        DebugLog.error("ProductOptionDrawer", "optionSelected : opUrl : " + opUrl);

        JSONArray optionList = optionData.optJSONArray("optList");
        String optItemNm = "";
        String mixOptNo = "";
        String dtlOptNm = "";


        for (int i = 0; i < optionList.length(); i++) {
            JSONObject item = optionList.getJSONObject(i);
            JSONObject selectedOption = getSelectedItem(optionList, i);

            selectedOption = i + 1 == optionList.length() ? selectedData : selectedOption;

            if( selectedOption == null ) {
                AlertDialogWrapper dialog = new AlertDialogWrapper(getContext(), getContext().getString(R.string.product_reg_sale_not_select_option));
                dialog.setButton(R.string.nsl_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.show(MainActivity.instance);
                return;
            }

            optItemNm += (i > 0 ? "," : "") + URLEncoder.encode(item.optString("optItemNm"), "utf-8");
            mixOptNo += (i > 0 ? "," : "") + selectedOption.optString("optNo");
            dtlOptNm += (i > 0 ? "," : "") + URLEncoder.encode(selectedOption.optString("dtlOptNm"), "utf-8");
        }

        int selectedIndex = indexOfOption(optionList, selectedData.optString("optNo"));

        // Only this value's optNo is sent, not the joined path, with selOptCnt set to its level
        // index plus 2.
        opUrl += ("&optNo=" + selectedData.optString("optNo"));
        opUrl += "&selOptCnt=" + (selectedIndex + 2);

        DebugLog.error("ProductOptionDrawer", "optionSelected2 : opUrl : " + opUrl);

        showLoading();

        // Kept in a final local so the asynchronous callback uses the combination built before the
        // request.
        final String copyOfMixOptNo = mixOptNo;

        ApiHelper.getInstance().downloadDynamicUrl(opUrl).enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (getContext() == null) return;
                if (response.isSuccessful()) {

                    try {

                        JSONObject jsonObject = new JSONObject(response.body().toString());

                        if (jsonObject.getJSONObject("status").optInt("code") == 200) {

                            JSONArray optionList = optionData.optJSONArray("optList");

                            markSelected(optionList, selectedData.optString("optNo"));

                            JSONObject addData = new JSONObject();
                            addData.put("inputText", new JSONArray());

                            String dispName = "";
                            int currentPrice = 0;


                            // The display name joins each level's dtlOptNm with " / ". The price
                            // adds the last level's addPrc to the final discounted price.
                            for (int i = 0; i < optionList.length(); i++) {
                                JSONObject selectedOption = getSelectedItem(optionList, i);
                                dispName += (i > 0 ? " / " : "") + selectedOption.optString("dtlOptNm");
                                if (i + 1 == optionList.length()) {
                                    currentPrice = Integer.parseInt(NumberFormatUtil.toNumericString(selectedOption.optString("addPrc")));
                                }
                            }

                            addData.put("optDispName", dispName);
                            addData.put("optNo", selectedData.optString("optNo"));
                            addData.put("mixOptNo", copyOfMixOptNo);
                            addData.put("optQty", 1);
                            addData.put("prdStckNo", jsonObject.optJSONObject("optInfo").optString("prdStckNo"));
                            addData.put("stckQty", jsonObject.optJSONObject("optInfo").optString("stckQty"));
                            addData.put("addPrc", selectedData.optString("addPrc"));
                            addData.put("price", Integer.parseInt(NumberFormatUtil.toNumericString(productData.optJSONObject("prdInfo").optJSONObject("prdBasic").optJSONObject("prdPrice").optString("finalDscPrc"))) + currentPrice);


                            int findPosition = -1;
                            for (int i = 0; i < optionAdapter.getItemTypes().size() && optionAdapter.getItemTypes().get(i) != 4 && optionAdapter.getItemTypes().get(i) != 5; i = findPosition) {
                                findPosition = i + 1;
                            }

                            // Inserted into both parallel lists at the same index directly,
                            // instead of through addItem.
                            optionAdapter.getItemTypes().add(findPosition, 4);
                            optionAdapter.getItems().add(findPosition, addData);
                            optionAdapter.notifyDataSetChanged();


                            for (int i = 0; i < optionList.length(); i++) {
                                JSONArray inner = optionList.optJSONObject(i).optJSONArray("optItemList");
                                for (int k = 0; k < inner.length(); k++) {
                                    inner.optJSONObject(k).remove("selected");
                                }

                                if (i > 0) {
                                    optionList.optJSONObject(i).put("isClosed", "Y");

                                    if (!isCanBuy) {
                                        optionList.optJSONObject(i).put("optItemList", new JSONArray());
                                    }
                                } else {
                                    optionList.optJSONObject(i).put("isClosed", "N");
                                }
                            }


                            updateTotals();
                            showOptionList();
                            addData.put("animationYN", "Y");


                            ProductOptionAdapter2.showOutOfStock = true;
                            ProductOptionAdapter2.searchKeyword = "";

                        } else {
                            AlertDialogWrapper dialog = new AlertDialogWrapper(getContext(), jsonObject.getJSONObject("status").optString("message"));
                            dialog.setButton(R.string.nsl_confirm, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            dialog.show(MainActivity.instance);
                        }
                    } catch (Exception e) {

                        DebugLog.errorWithException("OpenDrawer", e);
                        Crashlytics.logException(new Throwable(prdNo, e));
                    }
                    hideLoading();
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Crashlytics.logException(t);
                if (getContext() == null) return;

                hideLoading();
            }

        });

    }

    /**
     * Shows the second list and its empty-state container in place of the option list, and hides
     * the button bar and footer while it is visible.
     */
    public void showCartView() {

        findViewById(R.id.cartLayout).setVisibility(View.VISIBLE);

        findViewById(R.id.cartListEmpty).setVisibility(View.VISIBLE);
        cartList.setVisibility(View.VISIBLE);
        optionList.setVisibility(View.GONE);
        buttonBar.setVisibility(View.GONE);
        footerView.setVisibility( View.GONE);

    }


    /**
     * Hides or shows the background layer, the layer the loading spinner is attached to.
     */
    public void hideDrawer() {
        findViewById(R.id.bg_option_layer).setVisibility(GONE);
    }

    public void showDrawer() {
        findViewById(R.id.bg_option_layer).setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of showCartView: the option list, button bar and footer come back and the second
     * list is hidden.
     */
    public void showOptionList() {

        findViewById(R.id.cartLayout).setVisibility(View.GONE);
        findViewById(R.id.cartListEmpty).setVisibility(View.GONE);
        cartList.setVisibility(View.GONE);
        optionList.setVisibility(View.VISIBLE);
        buttonBar.setVisibility(View.VISIBLE);
        footerView.setVisibility( View.VISIBLE);

    }

    public boolean isCartVisible() {
        return cartList.getVisibility() == View.VISIBLE;
    }

    /**
     * Back press first leaves the second list, then closes an open sheet without animation.
     * Returning false lets the caller handle the press.
     */
    public boolean handleBackPress() {
        if (isCartVisible()) {
            this.showOptionList();
            return true;
        } else if (this.openState == 1) {
            this.closeImmediately();
            return true;
        } else {
            return false;
        }

    }


    /**
     * Recomputes the count and price labels from the adapter rows. Types 4 and 6 add
     * SELECTED_COUPON_TOTAL_AMT when present and collect SO_SELECTED_COUPON_PLUS_DSC_AMT to
     * subtract at the end; otherwise they add price times optQty. Type 5 always adds price times
     * optQty. Each counted row adds its optQty to the count.
     */
    public void updateTotals() throws UnsupportedEncodingException {

        long totalPrice = 0;

        int count = 0;

        int bonusDsc = 0;


        // For a row at 640 x 2 without a coupon, a coupon row with total 900 and plus discount 50,
        // and one add-on at 100, the total is 1280 + 900 + 100 - 50 = 2230.
        for (int i = 0; i < optionAdapter.getItemTypes().size(); i++) {

            if (optionAdapter.getItemTypes().get(i) == 4) {
                JSONObject adrress = (JSONObject) optionAdapter.getItems().get(i);
                long price = adrress.optLong("price");
                long opt = adrress.optLong("optQty");

                count = count + adrress.optInt("optQty");

                if ( adrress.has("SELECTED_COUPON_TOTAL_AMT")) {

                    int COUPON_DISCOUNT = adrress.optInt("SO_SELECTED_COUPON_DISCOUNT");
                    int SELECTED_COUPON_DISCOUNT = adrress.optInt("SELECTED_COUPON_DISCOUNT");
                    int SELECTED_COUPON_BONUS_DISCOUNT = adrress.optInt("SELECTED_COUPON_BONUS_DISCOUNT");
                    int SELECTED_COUPON_PLUS_DSC_AMT = adrress.optInt("SO_SELECTED_COUPON_PLUS_DSC_AMT");
                    int SELECTED_COUPON_TOTAL_AMT = adrress.optInt("SELECTED_COUPON_TOTAL_AMT");

                    bonusDsc += SELECTED_COUPON_PLUS_DSC_AMT;
                    totalPrice += (long)SELECTED_COUPON_TOTAL_AMT;

                }else {

                    totalPrice += (adrress.optLong("price") * adrress.optLong("optQty"));

                }

            }
            else if (optionAdapter.getItemTypes().get(i) == 6) {

                JSONObject adrress = (JSONObject) optionAdapter.getItems().get(i);
                long price = adrress.optLong("price");
                long opt = adrress.optLong("optQty");

                count = count + adrress.optInt("optQty");

                if ( adrress.has("SELECTED_COUPON_TOTAL_AMT")) {

                    int COUPON_DISCOUNT = adrress.optInt("SO_SELECTED_COUPON_DISCOUNT");
                    int SELECTED_COUPON_DISCOUNT = adrress.optInt("SELECTED_COUPON_DISCOUNT");
                    int SELECTED_COUPON_BONUS_DISCOUNT = adrress.optInt("SELECTED_COUPON_BONUS_DISCOUNT");
                    int SELECTED_COUPON_PLUS_DSC_AMT = adrress.optInt("SO_SELECTED_COUPON_PLUS_DSC_AMT");
                    int SELECTED_COUPON_TOTAL_AMT = adrress.optInt("SELECTED_COUPON_TOTAL_AMT");

                    bonusDsc += SELECTED_COUPON_PLUS_DSC_AMT;
                    totalPrice += (long)SELECTED_COUPON_TOTAL_AMT;

                }else {

                    totalPrice += (adrress.optLong("price") * adrress.optLong("optQty"));

                }

            }
            else if (optionAdapter.getItemTypes().get(i) == 5) {
                JSONObject adrress = (JSONObject) optionAdapter.getItems().get(i);
                long price = adrress.optLong("price");
                long opt = adrress.optLong("optQty");

                totalPrice += (adrress.optLong("price") * adrress.optLong("optQty"));
                count = count + adrress.optInt("optQty");
            }

        }


        ((TextView) findViewById(R.id.cartCountTextView)).setText("(" + count + ")");


        // The collected bonus discount is subtracted once from the sum, and the result is
        // formatted with commas and the price unit.
        totalPrice = totalPrice - bonusDsc;
        String convert = totalPrice + "";

        ((TextView) findViewById(R.id.textTotalPrice)).setText(CellCreator.formatWithCommas(convert) + " " + (getContext().getString(R.string.nsl_price_unit)));

        cartAdapter.notifyDataSetChanged();
        optionAdapter.notifyDataSetChanged();
    }

    /**
     * Shows or hides the cart button. The label changes only for a non-empty text, otherwise the
     * current label stays.
     */
    public void setLeftButton(boolean show, String text) {
        if (show) {
            findViewById(R.id.buttonQuote).setVisibility(View.VISIBLE);

            if (text != null && !text.isEmpty()) {
                ((TextView) findViewById(R.id.buttonQuoteTextName)).setText(text);
            }

        } else {
            findViewById(R.id.buttonQuote).setVisibility(View.GONE);
        }
    }

    /**
     * Same rule for the buy button and its label.
     */
    public void setRightButton(boolean show, String text) {
        if (show) {
            findViewById(R.id.buttonBuy).setVisibility(View.VISIBLE);

            if (text != null && !text.isEmpty()) {
                ((TextView) findViewById(R.id.buttonBuyTextName)).setText(text);
            }
        } else {
            findViewById(R.id.buttonBuy).setVisibility(View.GONE);
        }
    }

    /**
     * Closes a browser popup that can go back, then loads orderUrl followed by params from the
     * order response.
     */
    public void openOrderUrl(JSONObject orderData) throws UnsupportedEncodingException
    {

        if( BrowserPopupManager.getInstance().canGoBack() ) BrowserPopupManager.getInstance().close(null , 0);

        HBComponentManager.getInstance().loadUrlWithMap( orderData.optString("orderUrl") +orderData.optString("params") , null);
    }

    /**
     * Dismisses any existing progress dialog before showing a new one, so at most one is on
     * screen.
     */
    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new LoadingDialog(MainActivity.instance);

        progressDialog.show();
    }

    /**
     * Dismisses the dialog, also hides the inline spinner, and drops the reference so the next
     * showProgress starts fresh.
     */
    public void hideProgress() {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        hideLoading();
        progressDialog = null;
    }



    public interface OnOptionClickListener {
        void onAction(int action, int viewType, int position, JSONObject data);
    }

    /**
     * Serializes the adapter rows into the query string for the cart and order endpoints, starting
     * with "&prdNo=". It expects option data shaped by loadOptions, with both inputList and
     * optList arrays, and it refills the tracking lists. With requestOrder true, it also appends
     * the text-input fields, stock numbers and scaled price totals.
     */
    public String buildParams(boolean requestOrder) throws Exception {

        String paramsCart = "&prdNo=" + prdNo;

        codes.clear();
        prices.clear();
        extraIds.clear();
        quantities.clear();
        optionNames.clear();

        totalAmount = 0;

        String optClfCd = "";
        String optNo = "";
        String optCnt = "";
        String optStckQty = "";
        String optPrc = "";
        String compPrdNo = "";
        String prdCompNo = "";
        String prdStckNo = "";
        String prdStckCnt = "";
        String addPrdCnt = "";
        JSONArray inputList = optionAdapter.getOptionData().optJSONArray("inputList");
        JSONArray optionList = optionAdapter.getOptionData().optJSONArray("optList");
        JSONArray addPrdList = optionAdapter.getOptionData().optJSONArray("addPrdList");

        // selOptCnt is the number of selectable levels, insOptCnt the number of text inputs, and
        // totOptCnt their sum.
        int selOptCnt = optionList.length();
        int insOptCnt = inputList.length();
        int totOptCnt = selOptCnt + insOptCnt;
        String inputText = "";
        String optionNo = "";
        String optionNm = "";
        String optionStckNo = "";

        long addAllSelPrc = 0;


        // addAllSelPrc sums price times optQty over the type-4, type-6 and type-5 rows, without
        // the coupon amounts that updateTotals uses.
        for (int i = 0; i < optionAdapter.getItemTypes().size(); i++) {
            if (optionAdapter.getItemTypes().get(i) == 4
                    || optionAdapter.getItemTypes().get(i) == 6
                    || optionAdapter.getItemTypes().get(i) == 5) {
                JSONObject adrress = (JSONObject) optionAdapter.getItems().get(i);
                long price = adrress.optLong("price");
                long optQty = adrress.optLong("optQty");
                addAllSelPrc = addAllSelPrc + (price * optQty);
            }
        }

        totalAmount = addAllSelPrc;


        if (optionList != null && optionList.length() > 0) {


            for (int i = 0; i < optionAdapter.getItemTypes().size(); i++) {
                if (optionAdapter.getItemTypes().get(i) == 4) {
                    JSONObject optionObject = (JSONObject) optionAdapter.getItems().get(i);
                    // Each combination becomes one group. "11,22" turns into optNo "11;22" with
                    // optClfCd "01;01", one "01" per level.
                    String[] splited = optionObject.optString("mixOptNo").split(",");

                    String clfdCdInfo = "";
                    String newOpt = "";

                    for (int k = 0; k < splited.length; k++) {
                        if (k > 0) {
                            newOpt += (";" + splited[k]);
                        } else {
                            newOpt = splited[k];
                        }
                        clfdCdInfo = clfdCdInfo.equals("") ? "01" : clfdCdInfo + ";01";
                    }

                    JSONArray inputtextArray = optionObject.optJSONArray("inputText");
                    JSONArray optionNoArray = optionObject.optJSONArray("optionNo");
                    String inputTextInfo = "";
                    if (optionNoArray != null && optionNoArray.length() > 0) {

                        for(int k = 0; k < optionNoArray.length() ; k++) {
                            inputTextInfo = inputTextInfo.equals("") ? optionNoArray.optString(k) + ":" + inputtextArray.optString(k) : inputTextInfo + ";" + optionNoArray.optString(k) + ":" + inputtextArray.optString(k);
                            clfdCdInfo = clfdCdInfo + ";03";
                            inputText = inputText.equals("") ? inputtextArray.optString(k) : inputText + "\u220f" + inputtextArray.optString(k);
                            optionNo = optionNo.equals("") ? optionNoArray.optString(k) : optionNo + "\u220f" + optionNoArray.optString(k);
                        }
                    }

                    if (!optClfCd.equals("")) clfdCdInfo = optClfCd + "\u220f" + clfdCdInfo;
                    if (!inputTextInfo.equals("")) newOpt = !newOpt.equals("") ? newOpt + ";" + inputTextInfo : inputTextInfo;
                    if (!optNo.equals("")) newOpt = optNo + "\u220f" + newOpt;

                    // Quantity, stock, stock number and addPrc are joined per row with the same
                    // separator, in row order. addPrc is multiplied by 100, so 50 is sent as 5000.
                    optCnt = optCnt.equals("") ? optionObject.optString("optQty") : optCnt + "\u220f" + optionObject.optString("optQty");
                    optStckQty = optStckQty.equals("") ? optionObject.optString("stckQty") : optStckQty + "\u220f" + optionObject.optString("stckQty");
                    optionStckNo = optionStckNo.equals("") ? optionObject.optString("optionStckNo") : optionStckNo + "\u220f" + optionObject.optString("optionStckNo");
                    optPrc = optPrc.equals("") ? (Long.parseLong(NumberFormatUtil.toNumericString(optionObject.optString("addPrc"))) * 100) + "" : optPrc + "\u220f" + (Long.parseLong(NumberFormatUtil.toNumericString(optionObject.optString("addPrc"))) * 100);

                    quantities.add(optionObject.optString("optQty"));
                    prices.add(String.valueOf(optionObject.optLong("price")));
                    optionNames.add(optionObject.optString("optDispName"));

                    optNo = newOpt;
                    optClfCd = clfdCdInfo;

                } else if (optionAdapter.getItemTypes().get(i) == 5) {
                    JSONObject optionObject = (JSONObject) optionAdapter.getItems().get(i);

                    compPrdNo = compPrdNo.equals("") ? optionObject.optString("compPrdNo") : compPrdNo + "\u220f" + optionObject.optString("compPrdNo");
                    prdCompNo = prdCompNo.equals("") ? optionObject.optString("prdCompNo") : prdCompNo + "\u220f" + optionObject.optString("prdCompNo");
                    prdStckNo = prdStckNo.equals("") ? optionObject.optString("prdStckNo") : prdStckNo + "\u220f" + optionObject.optString("prdStckNo");
                    prdStckCnt = prdStckCnt.equals("") ? ValueUtil.toStringOrEmpty(optionObject.optInt("stckQty")) : prdStckCnt + "\u220f" + optionObject.optInt("stckQty");
                    addPrdCnt = addPrdCnt.equals("") ? optionObject.optString("optQty") : addPrdCnt + "\u220f" + optionObject.optString("optQty");
                }
            }

        } else {

            // Without option levels, the type-6 row supplies quantity and stock, and a later
            // type-6 row would overwrite an earlier one. The stock number comes from productData.
            // Each type-7 input adds "optionNo:text" joined with ";" and a "03" code.
            for (int i = 0; i < optionAdapter.getItemTypes().size(); i++) {

                if (optionAdapter.getItemTypes().get(i) == 6) {
                    JSONObject optionObject = (JSONObject) optionAdapter.getItems().get(i);

                    optCnt = optionObject.optString("optQty");
                    optStckQty = optionObject.optString("stckQty");
                    optionStckNo = productData.optJSONObject("prdInfo").optString("optionStckNo");


                    quantities.add(optCnt);
                    prices.add(optionObject.optLong("price") + "");
                    optionNames.add("");
                }

                if (optionAdapter.getItemTypes().get(i) == 7) {
                    JSONObject optionObject = (JSONObject) optionAdapter.getItems().get(i);



                    optNo = !optNo.equals("") ? optNo + ";" + optionObject.optString("optionNo") + ":" + optionObject.optString("inputText") : optionObject.optString("optionNo") + ":" + optionObject.optString("inputText");
                    optClfCd = !optClfCd.equals("") ? optClfCd + ";" + "03" : "03";

                    inputText = inputText.equals("") ? optionObject.optString("inputText") : inputText + "\u220f" + optionObject.optString("inputText");
                    optionNo = optionNo.equals("") ? optionObject.optString("optionNo") : optionNo + "\u220f" + optionObject.optString("optionNo");

                } else if (optionAdapter.getItemTypes().get(i) == 5) {
                    JSONObject optionObject = (JSONObject) optionAdapter.getItems().get(i);

                    compPrdNo = compPrdNo.equals("") ? optionObject.optString("compPrdNo") : compPrdNo + "\u220f" + optionObject.optString("compPrdNo");
                    prdCompNo = prdCompNo.equals("") ? optionObject.optString("prdCompNo") : prdCompNo + "\u220f" + optionObject.optString("prdCompNo");
                    prdStckNo = prdStckNo.equals("") ? optionObject.optString("prdStckNo") : prdStckNo + "\u220f" + optionObject.optString("prdStckNo");
                    prdStckCnt = prdStckCnt.equals("") ? ValueUtil.toStringOrEmpty(optionObject.optInt("stckQty")) : prdStckCnt + "\u220f" + optionObject.optInt("stckQty");
                    addPrdCnt = addPrdCnt.equals("") ? optionObject.optString("optQty") : addPrdCnt + "\u220f" + optionObject.optString("optQty");

                }
            }

        }

        // With no combination rows, the price field is sent as "0" instead of empty.
        optPrc = optPrc.equals("") ? "0" : optPrc;

        // The joined values are URL-encoded because they contain ";", ":" and the separator. The
        // limit fields from prdInfo that follow are appended without encoding.
        paramsCart += ("&optClfCd=" + URLEncoder.encode(optClfCd, "UTF-8"));
        paramsCart += ("&optNo=" + URLEncoder.encode(optNo, "UTF-8"));
        paramsCart += ("&optCnt=" + URLEncoder.encode(optCnt, "UTF-8"));
        paramsCart += ("&optStckQty=" + URLEncoder.encode(optStckQty, "UTF-8"));
        paramsCart += ("&optPrc=" + URLEncoder.encode(optPrc, "UTF-8"));
        paramsCart += ("&compPrdNo=" + URLEncoder.encode(compPrdNo, "UTF-8"));
        paramsCart += ("&prdCompNo=" + URLEncoder.encode(prdCompNo, "UTF-8"));
        paramsCart += ("&prdStckNo=" + URLEncoder.encode(prdStckNo, "UTF-8"));
        paramsCart += ("&prdStckCnt=" + URLEncoder.encode(prdStckCnt, "UTF-8"));
        paramsCart += ("&addPrdCnt=" + URLEncoder.encode(addPrdCnt, "UTF-8"));


        paramsCart += "&isSelLimitYN=" + productData.optJSONObject("prdInfo").optString("isSelLimitYN");
        paramsCart += "&selLimitTypCd=" + productData.optJSONObject("prdInfo").optString("selLimitTypCd");
        paramsCart += "&isSelMinLimitYN=" + productData.optJSONObject("prdInfo").optString("isSelMinLimitYN");
        paramsCart += "&selMinLimitTypCd=" + productData.optJSONObject("prdInfo").optString("selMinLimitTypCd");
        paramsCart += "&selLimitPrdBuyCnt=" + productData.optJSONObject("prdInfo").optInt("selLimitPrdBuyCnt");
        paramsCart += "&selLimitQty=" + productData.optJSONObject("prdInfo").optInt("selLimitQty");
        paramsCart += "&selMinLimitQty=" + productData.optJSONObject("prdInfo").optInt("selMinLimitQty");
        paramsCart += "&selOptCnt=" + selOptCnt;
        paramsCart += "&insOptCnt=" + insOptCnt;
        paramsCart += "&totOptCnt=" + totOptCnt;



        // Order requests also carry the input numbers and texts. For each input number that
        // matches an inputList entry, compared as that entry's integer optionNo turned into a
        // string, the entry's name is added.
        if (requestOrder) {
            paramsCart += ("&optionNo=" + URLEncoder.encode(optionNo, "UTF-8"));
            paramsCart += ("&optionText=" + URLEncoder.encode(inputText, "UTF-8"));

            String[] optNo2 = optionNo.split("\u220f");

            if (optNo2.length > 0) {
                for (int i = 0; i < optNo2.length; i++) {
                    if (inputList != null && inputList.length() > 0) {
                        for (int k = 0; k < inputList.length(); k++) {
                            JSONObject option = inputList.optJSONObject(k);

                            if( optNo2[i].equals(ValueUtil.toStringOrEmpty(option.optInt("optionNo"))) ) {

                                optionNm = optionNm.equals("") ? option.optString("optionName") : optionNm + "\u220f" + option.optString("optionName");
                                break;
                            }
                        }
                    }
                }
            }
            paramsCart += ("&optionName=" + URLEncoder.encode(optionNm, "UTF-8"));
            paramsCart += ("&optionStckNo=" + URLEncoder.encode(optionStckNo, "UTF-8"));
            // Both price totals are multiplied by 100, like optPrc, so addAllSelPrc 2230 is sent
            // as 223000. selPrc comes from prdPrice.selPrc.
            paramsCart += ("&addAllSelPrc=" + (addAllSelPrc * 100));
            paramsCart += ("&selPrc=" + Long.parseLong(NumberFormatUtil.toNumericString(productData.optJSONObject("prdInfo").optJSONObject("prdBasic").optJSONObject("prdPrice").optString("selPrc"))) * 100);
        }

        return paramsCart;
    }

    /**
     * Passes straight to the FrameLayout implementation.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }


    /**
     * Hides the whole drawer view without changing its open state.
     */
    public void hide() {
        setVisibility(GONE);
    }

}
