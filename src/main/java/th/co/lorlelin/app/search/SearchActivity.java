/*
 * Screen that hosts a SearchBoardControl from its layout and hands it the keyword from the
 * "INTENT_SEARCH_KEYWORD" extra. That starts the popular-keyword load and fills the input. The
 * board ends this screen itself, with the chosen keyword as the result. Here the board is only
 * rebuilt on configuration changes and its input refocused on resume.
 */
package th.co.lorlelin.app.search;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.data.PreloadData;

import unnamed.BaseActivity;
import unnamed.AdbrixTracker;
import unnamed.DebugLog2;

public class SearchActivity extends BaseActivity {
	private static final String TAG = "SearchActivity";
	
	private SearchBoardControl boardControl = null;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		DebugLog2.debug(TAG, "onConfigurationChanged() Called");

		// Resources are updated before the layout is inflated again, so the new view tree uses the
		// new configuration. Setting the content view builds a fresh board, which also becomes
		// SearchBoardControl's active instance.
		getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.search_activity_main);

		boardControl = (SearchBoardControl) findViewById(R.id.search_board_control);

		String searchKeyword = getIntent().getStringExtra("INTENT_SEARCH_KEYWORD");
		boardControl.loadPopularSearch(SearchActivity.this, searchKeyword);

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AdbrixTracker.trackSearch();

		// When preload data fails validation, no layout is set and boardControl stays null, which
		// is why onResume checks it.
		if (!PreloadData.validatePreloadData(this)) return;

		DebugLog2.debug(TAG, "onCreate()");

		setContentView(R.layout.search_activity_main);

		boardControl = (SearchBoardControl) findViewById(R.id.search_board_control);

		String searchKeyword = getIntent().getStringExtra("INTENT_SEARCH_KEYWORD");
		boardControl.loadPopularSearch(SearchActivity.this, searchKeyword);

	}

	@Override
	public void onResume() {
		super.onResume();

		if (boardControl != null) {
			boardControl.focusEditText();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		super.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttachedFragment(Object fragment) {
		//no-op
	}
}
