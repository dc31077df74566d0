/*
 * Search board view that inflates its own layout, takes keyword input and returns the chosen
 * keyword to its host activity as a result. The host calls loadPopularSearch, which runs init to
 * inflate the layout and wire listeners, then fetches popular keywords. On success a two-tab pager
 * of recent and popular searches is built; otherwise a fallback layout appears. Each text change
 * in the input runs refreshRecommend, which fetches autocomplete keywords into up to ten buttons
 * with the typed part highlighted. Submitting, tapping a recommended keyword or cancelling all end
 * in closeSearchBoard, which sets the activity result and finishes the activity.
 */
package th.co.lorlelin.app.search;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import skt.tmall.mobile.view.CustomEditText;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.data.RecommendKeywordData;
import th.co.lorlelin.app.ga.GaWrapper;

import unnamed.JsonMapper;
import com.google.gson.JsonObject;
import unnamed.AlertDialogWrapper;
import unnamed.AdbrixTracker;
import unnamed.ApiHelper;
import unnamed.RakeHelper;
import unnamed.ServerHost;
import unnamed.RecentSearchFragment;
import unnamed.PopularKeywordFragment;
import unnamed.DebugLog2;

public class SearchBoardControl extends FrameLayout {

    /**
     * Host activity, set by init. closeSearchBoard, the pager setup and the request callbacks use
     * it, so init must run before any of them.
     */
    private FragmentActivity activity = null;

    /**
     * Root of the inflated search_board_main_layout; setupPager looks up the pager and tab strip
     * inside it.
     */
    View contentView;

    private CustomEditText searchEditText = null;
    private ImageButton    deleteButton   = null;
    private ImageButton    submitButton   = null;

    /**
     * Becomes true only after the popular response parses; onPopularLoaded builds the pager only
     * when it is set.
     */
    boolean       popularDataLoaded = false;
    /**
     * Popular keyword response as org.json; null until the request succeeds, and exposed through
     * getSearchDataPopular.
     */
    JSONObject    searchDataPopular;

    private ScrollView recommendScrollView = null;

    /**
     * Static reference that each constructor replaces, so it points at the most recently built
     * board.
     */
    static SearchBoardControl instance;

    public static SearchBoardControl getActiveInstance() {
        return instance;
    }

    // 추천 키워드 10개 버튼의 id.
    private final int[] keywordButtonIds = { R.id.search_recomm_word1, R.id.search_recomm_word2, R.id.search_recomm_word3, R.id.search_recomm_word4, R.id.search_recomm_word5, R.id.search_recomm_word6, R.id.search_recomm_word7,
            R.id.search_recomm_word8, R.id.search_recomm_word9, R.id.search_recomm_word10 };

    // 추천 키워드 버튼을 감싸는 레이아웃 id. 키워드가 있을 때만 보이게 한다.
    private final int[] keywordLayoutIds = { R.id.search_recomm_word_layout1, R.id.search_recomm_word_layout2, R.id.search_recomm_word_layout3, R.id.search_recomm_word_layout4, R.id.search_recomm_word_layout5, R.id.search_recomm_word_layout6, R.id.search_recomm_word_layout7,
            R.id.search_recomm_word_layout8, R.id.search_recomm_word_layout9, R.id.search_recomm_word_layout10 };

    // recommend search
    private View.OnClickListener recommendClickListener;

    /**
     * Every constructor registers this board as the active instance and creates the shared click
     * listener, which setKeywordClickListeners attaches later during init.
     */
    public SearchBoardControl(Context context) {
        super(context);
        SearchBoardControl.instance = this;
        initClickListener();
    }

