/*
 * Drives the product-option drawer shown over a product-detail web page: it shows or hides the
 * option bar, fills the option rows and a searchable dropdown, and gathers typed values or counts
 * in an input overlay. Each user choice becomes a small JSON request that is passed to the page as
 * a javascript: call through HBComponentManager, usually with a progress bar shown. The page's
 * reply comes back as JSON in onOptionDataReceived, which retries on some codes and otherwise
 * posts a task that refreshes the rows and the drawer on the UI thread. One instance is stored in
 * a static field by create(Activity), and getInstance returns null until then. Shared state
 * includes the last reply, the dropdown mode and row position, the input mode and index, and two
 * retry counters.
 */
package th.co.lorlelin.app.product;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import skt.tmall.mobile.view.CustomEditText;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.drawer.OpenDrawer;

import unnamed.AppPreferences;
import unnamed.BrowserPopupManager;
import unnamed.CartOptionResponse;
import unnamed.DebugLog;
import unnamed.DebugLog2;
import unnamed.HBComponentManager;
import unnamed.HybridBrowser;
import unnamed.LocaleUtil;
import unnamed.OptionAdapter;
import unnamed.OptionChoice;
import unnamed.OptionItem;
import unnamed.OptionItem2;
import unnamed.ScreenMetrics;
import unnamed.SelectedAddOption;
import unnamed.SelectedOption;
import unnamed.SubToolbarManager;

/**
 * Listens in three roles: Done on the input overlay's editor (onEditorAction), row callbacks from
 * OptionAdapter (dropdown openers, plus, minus, delete), and the back key pressed while the
 * overlay's keyboard is up (onBackKeyPreIme).
 */
public class OptionManager implements OnEditorActionListener, OptionAdapter.OptionListener, CustomEditText.OnBackKeyPreImeListener {

    private static final String TAG = "11st-OptionManager";

    /**
     * Milliseconds between sending a dropdown choice in selectItem and starting the slide-out
     * animation.
     */
    private static final int DROPDOWN_CHOICE_DELAY = 100;

	/**
	 * Tells selectItem which JSON key to send for a picked choice. For OPTION and ADD_PRODUCT it
	 * also tells it which list dropdownPosition indexes.
	 */
	public enum MODE_DROPDOWN { 
		DELIVERY_TYPE, 
		DELIVERY_CHARGE,
		OPTION,
		ADD_PRODUCT,
	}

	/**
	 * Chosen by the caller of showInput. It decides the keyboard type and length cap of the
	 * overlay editor and which request confirmInput sends.
	 */
	public enum MODE_INPUT { 
		OPTION,
		EMPTY_OPTION_COUNT,
		SELECTED_OPTION_COUNT,
		SELECTED_ADD_PRODUCT_COUNT,// 현재 선택된 ADD_PRODUCT option 관련 count 입력
		ADD_PRODUCT, 
	}

    /**
     * Replaced on each create call; getInstance returns whichever instance was made last.
     */
    private static OptionManager instance = null;


    /**
     * Package versionCode as a string, added as "version" to every JSON request. It stays empty if
     * the lookup in the constructor fails.
     */
    private String version = "";

    /**
     * Set only by enableOption on a product-detail URL and cleared by disableOption. The
     * showIfEnabled and hideIfEnabled calls do nothing while it is false.
     */
    private boolean optionEnabled = false;

    /**
     * Read from preferences at construction and cleared in memory only when a drawer drag starts.
     * Until then, each showOption shows the hint image again.
     */
    private boolean isFirstOption = false;

    /**
     * Counts follow-up fetches in onOptionDataReceived. hideProgress and hideOption reset it to 0.
     */
    private int retryCount = 0;

    /**
     * Raised each time the 449/500 retries run out, and reset to 0 on a used 200 reply or in
     * hideOption. When it is non-zero, a 200 reply is used at once, without the extra fetch.
     */
    private int timeoutCount = 0;

    /**
     * Bound to the thread that runs the constructor. Progress tasks, delayed retries and the
     * dropdown slide-out after a choice are all posted here.
     */
    private Handler handler = null;
    private Activity activity = null;
    private ViewGroup optionContainer = null;
    private ImageView optionHintImage = null;

    private OpenDrawer openDrawer = null;
    private ListView optionList = null;


    /**
     * Last reply with code 200 that was accepted. The row and dropdown callbacks index into it, so
     * they assume a reply has arrived; clearOptionData sets it back to null.
     */
    private CartOptionResponse optionData = null;

    /**
     * Remembered from showDropdown so that a later tap in the list, handled by selectItem, knows
     * which request to build.
     */
    private MODE_DROPDOWN dropdownMode = MODE_DROPDOWN.OPTION;

    /**
     * Index of the option or add-product row that opened the dropdown. It is 0 for the two
     * delivery modes, which always use the first group.
     */
    private int dropdownPosition = 0;

    /**
     * allOptions holds the choices with a non-empty value; filteredOptions is what the list shows
     * after search filtering. When the search text is empty they are the same list object.
     */
    private List<OptionChoice> allOptions = null;
    private List<OptionChoice> filteredOptions = null;

    private ViewGroup dropdownContainer = null;
    private ListView dropdownList = null;
    private Button optionButton = null;
    private TextView selectedTitleText = null;

    private TextView nameText = null;
    private TextView subText = null;
    private View firstClickView = null;
    private View secondClickView = null;

    /**
     * Dim layer behind the dropdown. The option and add-product openers show it; the delivery
     * openers hide it.
     */
    private ViewGroup dropdownBackground = null;

    private CustomEditText searchEdit = null;

    private ImageButton searchClearButton = null;

    private OptionAdapter optionAdapter = null;

    private DropdownAdapter dropdownAdapter = null;

    private ViewGroup progressContainer = null;

    private ProgressBar progressBar = null;

    private ViewGroup inputContainer = null;

    private CustomEditText inputEdit = null;

    private ImageButton inputClearButton = null;

    private Button inputCancelButton = null;

    private Button inputConfirmButton = null;

    /**
     * Null until showInput runs. In that state the switch in confirmInput throws, which is caught
     * there and yields false.
     */
    private MODE_INPUT inputMode = null;

    /**
     * Row index passed to showInput. confirmInput sends it back as idx.
     */
    private int inputIndex = 0;

    /**
     * Handed to the input method manager when the overlay keyboard is shown or hidden, so a
     * RESULT_HIDDEN can schedule a redraw.
     */
    private KeyboardResultReceiver mResultReceiver = null;

    /**
     * Title restored to the dropdown header when the search field loses focus.
     */
    private String dropdownTitle = "";

    /**
     * Last search string. DropdownAdapter.getView colours its first match in each row title.
     */
    private String searchText = "";

