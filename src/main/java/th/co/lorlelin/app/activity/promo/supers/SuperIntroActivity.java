/*
 * Shows the intro screen of a prize game. On creation it asks GameApiHelper for prize info for the
 * current member, decrypts the reply with AesCipher, parses it into a GamePrizeInfoResponse,
 * prefetches its images with Picasso and puts a GameHomeFragment in the container. While the
 * request runs the progress dialog is shown, and a failure shows the network error view instead;
 * reload repeats the whole request. The destroyed flag, set in onDestroy, keeps late callbacks
 * from touching views once the activity is gone. Back navigation pops the fragment back stack
 * while more than one entry remains, then finishes the activity.
 */
package th.co.lorlelin.app.activity.promo.supers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;

import org.json.JSONObject;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.models.shake.GameEncryptResponse;
import th.co.lorlelin.app.models.shake.GamePrizeInfo;
import th.co.lorlelin.app.models.shake.GamePrizeInfoResponse;

import unnamed.AesCipher;
import unnamed.ApiHelper;
import unnamed.AuthenticationHelper;
import unnamed.BaseUpdateActivity;
import unnamed.DataBindingUtil;
import unnamed.DebugLog2;
import unnamed.GameApiHelper;
import unnamed.GameHomeFragment;
import unnamed.NetworkErrorBinding;
import unnamed.RetryListener;

public class SuperIntroActivity extends BaseUpdateActivity implements RetryListener {

	public GamePrizeInfoResponse prizeInfo;
	public GameApiHelper gameApi;
	/**
	 * Captured when loadPrizeInfo starts and read only on success, so the time handed to
	 * GameHomeFragment is the moment the request was sent, not when the reply arrived.
	 */
	public Calendar calendar;
	public NetworkErrorBinding binding;
	/**
	 * Checked in both callbacks because the request can finish after the activity has been
	 * destroyed; only view updates are skipped, while logging still happens.
	 */
	private boolean destroyed = false;

	public static void start(Activity activity){
		activity.startActivity(new Intent(activity, SuperIntroActivity.class));
	}

	/**
	 * Toggles binding.imageView, the same view setupBackButton makes clickable; false uses GONE,
	 * so the view also gives up its layout space.
	 */
	public void setProgressVisible(boolean visible){
		if(visible){
			binding.imageView.setVisibility(View.VISIBLE);
		} else {
			binding.imageView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		binding = DataBindingUtil.setContentView(this, R.layout.activity_super_intro);

		setupInterface();
		setupBackButton();
		// This also runs again from reload. Each call builds a new GameApiHelper and Calendar
		// and sends a fresh request.
		loadPrizeInfo();
    }
	
	@Override
	public void onDestroy(){
		destroyed = true;
		super.onDestroy();
	}
	
	@Override
	public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		
		popFragment();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AuthenticationHelper.resumePendingLogin();
    }
	
	@Override
	public Integer getContainerId() {
		return R.id.frame_container;
	}

	@Override
    public void reload() {
        loadPrizeInfo();
    }

	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		// Pops only while more than one entry exists, so the bottom entry is never popped; at one
		// or zero entries the activity finishes instead.
		if (fm.getBackStackEntryCount() > 1) {
			fm.popBackStack();
		}
		else {
			finish();
		}
	}
	
	private void setupBackButton(){
		// Uses the same rule as onBackPressed, so the on-screen button and the system back key
		// behave alike.
		binding.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentManager fm = getSupportFragmentManager();
				if (fm.getBackStackEntryCount() > 1) {
					fm.popBackStack();
				}
				else {
					finish();
				}
			}
		});
		// The view starts out visible as soon as the listener is attached.
		setProgressVisible(true);
	}
	
	private void loadPrizeInfo() {
		showProgressDialog();

		gameApi = new GameApiHelper();
		calendar = Calendar.getInstance();
		JSONObject memberInfo = PreloadData.getInstance().getMemberInfo();
		// memNo is read only if member info exists and has that key; otherwise null is passed to
		// getPrizeInfo.
		String memberNo = (memberInfo == null || !memberInfo.has("memNo") ? null : memberInfo.optString("memNo"));
		// The request runs on the io scheduler and both callbacks run on the main thread, which
		// lets them update views directly.
		gameApi.getPrizeInfo(memberNo)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SingleObserver<GameEncryptResponse>() {
					@Override
					public void onSuccess(GameEncryptResponse response) {
						try {
							if (!destroyed) {
								hideProgressDialog();
								binding.networkErrorView.setVisibility(View.GONE);
								AesCipher aesCipher = new AesCipher();
								// The payload in response.data is decrypted first, then parsed
								// with the Gson held by ApiHelper's Retrofit. Any exception from
								// decrypting, parsing or prefetching lands in the catch below and
								// shows the error view.
								prizeInfo = ApiHelper.getInstance().getRetrofit().getGson().fromJson(aesCipher.decrypt(response.data), GamePrizeInfoResponse.class);
								preloadImages(prizeInfo);
								// The fragment gets the parsed prize info and the request time in
								// milliseconds.
								replaceFragment(GameHomeFragment.newInstance(prizeInfo, calendar.getTimeInMillis()), true);
							}
						} catch (Exception e) {
							DebugLog2.error("SuperIntroActivity", "onResponse: " + e.getMessage());
							Crashlytics.logException(e);
							if (!destroyed) {
								hideProgressDialog();
								binding.networkErrorView.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onError(Throwable e) {
						// A failed request never reaches the parsing step; it only logs, hides the
						// dialog and shows the error view.
						Crashlytics.logException(e);
						if (!destroyed) {
							hideProgressDialog();
							binding.networkErrorView.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onSubscribe(Disposable disposable) {

					}
				});
	}

	private void preloadImages(GamePrizeInfoResponse prizeInfo) {
		// Starts three fetches per prize, so a list of 4 prizes starts 12 fetches. A null list or
		// a null etc object throws, which the caller's catch turns into the error view.
		for (GamePrizeInfo prize : prizeInfo.gamePrizeInfoList) {
			Picasso.with(this).load(prize.przImageUrl).fetch();
			Picasso.with(this).load(prize.etc.couponImg).fetch();
			Picasso.with(this).load(prize.etc.congratImg).fetch();
		}
	}

	/**
	 * Returns the helper from the latest loadPrizeInfo call; a new one replaces it on each reload.
	 */
	public GameApiHelper getGameApi() {
		return gameApi;
	}

	private void setupInterface(){
		binding.networkErrorView.setInterface(this);
	}
	
}
