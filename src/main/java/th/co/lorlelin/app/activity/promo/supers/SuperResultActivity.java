/*
 * Shows the result of a prize game round in a GameResultFragment3, built from the issue response,
 * prize info and score count passed as intent extras. The three values are written to the saved
 * state and read back from it on recreation, and the fragment is added only on a fresh start. Back
 * always returns to SuperIntroActivity.
 */
package th.co.lorlelin.app.activity.promo.supers;

import android.content.Intent;
import android.os.Bundle;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.models.shake.GamePrizeInfo;
import th.co.lorlelin.app.models.shake.GamePrizeIssueResponse;

import unnamed.BaseUpdateActivity;
import unnamed.DataBindingUtil;
import unnamed.GameResultFragment3;

public class SuperResultActivity extends BaseUpdateActivity {

	private GamePrizeIssueResponse issueResponse;
	/**
	 * Stays 0 when neither the saved state nor the intent carries SCORE_COUNT.
	 */
	private Integer scoreCount = 0;
	private GamePrizeInfo prizeInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DataBindingUtil.setContentView(this, R.layout.activity_super_result);

		// Saved state takes precedence over the intent; any key missing there leaves its field at
		// the default.
		if (savedInstanceState != null) {
	        if (savedInstanceState.containsKey("EXTRA_RESULT")) {
	        	this.issueResponse = savedInstanceState.getParcelable("EXTRA_RESULT");
	        }
	        
	        if (savedInstanceState.containsKey("SCORE_COUNT")) {
	        	this.scoreCount = savedInstanceState.getInt("SCORE_COUNT");
	        }
			
			if (savedInstanceState.containsKey("PRIZE_INFO")) {
				this.prizeInfo = savedInstanceState.getParcelable("PRIZE_INFO");
			}
		}
		else {
			Intent intent = getIntent();
			
	        if (intent.hasExtra("EXTRA_RESULT")) {
	        	this.issueResponse = intent.getParcelableExtra("EXTRA_RESULT");
	        }
	        
	        if (intent.hasExtra("SCORE_COUNT")) {
	        	this.scoreCount = intent.getIntExtra("SCORE_COUNT", 0);
	        }
			
			if (intent.hasExtra("PRIZE_INFO")) {
				this.prizeInfo = intent.getParcelableExtra("PRIZE_INFO");
			}

			// Missing extras reach the fragment as null, or as 0 for the score.
			replaceFragment(GameResultFragment3.newInstance(this.issueResponse, this.prizeInfo, this.scoreCount), true);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		 super.onSaveInstanceState(outState);
		
		if (this.issueResponse != null) {
			outState.putParcelable("EXTRA_RESULT", this.issueResponse);
		}
		
		// Always true, since scoreCount starts at 0 and is only ever assigned int values.
		if (this.scoreCount != null) {
			outState.putInt("SCORE_COUNT", this.scoreCount);
		}

		if (this.prizeInfo != null) {
			outState.putParcelable("PRIZE_INFO", this.prizeInfo);
		}
	}
	
	@Override
	public Integer getContainerId() {
		return R.id.frame_container;
	}

	@Override
	public void onBackPressed() {
		returnToIntro(true);
	}

	/**
	 * With true, a new SuperIntroActivity is started before this one finishes; with false, this
	 * activity just finishes.
	 */
	public void returnToIntro(boolean showHomePage) {
		if (showHomePage) {
			startActivity(new Intent(SuperResultActivity.this, SuperIntroActivity.class));
		}
		
		finish();
	}

}