    /**
     * One colour span object is reused for the highlight in every dropdown row.
     */
    private ForegroundColorSpan highlightSpan = null;

    /**
     * Text mode allows up to 50 characters; count modes allow 3, so the largest count that can be
     * typed is 999.
     */
    private InputFilter maxLengthFilter = new InputFilter.LengthFilter(50);
    private InputFilter maxCountFilter = new InputFilter.LengthFilter(3);
    /**
     * Drops any inserted chunk made up only of the characters < > / and !. Returning null keeps
     * the chunk as typed.
     */
    private InputFilter symbolFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                int dstart, int dend) {
            // The pattern is compiled again on each keystroke. Because matches() needs the whole
            // chunk to fit, typing "<" alone is removed, while pasting "a<b" is kept in full.
            Pattern symbolPatten = Pattern.compile("^[<>/!]+$");
            Matcher matcher = symbolPatten.matcher(source);
            if (matcher.matches()) {
                return "";
            }
            return null;
        }
    };

    /**
     * Returns null before create(Activity) has run.
     */
    public static OptionManager getInstance() {
        return instance;
    }

    /**
     * The construction order matters only in part. Listeners that read fields assigned later, such
     * as selectedTitleText or inputClearButton, run only on later user events, after the
     * constructor has finished.
     */
    private OptionManager(Activity activity) {
        try {
            // Flag 0 asks the package manager for no extra package details; only versionCode is
            // used.
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = String.valueOf(pInfo.versionCode);
        } catch (Exception e) {
            DebugLog.error(TAG, String.format("Fail to get version code. %s", e.toString()), e);
        }

        // Sets up the dropdown search views before the other lookups. Its focus listener needs
        // selectedTitleText, which is assigned further down, but that listener first runs on a
        // later focus change.
        initSearchView(activity);
        // Receives the delayed redraw message (what = 1000) that KeyboardResultReceiver sends
        // after the keyboard hides.
        mainHandler = new WeakHandler(this);

        // The flag defaults to true when it has never been stored, so a fresh install shows the
        // hint image.
        isFirstOption = readFirstOptionFlag(activity);

        optionHintImage = (ImageView) activity.findViewById(R.id.option_hint_image);
        // Picks the Thai hint drawable when the app language id is "th", and the default one for
        // any other language.
        if(LocaleUtil.getLanguageId().equals("th")) {
            this.optionHintImage.setImageResource(R.drawable.th_opt_touchtrip);
        } else {
            this.optionHintImage.setImageResource(R.drawable.touchntrip);
        }

        handler = new Handler();

        this.activity = activity;

        optionContainer = (ViewGroup) activity.findViewById(R.id.option_container);

        openDrawer = (OpenDrawer) this.activity.findViewById(R.id.openDrawer);
        // Finishes the activity when the layout has no drawer view.
        if (openDrawer == null) {
            activity.finish();
        }
        // A drag start and a full open both ask the page to open its option container and request
        // the initial option data. A drag start also hides the first-time hint for good in this
        // session.
        openDrawer.setOnOpenDrawerListener(new OpenDrawer.OpenDrawerListener() {
            @Override
            public void onDragStarted() {

                DebugLog.debugWithTrace(TAG, "onScrollStarted");

                // Clearing the in-memory flag stops later showOption calls from showing the hint
                // again. The stored preference was already cleared by markFirstOptionShown.
                if(isFirstOption) {
                    isFirstOption = false;
                    optionHintImage.setVisibility(View.GONE);
                    optionHintImage.invalidate();

                }

                openOptionContainer();
                requestInitOptionData();
            }

            @Override
            public void onOpened() {
                DebugLog.debugWithTrace(TAG, "onDrawerOpened");

                openOptionContainer();
                requestInitOptionData();
            }

            @Override
            public void onClosed() {
                DebugLog.debugWithTrace(TAG, "onDrawerClosed");

                // Above API 18 a closed drawer always tells the page to close its container. On
                // API 18 and below it does so only when the option bar is not visible.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    closeOptionContainer();
                } else {
                    if (optionContainer.getVisibility() != View.VISIBLE) {
                        closeOptionContainer();
                    }
                }
            }
        });

        // Option rows report clicks back through OptionListener, which this class implements, so
        // row events come back to the methods further down.
        optionList = (ListView) this.activity.findViewById(R.id.option_list);
        optionAdapter = new OptionAdapter(activity);
        optionAdapter.setListener(this);
        optionList.setAdapter(optionAdapter);

        dropdownContainer = (ViewGroup) this.activity.findViewById(R.id.selectbox);

        ViewGroup.LayoutParams optionParams = dropdownContainer.getLayoutParams();
        // The dropdown panel is set to half the screen height by changing its existing layout
        // params in place; a 1920 px screen gives 960 px.
        optionParams.height = ScreenMetrics.getInstance().getScreenHeight() / 2;

        dropdownList = (ListView) this.activity.findViewById(R.id.selectbox_list);
        // A tap is handled only when the position is within filteredOptions. selectItem is then
        // run on the UI thread with the tapped choice.
        dropdownList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (filteredOptions != null && position < filteredOptions.size()) {
                    final OptionChoice choice = filteredOptions.get(position);
                    if (OptionManager.this.activity != null) {
                        OptionManager.this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectItem(choice);
                            }
                        });
                    }
                }
            }
        });

        selectedTitleText = (TextView) this.activity.findViewById(R.id.selected_title_text);
        dropdownAdapter = new DropdownAdapter(activity);
        dropdownList.setAdapter(dropdownAdapter);

        optionButton = (Button) this.activity.findViewById(R.id.optionList_button);
        optionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the search field has focus, the first tap only clears focus, which hides
                // the keyboard and restores the title. A second tap slides the dropdown out.
                if (OptionManager.this.isSearchFocused()) {
                    searchEdit.clearFocus();
                } else {
                    OptionManager.this.animateDropdownOut();
                }
            }
        });

        nameText = (TextView) this.activity.findViewById(R.id.name_text);
        subText = (TextView) this.activity.findViewById(R.id.sub_text);

        // The first action area sends OrderNow and the second sends InputBasket, each after
        // closing the browser popup.
        firstClickView = this.activity.findViewById(R.id.first_button_container);
        firstClickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionManager.this.orderNow();
            }
        });

        secondClickView = this.activity.findViewById(R.id.second_button_container);
        secondClickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionManager.this.addToBasket();
            }
        });

        inputContainer = (ViewGroup) this.activity.findViewById(R.id.input_container);
        inputEdit = (CustomEditText) this.activity.findViewById(R.id.input_edit);
        // The receiver is built from inputEdit's handler at this point, which must come after
        // inputEdit is looked up.
        mResultReceiver = new KeyboardResultReceiver(inputEdit);
        inputEdit.setOnEditorActionListener(this);
        // Shows the clear button only while the overlay editor has text; an empty field makes it
        // INVISIBLE.
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() <= 0) {
                    inputClearButton.setVisibility(View.INVISIBLE);
                } else {
                    inputClearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Makes the back key, pressed while the overlay keyboard is up, close the overlay through
        // onBackKeyPreIme.
        inputEdit.setListener(this);

        inputClearButton = (ImageButton) this.activity.findViewById(R.id.input_clear_button);
        inputClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEdit.setText("");
            }
        });

        inputCancelButton = (Button) this.activity.findViewById(R.id.input_cancel_button);
        inputCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionManager.this.hideInput();
            }
        });

        inputConfirmButton = (Button) this.activity.findViewById(R.id.input_confirm_button);
        inputConfirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay stays open when confirmInput returns false, for example for a count
                // below 1, so the user can correct the value.
                boolean result = OptionManager.this.confirmInput();
                if (result) {
                    OptionManager.this.hideInput();
                }
            }
        });

        progressContainer = (ViewGroup) this.activity.findViewById(R.id.progress_container);
        progressBar = (ProgressBar) this.activity.findViewById(R.id.progress_bar);
    }


    /**
     * A null activity is rejected with a NullPointerException before any view lookup. A non-null
     * one replaces any earlier instance.
     */
    public static OptionManager create(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("Must setting Activity.");
        }
        instance = new OptionManager(activity);

        return instance;
    }

    private void initSearchView(Activity activity) {
        highlightSpan = new ForegroundColorSpan(Color.parseColor("#E41313"));

        dropdownBackground = (ViewGroup) activity.findViewById(R.id.option_dropdowb_background);

        searchEdit = (CustomEditText) activity.findViewById(R.id.option_dropdown_search_edit);
        searchClearButton = (ImageButton) activity.findViewById(R.id.option_dropdown_search_text_clear_btn);

        searchClearButton.setVisibility(View.GONE);
        searchClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });

        // Done on the search keyboard only clears focus; the no-extract flag keeps the keyboard
        // from opening a full-screen edit view.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                DebugLog.verboseWithTrace(TAG, "onEditorAction actionId: " + actionId);
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchEdit.clearFocus();
                    return true;
                }
                return false;
            }
        });
        // The back key while searching also just clears focus, so the dropdown stays open.
        searchEdit.setListener(new CustomEditText.OnBackKeyPreImeListener() {

            @Override
            public void onBackKeyPreIme(CustomEditText editText) {
                DebugLog.verboseWithTrace(TAG, "onBackKeyPreIme");
                searchEdit.clearFocus();
            }
        });
        // Focus swaps the header between the dropdown title and an input hint, and shows or hides
        // the cursor and keyboard along with it.
        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    selectedTitleText.setText(dropdownTitle);
                    searchEdit.setCursorVisible(false);
                    OptionManager.this.hideSoftInput(v);
                } else {
                    selectedTitleText.setText(R.string.option_udlist_select_input_hint);
                    searchEdit.setCursorVisible(true);
                    OptionManager.this.showSoftInput(v);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Does nothing until a dropdown has supplied choices, because allOptions starts as
                // null.
                if (searchEdit == null || allOptions == null) {
                    return;
                }

                String searchText = searchEdit.getText().toString();
                List<OptionChoice> result = new ArrayList<OptionChoice>();
                // Empty text restores the full list. Otherwise the filter keeps titles that
                // contain the text, ignoring case with English rules; "red" matches "Dark Red" but
                // not "Rouge".
                if (searchText.length() == 0) {
                    result = allOptions;
                } else {
                    for (int i = 0; i < allOptions.size(); i++) {
                        OptionChoice item = allOptions.get(i);
                        String itemTitle = item.getText();
                        if (itemTitle.toLowerCase(Locale.ENGLISH).contains(searchText.toLowerCase(Locale.ENGLISH))) {
                            result.add(item);
                        }
                    }
                }

                // The search string is stored before the adapter refresh, so getView highlights
                // the new text in the rows it draws next.
                OptionManager.this.searchText = searchText;
                filteredOptions = result;
                dropdownAdapter.setItems(filteredOptions);
                dropdownAdapter.notifyDataSetChanged();
                if (searchClearButton != null) {
                    searchClearButton.setVisibility(searchText.length() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * True only while the search field exists and holds focus.
     */
    public boolean isSearchFocused() {
        if (searchEdit != null && searchEdit.isFocused()) {
            return true;
        }
        return false;
    }

    public void showSoftInput(View view) {
        if (view != null) {
            Context context = view.getContext();
            if (context != null) {
                // Switches the window to resize mode while the keyboard is up, so the content
                // shrinks above the keyboard instead of being covered. SHOW_FORCED asks for the
                // keyboard even where a plain request might be ignored.
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    public void hideSoftInput(View view) {
        if (view != null) {
            Context context = view.getContext();
            if (context != null) {
                // Switches back to pan mode and hides the keyboard for the view's window. A null
                // view or context skips both.
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Persists false for the key that readFirstOptionFlag reads; the context argument is not used.
     */
    public void markFirstOptionShown(Context context) {
        AppPreferences.setBoolean("BOOLEAN_SETTING_IS_FIRST_OPTION", false);
    }

    /**
     * Defaults to true when the key was never written.
     */
    public boolean readFirstOptionFlag(Context context) {
        return AppPreferences.getBoolean("BOOLEAN_SETTING_IS_FIRST_OPTION", true);
    }



    /**
     * Also empties the option rows, so the next data must come from a fresh reply.
     */
    public void clearOptionData() {
        optionData = null;
        optionAdapter.setData(null, null);
        optionAdapter.notifyDataSetChanged();
    }

    /**
     * 서랍과 Web컨텐츠가 겹치지 않도록 bottomOffset업데이트
     */
    public void updateBottomOffset(){
        // Offset is 0 when the browser popup can go back. Otherwise it is the sub-toolbar button
        // height when a sub toolbar exists and its status is 0, and 0 in every other case.
        int bottomMargin = BrowserPopupManager.getInstance().canGoBack() ? 0 : SubToolbarManager.getInstance().getSubToolbar(activity) != null && SubToolbarManager.getInstance().getStatus(activity) == 0 ? activity.getResources().getDimensionPixelSize(R.dimen.subtxt_secondbtn_height) : 0;
        openDrawer.setBottomOffset(bottomMargin);
    }

    /**
     * A no-op while option support is disabled, so callers can call it on any page.
     */
    public void showIfEnabled() {
        if (optionEnabled) {
            showOption();
        }
    }

    public void hideIfEnabled() {
        if (optionEnabled) {
            hideOption();
            // hideOption acts only when the bar is VISIBLE; this line also sets GONE when it was
            // INVISIBLE.
            this.optionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Turns on option support only when a current browser exists and its URL contains one of the
     * two product-detail paths. Even then, the bar appears only once the page is scrolled past the
     * browser's scroll threshold.
     */
    public void enableOption() {

        DebugLog.warnWithTrace(OptionManager.TAG, "enableOption()!!!!!!!!!!");

        HybridBrowser browser = HBComponentManager.getInstance().getCurrentBrowser();
        if (browser == null) {
            return;
        }

        String url = browser.getCurrentUrl();
        if (!url.contains("product/getProductDetail.do") && !url.contains("/productdetail/")) {
            return;
        }

        // Set before the scroll check, so a later showIfEnabled can show the bar even when the
        // page is not yet scrolled far enough.
        optionEnabled = true;

        WebView webView = browser.getWebView();
        if (webView != null) {
            if (webView.getScrollY() > browser.getScrollThreshold()) {
                showOption();
            }
        }
    }


    public void disableOption() {
        optionEnabled = false;
        hideOption();
    }

    public void showOption() {
        // Visibility is checked before posting and again inside the task, because several queued
        // calls may run after an earlier one has already shown the bar.
        if (this.optionContainer.getVisibility() == View.VISIBLE) {
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (OptionManager.this.optionContainer.getVisibility() == View.VISIBLE) {
                    return;
                }

                OptionManager.this.updateBottomOffset();

                OptionManager.this.optionContainer.setVisibility(View.VISIBLE);
                // On first use the preference is cleared at once, but isFirstOption stays true. If
                // no browser is current, the task returns here and skips the initial data request
                // below.
                if(isFirstOption) {
                    markFirstOptionShown(OptionManager.this.activity);
                    HybridBrowser browser = HBComponentManager.getInstance().getCurrentBrowser();
                    if (browser == null) {
                        return;
                    }

                    // The hint sits higher when the browser shows its close button; each case uses
                    // its own bottom-margin dimension.
                    if (HBComponentManager.getInstance().getCurrentBrowser().isCloseButtonVisible()) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        int margin = OptionManager.this.activity.getResources().getDimensionPixelSize(R.dimen.product_option_hint_image_bottom_margin);
                        params.setMargins(0, 0, 0, margin);
                        OptionManager.this.optionHintImage.setLayoutParams(params);
                    } else {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        int margin = OptionManager.this.activity.getResources().getDimensionPixelSize(R.dimen.product_option_hint_image_bottom_margin_without_close_btn);
                        params.setMargins(0, 0, 0, margin);
                        OptionManager.this.optionHintImage.setLayoutParams(params);
                    }


                    // The hint is hidden again 3000 ms later, but only if it is still visible
                    // then. A drag start may already have hidden it.
                    OptionManager.this.optionHintImage.setVisibility(View.VISIBLE);
                    OptionManager.this.optionHintImage.invalidate();

                    /**
                     * optionHint Image 3초 뒤 dismiss
                     */
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if(OptionManager.this.optionHintImage.getVisibility() == View.VISIBLE) {
                                OptionManager.this.optionHintImage.setVisibility(View.GONE);
                                OptionManager.this.optionHintImage.invalidate();
                            }

                        }

                    }, 3000);
				}
                // Each time the bar appears, the page is asked for fresh option data with the
                // progress bar shown.
                OptionManager.this.requestInitOptionData();
            }
        });
    }

    /**
     * Does nothing unless the bar is visible. Otherwise it cancels pending retries and zeroes both
     * counters first, so a late retry cannot refetch after the bar is gone.
     */
    public void hideOption() {
        if (this.optionContainer.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(retryOptionDataTask);
            retryCount = 0;
            timeoutCount = 0;

            hideDropdown();
            closeDrawer();

            this.optionContainer.setVisibility(View.GONE);
            this.optionContainer.invalidate();
            this.optionHintImage.setVisibility(View.GONE);
            this.optionHintImage.invalidate();

            // Goes through the static instance, which is normally this object.
            getInstance().clearOptionData();

            hideProgress();
        }
    }

    public void closeDrawer() {
        openDrawer.closeDrawer();
    }

    public boolean isOpened() {
        return openDrawer.isOpened();
    }

    public boolean isOptionShown() {
        return this.optionContainer.getVisibility() == View.VISIBLE;
    }

    public boolean isDropdownShown() {
        return this.dropdownContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Each run builds a new adapter with the current filteredOptions and clears checked rows. It
     * then slides the panel up from one parent height below over 300 ms, slowing toward the end.
     */
    private Runnable showDropdownTask = new Runnable() {
        @Override
        public void run() {
            dropdownAdapter = new DropdownAdapter(activity);
            dropdownList.setAdapter(dropdownAdapter);
            dropdownAdapter.setItems(filteredOptions);
            dropdownList.clearChoices();
            dropdownAdapter.notifyDataSetChanged();
            dropdownContainer.setVisibility(View.VISIBLE);

            Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_PARENT, 0
            );
            animation.setDuration(300);
            animation.setInterpolator(new DecelerateInterpolator());
            dropdownContainer.startAnimation(animation);
        }
    };

    /**
     * A null choices list keeps the previous allOptions and filteredOptions. Otherwise both are
     * rebuilt without choices whose value is empty.
     */
    protected void showDropdown(MODE_DROPDOWN mode, int position, List<OptionChoice> choices, String title) {
        dropdownTitle = title;
        selectedTitleText.setText(dropdownTitle);
        dropdownMode = mode;
        dropdownPosition = position;
        if (choices != null) {
            allOptions = new ArrayList<OptionChoice>();
            filteredOptions = new ArrayList<OptionChoice>();
            for (int i = 0; i < choices.size(); i++) {
                // Filters out placeholder entries; for example, ["", "S", "M"] becomes ["S", "M"].
                if (!choices.get(i).getValue().equals("")) {
                    filteredOptions.add(choices.get(i));
                    allOptions.add(choices.get(i));
                }
            }
        }
        // Posted to the UI thread, so the list changes and the animation run there even when this
        // is called from elsewhere.
        activity.runOnUiThread(showDropdownTask);
    }

    /**
     * Empties the adapter, clears the search text and hides the panel at once, with no animation;
     * animateDropdownOut calls it when its slide ends.
     */
    public void hideDropdown() {
        dropdownAdapter.setItems(null);
        dropdownAdapter.notifyDataSetChanged();
        // When the field had text, clearing it runs the search watcher, which resets searchText
        // and filteredOptions to the full list, so the next dropdown starts unfiltered and without
        // highlights.
        searchEdit.setText("");

        dropdownContainer.setVisibility(View.GONE);
        dropdownContainer.invalidate();
    }

    /**
     * Slides the panel down by one parent height over 300 ms, speeding up, and hides it only when
     * the animation ends.
     */
    public void animateDropdownOut() {

        Animation animation = new TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0,
            Animation.RELATIVE_TO_PARENT, 0,
            Animation.RELATIVE_TO_PARENT, 0,
            Animation.RELATIVE_TO_PARENT, 1
        );
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hideDropdown();
            }
        });

        dropdownContainer.startAnimation(animation);
    }

    /**
     * Opens the overlay editor pre-filled with the text of the given row field. The mode and index
     * it stores are what confirmInput uses later, so it must run before any confirm.
     */
    public void showInput(EditText view, MODE_INPUT mode, int index) {
        inputMode = mode;
        inputIndex = index;

        String inputValue = view.getText().toString();

        // The three count modes get a numeric keyboard and a 3-character cap. OPTION and
        // ADD_PRODUCT get a text keyboard and a 50-character cap; all modes keep the symbol
        // filter.
        if (MODE_INPUT.EMPTY_OPTION_COUNT == mode ||
            MODE_INPUT.SELECTED_OPTION_COUNT == mode ||
            MODE_INPUT.SELECTED_ADD_PRODUCT_COUNT == mode) {
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputEdit.setFilters(new InputFilter[] {symbolFilter, maxCountFilter});
        } else {
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            inputEdit.setFilters(new InputFilter[] {symbolFilter, maxLengthFilter});
        }
        // The text is set after the filters are installed, so the copied value is filtered too; a
        // 4-digit count is cut to its first 3 digits.
        inputEdit.setText(inputValue);

        this.activity.getWindow().setSoftInputMode(
			WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
			WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        inputContainer.setVisibility(View.VISIBLE);
        inputContainer.invalidate();
        // Focus is requested before showKeyboard, because the input method only shows a keyboard
        // for a focused editor.
        inputEdit.requestFocus();

        showKeyboard(activity, inputEdit);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the overlay keeps its place in the layout.
     */
    public void hideInput() {
        inputContainer.setVisibility(View.INVISIBLE);
        inputContainer.invalidate();

        hideKeyboard(activity, inputEdit);
    }

    /**
     * Returns the parsed value, or defaultValue when the text is empty or not a number; "12" gives
     * 12, and "" or "1a" gives the default.
     */
    private int readInputInt(EditText editText, int defaultValue) {
        String valueString = editText.getText().toString();
        try {
            if (valueString.length() > 0) {
                defaultValue = Integer.valueOf(valueString);
            }
        } catch (NumberFormatException e) {
            DebugLog.error(TAG, String.format("Invalid number format:%s. %s", valueString, e.toString()), e);
        }
        return defaultValue;
    }

    /**
     * Returns true only when a request was sent. Counts below 1 show a hint toast and return
     * false. Modes without a case, such as ADD_PRODUCT, reach default and return false, and any
     * thrown exception is logged and also gives false.
     */
    private boolean confirmInput() {
		boolean ok = false;
		try {
			switch (inputMode) {
				case OPTION: {
					String inputValue = inputEdit.getText().toString();
					updateInputOptionValue(inputIndex, inputValue);
					ok = true;
					break;
				}
				case EMPTY_OPTION_COUNT: {
					// A default of 0 makes an empty field fail the cnt < 1 check.
					int cnt = readInputInt(inputEdit, 0); // 0 will be fails validation
					if (cnt < 1) {
						// wrong value
						Toast.makeText(activity, R.string.option_udlist_input_hint, Toast.LENGTH_SHORT).show();
						break;
					}
					updateEmptyOptionCount(cnt);
					ok = true;
					break;
				}
				case SELECTED_OPTION_COUNT: {
					int cnt = readInputInt(inputEdit, 0);
					if (cnt < 1) {
						// wrong value
						Toast.makeText(activity, R.string.option_udlist_input_hint, Toast.LENGTH_SHORT).show();
						break;
					}
					// Sends the row's index together with the count the user typed as a
					// selectedOptions request.
					updateSelectedOptionCount(inputIndex, cnt);      // 사용자가 입력한 index, 수정한수량값으로 selectedOptions 요청을 보낸다.
					ok = true;
					break;
				}
				case SELECTED_ADD_PRODUCT_COUNT: {
					int cnt = readInputInt(inputEdit, 0);
					if (cnt < 1) {
						Toast.makeText(activity, R.string.option_udlist_input_hint, Toast.LENGTH_SHORT).show();
						break;
					}
					updateSelectedAddOptionCount(inputIndex, cnt);
					ok = true;
					break;
				}
				default: {
					break;
				}
			}
		} catch (Exception e) {

            DebugLog2.error(TAG, String.format("Fail to confirmIputValue mode: %s edit: %s", (inputMode != null ? inputMode.toString() : "null"), (inputEdit != null ? inputEdit.toString() : "null")));
        }
		return ok;
    }

    /**
     * Done always counts as handled, even when the value is rejected; the overlay then stays open.
     * Other actions are left to the framework.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        DebugLog.verboseWithTrace(TAG, "onEditorAction actionId: " + actionId + " event: " + keyEvent);

        boolean consumed = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            boolean confirmed = confirmInput();
            if (confirmed) {
                hideInput();
            }
            consumed = true;
        }
        return consumed;
    }

    /**
     * The back key while the overlay keyboard is up closes the overlay without sending anything.
     */
    @Override
    public void onBackKeyPreIme(CustomEditText editText) {
        OptionManager.this.hideInput();
    }

    protected void showKeyboard(Activity activity, EditText editText) {
        activity.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Passes mResultReceiver, so the input method reports whether the keyboard was shown or
        // hidden.
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED, mResultReceiver);
        editText.requestFocus();
    }

    protected void hideKeyboard(Activity activity, EditText editText) {
        activity.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide result also reaches mResultReceiver, where RESULT_HIDDEN schedules a redraw of
        // the option bar.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0, mResultReceiver);
    }

    /**
     * Redraws the option bar only when a sub toolbar exists for the activity.
     */
    public void invalidateContainer() {
        if (SubToolbarManager.getInstance().getSubToolbar(this.activity) != null) {
            this.optionContainer.invalidate();
        }
    }

    /**
     * Posted through the handler, so it also works when called from a non-UI thread such as a
     * script callback.
     */
    protected void showProgress() {
        handler.post(showProgressTask);
    }

    /**
     * Shows the progress overlay with an indeterminate spinner.
     */
    Runnable showProgressTask = new Runnable() {
        @Override
        public void run() {
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }
    };

    Runnable hideProgressTask = new Runnable() {
        @Override
        public void run() {
            progressContainer.setVisibility(View.GONE);
        }
    };

    /**
     * Resets retryCount right away, before the hide task runs. onOptionDataReceived relies on this
     * to start the next fetch cycle from zero.
     */
    protected void hideProgress() {
        retryCount = 0;
        handler.post(hideProgressTask);
    }

    /**
     * Shows progress before the script runs; it stays visible until onOptionDataReceived hides it.
     */
    protected void runScriptWithProgress(String javascript) {
        showProgress();
        runJavascript(javascript);
    }

    /**
     * Every page call goes through the current browser component as a javascript: URL string.
     */
    protected void runJavascript(String javascript) {
        HBComponentManager.getInstance().loadScript(javascript);
    }

    public void showAppOption() {
        runJavascript("javascript:showAppOption()");
    }

    /**
     * Closes the browser popup first, then asks the page to start ordering with the OrderNow
     * argument.
     */
    public void orderNow() {
        BrowserPopupManager.getInstance().close(null, 0);
        runJavascript("javascript:goToForOrder(\'OrderNow\')");
    }

    public void addToBasket() {
        BrowserPopupManager.getInstance().close(null, 0);
        runJavascript("javascript:goToForOrder(\'InputBasket\')");
    }

    /**
     * Fetches option data without showing progress. The retry task uses this call.
     */
    public void requestOptionData() {
        DebugLog.debugWithTrace(TAG, "getAppOptionData()");
        runJavascript("javascript:getAppOptionData()");
    }

    /**
     * Embeds the JSON text as the argument of getAppOptionData and shows progress. Every change
     * request below ends here.
     */
    public void sendOptionData(String data) {
        DebugLog.debugWithTrace(TAG, "getAppOptionData() with data: \n" + data);
        runScriptWithProgress(String.format("javascript:getAppOptionData(%s)", data));
    }

    public void openOptionContainer() {
        DebugLog.debugWithTrace(TAG, "openAppOptionContainer()");
        runJavascript("javascript:openAppOptionContainer()");
    }

    public void closeOptionContainer() {
        DebugLog.debugWithTrace(TAG, "closeAppOptionContainer()");
        runJavascript("javascript:closeAppOptionContainer()");
    }

    /**
     * Initial fetch with progress. It is also the restart point after the 449/500 retries run out.
     */
    public void requestInitOptionData() {
        DebugLog.debugWithTrace(TAG, "getAppInitOptionData()");
        runScriptWithProgress("javascript:getAppInitOptionData()");
    }

    /**
     * Payload shape: {"deleteOptions":[{"option":[{"idx":3}]}],"version":...} for idx 3.
     */
    public void deleteSelectedOption(int idx) {
        try {
            JSONObject object = new JSONObject().put("idx", idx);
            JSONObject option = new JSONObject().put("option", new JSONArray().put(object));
            JSONObject json = new JSONObject().put("deleteOptions", new JSONArray().put(option)).put("version", version);
            sendOptionData(json.toString());
        } catch (JSONException e) {
            DebugLog.error(TAG, String.format("Fail to deleteOptions(idx:%d). %s", idx, e.toString()), e);
        }
    }

    /**
     * For idx 2 and cnt 5 the payload is
     * {"selectedOptions":[{"option":[{"idx":2,"cnt":5}]}],"version":...}.
     */
    public void updateSelectedOptionCount(int idx, int cnt) {
        try {
            JSONObject object = new JSONObject().put("idx", idx).put("cnt", cnt);
            JSONObject option = new JSONObject().put("option", new JSONArray().put(object));
            JSONObject json = new JSONObject().put("selectedOptions", new JSONArray().put(option)).put("version", version);
            sendOptionData(json.toString());
        } catch (JSONException e) {
            DebugLog.error(TAG, String.format("Fail to updateCountOptions(idx:%d, cnt:%d). %s", idx, cnt, e.toString()), e);
        }
    }

    /**
     * Sends the typed text as an input-type option with its row index under selectOptions, the
     * same key selectItem uses for dropdown picks.
     */
    public void updateInputOptionValue(int idx, String val) {
        try {
            JSONObject object = new JSONObject().put("idx", idx).put("dispType", "input").put("value", val);
            JSONObject option = new JSONObject().put("option", new JSONArray().put(object));
            JSONObject json = new JSONObject().put("selectOptions", new JSONArray().put(option)).put("version", version);
            sendOptionData(json.toString());
        } catch (JSONException e) {
            DebugLog.error(TAG, String.format("Fail to updateInputOptions(idx:%d, value:%s). %s", idx, val, e.toString()), e);
        }
    }

    /**
     * Sends only the count as optionCnt, with no row index.
     */
    public void updateEmptyOptionCount(int cnt) {
        try {
            JSONObject json = new JSONObject().put("optionCnt", cnt).put("version", version);
            sendOptionData(json.toString());
        } catch (JSONException e) {
            DebugLog.error(TAG, String.format("Fail to updateEmptyOption(cnt:%d). %s", cnt, e.toString()), e);
        }
    }

    /**
     * Same nesting as deleteSelectedOption, but under deleteAddPrdOptions for add-on product rows.
     */
    public void deleteSelectedAddOption(int idx) {
        try {
            JSONObject object = new JSONObject().put("idx", idx);
            JSONObject option = new JSONObject().put("option", new JSONArray().put(object));
            JSONObject json = new JSONObject().put("deleteAddPrdOptions", new JSONArray().put(option)).put("version", version);
            sendOptionData(json.toString());
        } catch (JSONException e) {
            DebugLog.error(TAG, String.format("Fail to deleteAddPrdOptions(idx:%d). %s", idx, e.toString()), e);
        }
    }

    /**
     * Same nesting as updateSelectedOptionCount, but under selectedAddPrdOptions.
     */
    public void updateSelectedAddOptionCount(int idx, int cnt) {
        try {
            JSONObject object = new JSONObject().put("idx", idx).put("cnt", cnt);
            JSONObject option = new JSONObject().put("option", new JSONArray().put(object));
            JSONObject json = new JSONObject().put("selectedAddPrdOptions", new JSONArray().put(option))
                    .put("version", version);
            sendOptionData(json.toString());
        } catch (JSONException e) {
            DebugLog.error(TAG, String.format("Fail to updateCountAddPrdOptions(idx:%d, cnt:%d). %s", idx, cnt, e.toString()), e);
        }
    }

    /**
     * Branches on the reply code: 200 is used as data (after a follow-up fetch when both counters
     * are zero), 449 and 500 retry with growing delays, 431 shows a size hint, and other codes
     * only hide progress. A JSON parse failure is just logged, and the progress bar stays up.
     */
    public void onOptionDataReceived(String json) {
        DebugLog.verboseWithTrace(TAG, "setAppOptionData() : " + json);
        try {
            CartOptionResponse response = new CartOptionResponse(json);
            // A 200 reply that arrives while both counters are zero is not used as data.
            // retryCount goes from 0 to 1, and requestOptionData is posted after 1 × 1000 = 1000
            // ms without progress. The next 200 reply finds retryCount at 1 and takes the branch
            // below, so a fresh cycle needs two round trips.
            if (200 == response.getCode() && retryCount == 0 && timeoutCount == 0) {
                if (retryCount++ >= 5) {
                    DebugLog.error(TAG, "Timeout setAppOptionData.");
                    handler.removeCallbacks(retryOptionDataTask);
                    hideProgress();
                    requestInitOptionData();
                } else {
                    long delay = retryCount * 1000;
                    handler.postDelayed(retryOptionDataTask, delay);
                }
            } else if (200 == response.getCode()) {
                DebugLog.infoWithTrace(TAG, "Success to get option data.");
                this.optionData = response;

                activity.runOnUiThread(updateOptionViewsTask);

                this.timeoutCount = 0;

                hideProgress();
            } else if (449 == response.getCode() || 500 == response.getCode()) {
                if (retryCount++ >= 5) {
                    timeoutCount++;
                    DebugLog.error(TAG, "Timeout setAppOptionData.");
                    handler.removeCallbacks(retryOptionDataTask);
                    hideProgress();
                    requestInitOptionData();
                } else {
                    long delay = retryCount * 200;
                    DebugLog.error(TAG, String.format("Retry setAppOptionData. #%d after %dms.", retryCount, delay));
                    handler.postDelayed(retryOptionDataTask, delay);
                }
            } else if (431 == response.getCode()) {
                DebugLog.error(TAG, "The data size of JSON is overflow.");
                hideProgress();
                Toast.makeText(activity, R.string.option_udlist_input_hint2, Toast.LENGTH_SHORT).show();
            } else {
                hideProgress();
                DebugLog.error(TAG, "Not defined error.");
            }
        } catch (JSONException e) {
            DebugLog.error(TAG, "Fail setAppOptionData." + e.toString(), e);
        }
    }

    /**
     * Posted with a delay by onOptionDataReceived, and removed by hideOption or when retries run
     * out.
     */
    private Runnable retryOptionDataTask = new Runnable() {
        @Override
        public void run() {
            requestOptionData();
        }
    };

    /**
     * Skips everything if optionData was cleared before the task ran, for example by hideOption.
     */
    private Runnable updateOptionViewsTask = new Runnable() {
        @Override
        public void run() {
            if (OptionManager.this.optionData != null) {
                nameText.setText(String.format("%s", OptionManager.this.optionData.getPrdName()));
                subText.setText(String.format("(%s)", OptionManager.this.optionData.getSubName()));

                // The add-to-cart area is hidden only for exactly "N"; any other value shows it.
                String addProductPermission = OptionManager.this.optionData.getDispCartYN();
                if (addProductPermission.equals("N")) {
                    secondClickView.setVisibility(View.GONE);
                } else {
                    secondClickView.setVisibility(View.VISIBLE);
                }

                OptionManager.this.optionAdapter.setData(OptionManager.this.optionData, null);
                OptionManager.this.optionAdapter.notifyDataSetChanged();

                // After the rows change, the drawer gets the same reply and resizes itself to fit.
                OptionManager.this.openDrawer.setData(OptionManager.this.optionData);
                OptionManager.this.openDrawer.expandToProperHeight();
            }
        }
    };

    /**
     * Builds the dropdown from the first delivery-type group, so it needs optionData with at least
     * one such group.
     */
    @Override
    public void onDeliveryTypeClick(View view) {
        List<OptionChoice> choices = optionData.getDeliveryTypeOptions().get(0).getOptions();
        OptionManager.this.showDropdown(MODE_DROPDOWN.DELIVERY_TYPE, 0, choices, this.activity.getString(R.string.option_udlist_select_list_title5));
        dropdownBackground.setVisibility(View.GONE);
    }

    @Override
    public void onDeliveryChargeClick(View view) {
        List<OptionChoice> choices = optionData.getDeliveryChargeOptions().get(0).getOptions();
        OptionManager.this.showDropdown(MODE_DROPDOWN.DELIVERY_CHARGE, 0, choices, this.activity.getString(R.string.option_udlist_select_list_title6));
        dropdownBackground.setVisibility(View.GONE);
    }

    /**
     * Uses the tapped row's choices and remembers the row position, which selectItem uses to find
     * its idx and dispType.
     */
    @Override
    public void onOptionClick(View view, int position) {
        List<OptionChoice> choices = optionData.getOptions().get(position).getOptions();
        OptionManager.this.showDropdown(MODE_DROPDOWN.OPTION, position, choices, this.activity.getString(R.string.option_udlist_select_list_title7));
        dropdownBackground.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAddOptionClick(View view, int position) {
        List<OptionChoice> choices = optionData.getAddPrdOptions().get(position).getOptions();
        OptionManager.this.showDropdown(MODE_DROPDOWN.ADD_PRODUCT, position, choices, this.activity.getString(R.string.option_udlist_select_list_title8));
        dropdownBackground.setVisibility(View.VISIBLE);
    }

    /**
     * Ignores a decrease that would reach 0, so the count stays at 1 or more; a count of 1 gives 0
     * and nothing is sent.
     */
    @Override
    public void onMinusClick(View view, OptionItem item) {
        int count = item.getCount() - 1;
        if (count <= 0) {
            return;
        }

        // The item's getQuantity() value is sent as the idx. The request key depends on whether
        // the item is a selected option or a selected add-on; any other type sends nothing.
        if (item instanceof SelectedOption) {
            updateSelectedOptionCount(item.getQuantity(), count);
        } else if (item instanceof SelectedAddOption) {
            updateSelectedAddOptionCount(item.getQuantity(), count);
        }
    }

    /**
     * Sends the count plus one under the same key choice as onMinusClick. Only a result of 0 or
     * less, which a count of -1 or Integer.MAX_VALUE would give, is ignored.
     */
    @Override
    public void onPlusClick(View view, OptionItem item) {
        int count = item.getCount() + 1;
        if (count <= 0) {
            return;
        }

        if (item instanceof SelectedOption) {
            updateSelectedOptionCount(item.getQuantity(), count);
        } else if (item instanceof SelectedAddOption) {
            updateSelectedAddOptionCount(item.getQuantity(), count);
        }
    }

    /**
     * Deletes by the item's getQuantity() value, using the delete key that matches the item type.
     */
    @Override
    public void onDeleteClick(View view, OptionItem item) {
        if (item instanceof SelectedOption) {
            deleteSelectedOption(item.getQuantity());
        } else if (item instanceof SelectedAddOption) {
            deleteSelectedAddOption(item.getQuantity());
        }
    }

    /**
     * Turns a tapped dropdown choice into the request that matches dropdownMode, then slides the
     * dropdown out after DROPDOWN_CHOICE_DELAY. If building the request throws, for example on a
     * null optionData, the error is logged and the dropdown stays open.
     */
    void selectItem(OptionChoice choice) {

        try {
            // The delivery modes send a single object with the chosen value. The option modes send
            // an array entry that carries the row's idx and dispType along with the value.
            switch (dropdownMode) {
                case DELIVERY_TYPE: {
                    JSONObject selectDeliveryTypeOptions = new JSONObject().put("value", choice.getValue());
                    JSONObject json = new JSONObject().put("selectDeliveryTypeOptions", selectDeliveryTypeOptions).put("version", version);
                    sendOptionData(json.toString());

                    break;
                }

                case DELIVERY_CHARGE: {
                    JSONObject deliveryCharge = new JSONObject().put("value", choice.getValue());
                    JSONObject json = new JSONObject().put("selectDeliveryChargeOptions", deliveryCharge).put("version", version);
                    sendOptionData(json.toString());

                    break;
                }

                // Looks up the row that opened the dropdown through dropdownPosition, so the
                // position saved by showDropdown must still match the current optionData.
                case OPTION: {
                    OptionItem2 options = optionData.getOptions().get(dropdownPosition);
                    JSONObject input = new JSONObject().put("idx", options.getIndex())
                            .put("dispType", options.getDispType()).put("value", choice.getValue());
                    JSONObject selectOptions = new JSONObject().put("option", new JSONArray().put(input));
                    JSONObject json = new JSONObject().put("selectOptions", new JSONArray().put(selectOptions))
                            .put("version", version);
                    sendOptionData(json.toString());

                    break;
                }

                case ADD_PRODUCT: {
                    OptionItem2 options = optionData.getAddPrdOptions().get(dropdownPosition);
                    JSONObject input = new JSONObject().put("idx", options.getIndex())
                            .put("dispType", options.getDispType()).put("value", choice.getValue());
                    JSONObject add = new JSONObject().put("option", new JSONArray().put(input));
                    JSONObject json = new JSONObject().put("selectAddPrdOptions", new JSONArray().put(add))
                            .put("version", version);
                    sendOptionData(json.toString());

                    break;
                }

                default: {
                    break;
                }
            }

            // The slide-out is posted on the handler, so the request is sent before the panel
            // starts to move.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateDropdownOut();
                }
            }, DROPDOWN_CHOICE_DELAY);
        } catch (Exception e) {
            DebugLog.error(TAG, "Fail to onItemClick", e);
        }
    }

    /**
     * Shows OptionChoice titles in checkable rows and colours the first match of searchText in
     * each title.
     */
    public class DropdownAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private List<OptionChoice> items;

        public DropdownAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Keeps a reference to the caller's list rather than a copy. Callers must call
         * notifyDataSetChanged after changing it.
         */
        public void setItems(List<OptionChoice> items) {
            this.items = items;
        }

        /**
         * A null list counts as empty, so a cleared adapter draws no rows.
         */
        @Override
        public int getCount() {
            if (items != null) {
                DebugLog.warnWithTrace(TAG, "getCount() : " + items.size());
            } else {
                DebugLog.warnWithTrace(TAG, "getCount() : null !!!!!!!!!!!!!");
            }
            return items == null ? 0 : items.size();
        }

        /**
         * Has no null or range check, unlike getView.
         */
        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses a recycled row view when one is passed in, and otherwise inflates
         * option_select_box_item, which must have a CheckedTextView as its root.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            DebugLog.warnWithTrace(TAG, "OptionDropDownAdapter getview : position " + i);

            CheckedTextView textView = null;
            if (view == null) {
                view = inflater.inflate(R.layout.option_select_box_item, null);
            }
            textView = (CheckedTextView) view;
            if (items != null && i < items.size()) {
                String title = items.get(i).getText();

                // Matching here lowercases with US rules, while the search watcher uses English
                // rules. For "Dark Red" and "red", start is 5 and end is 8, so characters 5 to 7
                // are coloured.
                int start = title.toLowerCase(Locale.US).indexOf(searchText.toLowerCase(Locale.US));
                int end = start + searchText.length();
                // Colours only a match that lies inside the title; when there is no match, indexOf
                // gives -1 and the plain title is set.
                if (start >= 0 && end <= title.length()) {
                    SpannableStringBuilder spannable = new SpannableStringBuilder(title);
                    spannable.setSpan(highlightSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannable);
                } else {
                    textView.setText(title);
                }
            } else {
                textView.setText("");
            }
            return textView;
        }
    }

    /**
     * Raises the option bar above its siblings and recalculates the drawer's bottom offset for the
     * current toolbar and popup state.
     */
    public void bringToFront() {
        this.optionContainer.bringToFront();
        updateBottomOffset();
    }

    /**
     * Gets the input method's show or hide result on the handler of the editor given to its
     * constructor.
     */
    public class KeyboardResultReceiver extends ResultReceiver {

        public KeyboardResultReceiver(EditText editText) {
            super(editText.getHandler());
        }

        /* 키보드가 숨겨지면 옵션 영역을 다시 그리도록 메시지를 보냄. */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            DebugLog.warnWithTrace(TAG, "keyboard onReceiveResult resultCode:" + resultCode);
            super.onReceiveResult(resultCode, resultData);
            // Only RESULT_HIDDEN is acted on. Earlier pending redraw messages are removed first,
            // so several hides within 200 ms lead to a single redraw.
            switch (resultCode) {
                case InputMethodManager.RESULT_HIDDEN:
                    mainHandler.removeMessages(1000);
                    mainHandler.sendMessageDelayed(mainHandler.obtainMessage(1000), 200);
                    break;
            }
        }
    }

    /**
     * Assigned in the constructor and used by KeyboardResultReceiver to delay the redraw after the
     * keyboard hides.
     */
    private final WeakHandler mainHandler;
    /**
     * Holds the manager only through a WeakReference, so queued messages do not keep it reachable.
     * When the manager is gone, messages are dropped.
     */
    static class WeakHandler extends Handler {
        WeakReference<OptionManager> ref;
        public WeakHandler(OptionManager clazz) {
            ref = new WeakReference<OptionManager>(clazz);
        }

        @Override
        public void handleMessage(Message msg) {
            OptionManager optionManager = ref.get();
            if (optionManager != null) {
                switch (msg.what) {
                    // Message 1000 redraws the option bar through invalidateContainer; other
                    // message codes are ignored.
                    case 1000:
                        optionManager.invalidateContainer();
                        break;
                }
            }
        }
    }
}