    public SearchBoardControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        SearchBoardControl.instance = this;
        initClickListener();
    }

    public SearchBoardControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        SearchBoardControl.instance = this;
        initClickListener();
    }

    /**
     * Parses an autocomplete response and shows up to ten keywords on the recommend buttons,
     * coloring the part that matches the typed keyword. It runs after requestRecommendKeywords has
     * cleared every slot, so only the slots it fills become visible and enabled.
     */
    private void applyRecommendKeywords(String json, String keyword) {				
		JsonMapper jsonMapper = new JsonMapper();
		RecommendKeywordData resultData = null;

		try {
			resultData = jsonMapper.fromJson(json, RecommendKeywordData.class);
		} catch (JsonSyntaxException e) {
			// A malformed response leaves all slots in their cleared state.
			return;
		}

		if (resultData == null)	return;

		//추천 검색어가 없을때
		if (resultData.response == null || resultData.response.ac == null || resultData.response.ac.documents == null) {
			return;
		}

		//추천 검색어가 있을때
		List<RecommendKeywordData.RESPONSE.DOCUMENTS> documents = resultData.response.ac.documents;
		// Capped at ten because there are ten button and layout ids; for example, 14 documents
		// fill slots 0 to 9 and the rest are dropped.
		int size = (documents.size() >= 10) ? 10 : documents.size();

		for (int i = 0; i < size; i++) {
			RecommendKeywordData.RESPONSE.DOCUMENTS doc = documents.get(i);
			String text = doc.keyword;
			// An empty keyword leaves its slot cleared and hidden, so later slots can show while
			// that one stays blank.
			if(!TextUtils.isEmpty(text)){
				Button button = (Button) recommendScrollView.findViewById(keywordButtonIds[i]);
				if (button != null) {
					button.setEnabled(true);
					int fromIdx = -1;
					
					// The search ignores case. With no match value the last occurrence is used,
					// otherwise the first. For text "Red Case red" and keyword "red", lastIndexOf
					// gives 9 and indexOf gives 0.
					if(TextUtils.isEmpty(doc.match)){
						fromIdx = text.toLowerCase().lastIndexOf(keyword.toLowerCase());
					}else{
						fromIdx = text.toLowerCase().indexOf(keyword.toLowerCase());
					}
					
					if(fromIdx == -1){
						button.setText(text);
					} else{
						//keyword와 동일한 부분은 텍스트 색상을 빨간색으로
						int keyWordLength = keyword.length();
						SpannableStringBuilder spanbuilder = new SpannableStringBuilder(text);
						ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#f03142"));
						// The span covers the keyword's length from the found index. With text
						// "phone case" and keyword "case", fromIdx is 6 and characters 6 to 9 turn
						// red.
						spanbuilder.setSpan(colorSpan, fromIdx , keyWordLength + fromIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						button.setText(spanbuilder);
					}
				}
				// The wrapping layout is shown for every non-empty keyword, even when the button
				// itself is not found.
				View layout = recommendScrollView.findViewById(keywordLayoutIds[i]);
				if (layout != null) {
					layout.setVisibility(VISIBLE);
				}
				
			}
		}

    }

    /**
     * 키보드 숨기기 (view가 null이면 검색어 입력창 기준)
     */
    public void hideKeyboard(View view) {
        // With a null argument the input field is used. Nothing happens if neither view exists or
        // the view has no context.
        View targetView = view == null ? searchEditText : view;
        if (targetView != null) {
            Context context = targetView.getContext();
            if (context != null) {
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Returns the keyword to the host and closes the screen; the cancel buttons pass null, so
     * searchValue is then null. Focus is cleared and the keyboard hidden first, and the result is
     * set before finish so it is delivered with the closing activity.
     */
    public synchronized void closeSearchBoard(String recentSearch) {
        DebugLog2.debug("my11-SearchBoardControl", "closeSearchBoard");
        String submitKeyword = recentSearch;
        searchEditText.clearFocus();
        hideKeyboard(searchEditText);

        Intent intent = new Intent();
        // The type is always SearchType.TEXT's value, whichever path led here.
        intent.putExtra("searchType", SearchType.TEXT.getValue());
        intent.putExtra("searchValue", submitKeyword);
        activity.setResult(Activity.RESULT_OK, intent);

        this.activity.finish();

        GaWrapper.getInstance().popScreen();
    }

    /**
     * Entry point for the host activity. init must run first because the callbacks below touch the
     * views it inflates. The keyword becomes the input's initial text.
     */
    public void loadPopularSearch(FragmentActivity activity, String hintKeyword) {
        init(activity, hintKeyword);

        String url = ServerHost.resolveUrlWithContext("URL_SEARCH_POPULAR", getContext());

        ApiHelper apiHelper = ApiHelper.getInstance();
        // The request runs asynchronously and its callbacks may arrive after the board has left
        // the screen, hence the context and parent checks.
        apiHelper.getTopKeyword(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (getContext() == null) {
                    return;
                }

                if (response.isSuccessful()) {
                    try {
                        JsonObject resultObj = response.body();
                        // The Gson body is re-serialized and parsed as an org.json JSONObject. A
                        // parse failure shows the fallback instead of the pager.
                        searchDataPopular = new JSONObject(resultObj.toString());
                        popularDataLoaded = true;
                        onPopularLoaded();
                    } catch (JSONException e) {
                        showPopularFallback();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network errors are reported to Crashlytics before the fallback is shown.
                Crashlytics.logException(t);
                if (getContext() != null) {
                    showPopularFallback();
                }
            }
        });
    }

    /**
     * Swaps the loading layout for the fallback layout; skipped when the board has no parent.
     */
    public void showPopularFallback() {
        if (getParent() != null) {
            findViewById(R.id.search_tab_pager_loading_layout).setVisibility(View.GONE);
            findViewById(R.id.search_tab_pager_fallback_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the pager once the popular data is in, hiding the loading layout first. Does nothing
     * if the data is not loaded or the board has no parent.
     */
    public void onPopularLoaded() {
        // 리스트가 로드가 완료되었을 때 호출됨.
        if (popularDataLoaded && getParent() != null) {
            // 로딩바 감춤
            findViewById(R.id.search_tab_pager_loading_layout).setVisibility(View.GONE);
            setupPager();
        }
    }

    public JSONObject getSearchDataPopular() {
        return searchDataPopular;
    }

    /**
     * Builds the single listener shared by all ten recommend buttons.
     */
    private void initClickListener() {
        this.recommendClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if(!(v instanceof TextView)) return;
            	
            	// The tag is the slot index 0 to 9 set in setKeywordClickListeners; only views
            	// tagged there reach this cast.
            	String position = Integer.toString((Integer)v.getTag());
                String keyword = ((TextView) v).getText().toString().trim();

                if (keyword.length() > 0) {
                    GaWrapper.getInstance().sendClick("Search", "Recommend>Keywords");

                    // The reported count is the number of button slots, so it is "10" however many
                    // keywords the response held.
                    String keywordsResultCount = "0";
                    if (keywordButtonIds != null) {
                        keywordsResultCount = Integer.toString(keywordButtonIds.length);
                    }
                    String searchTerm = searchEditText.getText().toString();
                    // Rake event 6 carries the chosen keyword, the current input text, the slot
                    // count and the slot index. The search then uses the clicked keyword, not the
                    // typed text.
                    RakeHelper.getInstance().sendEvent(6, keyword, searchTerm, keywordsResultCount, position);
                    performSearch(v, keyword);
                }
            }
        };
    }

    /**
     * Initialize the shared search board part of views
     *
     * @param activity
     * @param hintKeyword
     */
    protected void init(FragmentActivity activity, String hintKeyword) {

        // Must be called with a live activity before the other methods. The steps run in order
        // because each later one uses views found in step 2.
        this.activity = activity;

        // 1. 검색화면 Inflation
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so addView supplies layout params that make it fill this
        // board.
        contentView = inflater.inflate(R.layout.search_board_main_layout, null);
        addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 2. 뷰 컴포넌트 찾기
        searchEditText = (CustomEditText) contentView.findViewById(R.id.search_category_edt);
        deleteButton = (ImageButton) contentView.findViewById(R.id.search_category_delete_ibtn);
        submitButton = (ImageButton) contentView.findViewById(R.id.search_category_search_ibtn);

        // These lookups are not null-checked, so the layout must contain both cancel buttons.
        View btnKeyboardCancel = contentView.findViewById(R.id.search_btn_cancel_text);
        View btnSearchCancel = contentView.findViewById(R.id.btn_search_cancel);
        recommendScrollView = (ScrollView) contentView.findViewById(R.id.search_recommand_scrollview);

        // 3. 키보드 내리기 버튼 클릭
        btnKeyboardCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog2.debug("my11-SearchBoardControl", "btnKeyboardCancel onClick");
                // 검색화면 닫기.
                closeSearchBoard(null);
            }
        });

        // Both cancel buttons close the board with a null keyword.
        btnSearchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearchBoard(null);
            }
        });


        // recommend keyword button listener(10개)
        setKeywordClickListeners();

        // bindListeners uses the Activity for string resources and for the recommend refresh.
        bindListeners((Activity) activity, hintKeyword);

        // 4. 검색어 입력창에 포커스.
        focusEditText();
    }

    /**
     * Tags each recommend button with its slot index and attaches the shared listener; buttons
     * that are not found are skipped.
     */
    private void setKeywordClickListeners() {
        for (int i = 0; i < keywordButtonIds.length; i++) {
            View button = recommendScrollView.findViewById(keywordButtonIds[i]);

            if (button != null) {
                button.setTag(i);	//키워드 순위
                button.setOnClickListener(recommendClickListener);
            }
        }
    }

    /**
     * Wires the input's delete, submit, key, back, focus, text and touch handlers, then applies
     * the hint keyword. The hint is set after the text watcher is added, so setting it also shows
     * the delete button and requests recommendations.
     */
    protected void bindListeners(final Activity activity, String hintKeyword) {
        //삭제 버튼
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog2.debug("my11-SearchBoardControl", "onClick delete");
                // Clearing the text triggers the text watcher, which hides the delete button and
                // the recommend list.
                searchEditText.setText("");
                if (!searchEditText.isFocused()) {
                    searchEditText.requestFocus();
                }
                GaWrapper.getInstance().sendClick("Search bar", "Delete keyword");
            }
        });

        //돋보기 버튼
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input still goes to performSearch, which shows the blank-search alert;
                // only non-empty input sends Rake event 5.
                if (searchEditText != null) {
                    String searchTerm = searchEditText.getText().toString();
                    if (!TextUtils.isEmpty(searchTerm)){
                        RakeHelper.getInstance().sendEvent(5, searchTerm);
                    }
                    performSearch(v, searchTerm);
                }
            }
        });

        submitButton.setContentDescription(activity.getString(R.string.ac_accessibility_btn_search));

        // 5. 검색어입력창
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // The Enter and search keys act like the submit button.
        searchEditText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                DebugLog2.debug("my11-SearchBoardControl", "onKey keyCode: " + keyCode);

                switch (keyCode) {
                    case KeyEvent.KEYCODE_SEARCH:
                    case KeyEvent.KEYCODE_ENTER:
                        // Only key up triggers the search, so one press searches once. Key down
                        // returns false and is left to default handling.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            String searchTerm = searchEditText.getText().toString();
                            if (!TextUtils.isEmpty(searchTerm)){
                                RakeHelper.getInstance().sendEvent(5, searchTerm);
                            }
                            performSearch(v, searchTerm);
                            return true;
                        }
                        break;
                }

                return false;
            }
        });

        searchEditText.setListener(new CustomEditText.OnBackKeyPreImeListener() {
            @Override
            public void onBackKeyPreIme(CustomEditText editText) {
                DebugLog2.debug("my11-SearchBoardControl", "onBackKeyPreIme");
                // Back before the IME clears focus, which hides the cursor through the focus
                // listener below.
                editText.clearFocus();
            }
        });

        searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    searchEditText.setCursorVisible(false);
                } else {
                    searchEditText.setCursorVisible(true);
                }
            }
        });

        // 6. searchEditText에 리스너 등록.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text drives both the delete button and the recommendations, so input
                // of only spaces counts as empty.
                if (searchEditText == null)
                    return;
                String keyword = searchEditText.getText().toString().trim();

                // Display remove button when there's any text input
                if (deleteButton != null) {
                    deleteButton.setVisibility(keyword.length() > 0 ? VISIBLE : GONE);
                }

                // hide recommend layout when there's no text input
                if ("".equals(keyword)) {
                    // Empty input hides the whole recommend list without a request. Non-empty
                    // input goes to refreshRecommend, which shows the list again.
                    recommendScrollView.setVisibility(GONE);
                } else {
                    // Recommend keyword API
                    refreshRecommend(activity, keyword);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence custom, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int count) {
            }
        });

        //7. 힌트키워드가 아무것도 없으면 X버튼 숨김.
        if (hintKeyword != null && !"".equals(hintKeyword)) {
            // Setting a non-empty hint runs afterTextChanged, which shows the delete button and
            // requests recommendations for it.
            searchEditText.setText(hintKeyword);
        } else {
            // Without a hint the watcher never runs, so the delete button is hidden here.
            deleteButton.setVisibility(View.GONE);
        }

        // focus 관련
        searchEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    DebugLog2.debug("my11-SearchBoardControl", "onTouch ACTION_UP");

                    if (!searchEditText.isFocused()) {
                        searchEditText.requestFocus();
                    }
                }
                // Returning false lets the EditText still process the touch itself.
                return false;
            }
        });
    }

    /**
     * Builds the recent/popular pager with 4000 pages and starts at page 2000, leaving 2000 pages
     * on either side. Even pages are the recent tab and odd pages the popular tab.
     */
    public void setupPager() {
        ViewPager pager = (ViewPager) contentView.findViewById(R.id.search_tab_pager);
        // Keeps one page on each side of the current page alive.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(new SearchPagerAdapter(activity.getSupportFragmentManager(), 2));
        // 2000 % 2 = 0, so the first page shown is the recent tab, matching the screen name set
        // below.
        pager.setCurrentItem(2000, false);

        GaWrapper.getInstance().setScreenName("Search/RecentSearch");

        SearchPagerSlidingTabStrip tabStrip = (SearchPagerSlidingTabStrip) contentView.findViewById(R.id.search_tab_pager_tabstrip);
        // The tab strip gets the same start page and a real count of 2, matching the adapter's
        // group size.
        tabStrip.setPreviousPosition(2000);
        tabStrip.setRealViewPagerCount(2);
        tabStrip.setSearchBoardControl(this);
        tabStrip.setViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                String ga = "";
                // Position parity picks the tab: page 2001 is popular and page 2002 is recent.
                // Each choice sends its own Adbrix, GA screen and Rake event (1 for recent, 2 for
                // popular).
                if (position % 2 == 0) {
                    AdbrixTracker.trackRecentSearch();
                    ga = "Search/RecentSearch";
                    RakeHelper.getInstance().sendEvent(1);
                } else {
                    AdbrixTracker.trackPopularSearch();
                    ga = "Search/PopularSearch";
                    RakeHelper.getInstance().sendEvent(2);
                }
                GaWrapper.getInstance().setScreenName(ga);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // 키보드 포커스
    public void focusEditText() {
        // Requests focus only when the field exists and is unfocused, so calling it before init
        // does nothing.
        if (searchEditText != null && (!searchEditText.isFocused())) {
            searchEditText.requestFocus();
        }
    }

    /*
     * Request the related keywords
     *
     * @param keyword for which to search the related keywords
     */
    private void requestRecommendKeywords(String keyword) {

        // Null or blank keywords are logged and dropped without a request.
        if (keyword == null || keyword.trim().length() < 1) {
            DebugLog2.error("my11-SearchBoardControl", "requestRelatedRecommendKeywords(String keyword), keyword is either NULL or empty");
            return;
        }

        DebugLog2.debug("my11-SearchBoardControl", "requestRelatedRecommendKeywords(" + keyword + ")");

        // The trimmed keyword is URL-encoded into the Q parameter; for example, "red shoes"
        // becomes "?Q=red%20shoes".
        String urlRequest = ServerHost.resolveUrl("recommendKeyword") + "?Q=" + Uri.encode(keyword.trim());
        DebugLog2.debug("my11-SearchBoardControl", "url: " + urlRequest);

        ApiHelper apiHelper = ApiHelper.getInstance();
        // The keyword as passed in is captured for highlighting in the callback.
        final String _keyword = keyword;
        apiHelper.getAutoCompleteSearch(urlRequest).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Responses that arrive once the activity is finishing are ignored, leaving the
                // slots untouched.
                if (activity == null || activity.isFinishing()) {
                    DebugLog2.error("my11-SearchBoardControl", "Cancel update recommend keywords. activity: " + activity);
                    return;
                }

                //화면 초기화.
                for (int i = 0; i < keywordButtonIds.length; i++) {
                    // Every slot is cleared and hidden first, so keywords from the previous
                    // response never linger when the new one has fewer.
                    Button button = (Button) recommendScrollView.findViewById(keywordButtonIds[i]);
                    if (button != null) {
                        button.setText("");
                        button.setEnabled(false);
                    }
                    
                    View layout = recommendScrollView.findViewById(keywordLayoutIds[i]);
                    if (layout != null) {
                        layout.setVisibility(INVISIBLE);
                    }
                }                
                
                JsonObject resultObj = null;
                // A null body leaves all slots cleared.
                if ((resultObj = response.body()) != null) {
                    applyRecommendKeywords(resultObj.toString(), _keyword);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Failures are only logged; the slots keep the previous response's keywords.
                DebugLog2.error("my11-SearchBoardControl", "error message: " + t.getMessage());
            }
        });

    }

    /*
       * Refresh recommend
       *
       * @param context
       * @param keyword
       */
    public void refreshRecommend(Context context, String keyword) {
        // Does nothing once the activity is gone. A non-blank keyword shows the list and starts a
        // request. Blank input clears the ten slots but leaves the list's visibility unchanged.
        if (activity == null || activity.isFinishing()) {
            DebugLog2.error("my11-SearchBoardControl", "Cancel refresh recommend view. activity: " + activity);

            return;
        }

        if (keyword != null && keyword.trim().length() > 0) {
            DebugLog2.debug("my11-SearchBoardControl", "recommend valid keyword: " + keyword);

            recommendScrollView.setVisibility(VISIBLE);
            
            requestRecommendKeywords(keyword);
        } else {
            DebugLog2.debug("my11-SearchBoardControl", "recommend invalid  keyword: " + keyword);

            for (int i = 0; i < keywordButtonIds.length; i++) {
                Button button = (Button) recommendScrollView.findViewById(keywordButtonIds[i]);
                if (button != null) {
                    String content = "";
                    button.setText(content);
                	button.setEnabled(false);
                }
                
                View layout = recommendScrollView.findViewById(keywordLayoutIds[i]);
                if (layout != null) {
                	layout.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Closes the search board with the keyword as result,
     * or shows an alert when the keyword is blank
     *
     * @param view    the view clicked, only logged
     * @param keyword for completing the search
     */
    public void performSearch(View view, String keyword) {
        DebugLog2.debug("my11-SearchBoardControl", "search keyword: " + keyword + " view: " + view);

        // Trimming first means "  " counts as blank and gets the alert, while "  tv " closes the
        // board with "tv".
        if (keyword != null)
            keyword = keyword.trim();
        if (keyword == null || keyword.length() <= 0) {
            // No dialog is shown on a missing or finishing activity.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            AlertDialogWrapper alertDialog = new AlertDialogWrapper(activity, R.string.alert_dlg_blank_search_title);
            alertDialog.setButton(R.string.alert_dlg_btn_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            alertDialog.show(activity);
            return;
        }
        
        closeSearchBoard(keyword);
    }

    /**
     * Pager adapter whose pages repeat in groups of groupSize; getItem maps each position to a tab
     * by its remainder.
     */
    public class SearchPagerAdapter extends FragmentStatePagerAdapter {

        int groupSize;

        public SearchPagerAdapter(FragmentManager fm, int groupSize) {
            super(fm);
            this.groupSize = groupSize;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only position 0 gets the recent title; every other position returns the popular
            // title.
            if (position == 0) {
                return getResources().getString(R.string.search_tap_recent_title);
            } else {
                return getResources().getString(R.string.search_tap_popular_title);
            }
        }

        @Override
        public int getCount() {
            // With groupSize 2 this gives 4000 pages.
            return groupSize * 2000;
        }


        @Override
        public Fragment getItem(int position) {
            int sectionNumber = position % groupSize;

            // The first ten positions get empty fragments; setupPager starts at 2000, far from
            // them.
            if (position < 10) {
                return new Fragment();

            } else if (sectionNumber == 0) {
                // Remainder 0 is the recent tab, e.g. 2000 % 2 = 0. The position string and the
                // remainder are passed to the fragment.
                return RecentSearchFragment.newInstance(String.valueOf(position), sectionNumber);

            } else if (sectionNumber == groupSize - 1) {
                // The last remainder is the popular tab; with groupSize 2 that is every odd
                // position, e.g. 2001.
                return PopularKeywordFragment.newInstance(String.valueOf(position), sectionNumber);

            }

            return null;

        }

    }

}
