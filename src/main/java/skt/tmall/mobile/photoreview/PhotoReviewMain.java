/*
 * Activity hosting three stacked views: a take-photo view, a one-photo edit view and a part-edit
 * layer, of which switchMode shows exactly one at a time. The fields mode and returnMode record
 * the current screen and where the back key leads. Three coach-mark flags are loaded from
 * preferences into the PhotoReviewDataManager singleton in onCreate, and each dismiss method sets
 * its flag true in both places. onActivityResult handles the photo selector result by loading the
 * picked bitmap and moving to the edit screen. onDestroy reports uploadReady as the activity
 * result and frees camera and bitmap resources.
 */
package skt.tmall.mobile.photoreview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.data.PreloadData;

import unnamed.PhotoReviewEffectManager;
import unnamed.PhotoReviewData2;
import unnamed.PhotoReviewDataManager;
import unnamed.AppPreferences;
import unnamed.DebugLog2;
import unnamed.ViewUtils;
import unnamed.ViewRecycler;

/**
 * 고객포토 상품평 메인 화면
 */
public class PhotoReviewMain extends Activity
{
	private static final String TAG = "PhotoReviewMain";

	private PhotoReviewTakeOne		takeOneView;
	private PhotoReviewTakeOneEdit	oneEditView;							// 한 장 정보 + 편집
	private PhotoReviewTakePartLayer		partEditLayer;							// 부분별 사진정보

	/**
	 * Current screen: 0 take photo, 1 one-photo edit, 2 part edit, matching the cases in
	 * switchMode.
	 */
	private int	mode			= 0;			// Mode to show Activity
	/**
	 * -1 only while the take screen is showing, where back leaves the activity; 0 on the other
	 * screens, where back returns to the take screen.
	 */
	private int	returnMode		= -1;



	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Returning here skips setContentView and initViews, so the view fields stay null and
		// onDestroy's null check skips releasing them.
		if (!PreloadData.validatePreloadData(this))
			return;

		DebugLog2.debug(TAG, "onCreate()");

		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout. grid_main);

		boolean inloading_state = false;
		boolean error_state = false;
		boolean showing_state = false;

		// Couch mark 표시 여부를 Shared Preferences에서 복원
		inloading_state = AppPreferences.getBoolean(  "pref_couch_mark_take_value", false);
		PhotoReviewDataManager.getInstance2().setReady(inloading_state);
		error_state = AppPreferences.getBoolean(  "pref_couch_mark_one_edit_value", false);
		PhotoReviewDataManager.getInstance2().setFailed(error_state);
		showing_state = AppPreferences.getBoolean(  "pref_couch_mark_part_edit_value", false);
		PhotoReviewDataManager.getInstance2().setCancelled(showing_state);


		// Must follow setContentView, because findViewById only finds views after the layout is
		// inflated.
		initViews();

		// finish() does not end this method; the camera check below still runs.
		if (PhotoReviewData2.getInstance().getSatisfactionOptions().isEmpty()) {
			
			finish();
		}


		try {
			// Inspects camera 0 only; frontCamera becomes true when that camera faces front and
			// the SDK is at least Gingerbread.
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(0, info);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			{
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
				{
					frontCamera = true;
				}
			}
			PhotoReviewEffectManager.getInstance().initFilterSelection(getApplicationContext());
		}
		catch(NoClassDefFoundError e) {
			e.printStackTrace();
			DebugLog2.error(TAG, "onCreate(..), NoClassDefFoundError: " + e.getLocalizedMessage());
			finish();
		}
		catch(Exception e) {
			e.printStackTrace();
			DebugLog2.error(TAG, "onCreate(..), NoClassDefFoundError: " + e.getLocalizedMessage());
			finish();
		}

	}

	/**
	 * 촬영하기 화면 Couch mark 상태를 저장. PhotoReviewDataManager + Shared Preferences
	 */
	public void dismissTakeOneCouchMark()
	{
		// Writes the flag to both the in-memory singleton and preferences, so a later onCreate
		// restores it as dismissed.
		PhotoReviewDataManager.getInstance2().setReady(true);
		AppPreferences.setBoolean("pref_couch_mark_take_value", true);
		takeOneView.hideCouchMark();
	}

	/**
	 * 사진확인 화면 Couch mark 상태를 저장. PhotoReviewDataManager + Shared Preferences
	 */
	public void dismissOneEditCouchMark()
	{
		PhotoReviewDataManager.getInstance2().setFailed(true);
		AppPreferences.setBoolean("pref_couch_mark_one_edit_value", true);
		oneEditView.hideCouchMark();
	}

	/**
	 * 부분별 사진정보 화면 Couch mark 상태를 저장. PhotoReviewDataManager + Shared Preferences
	 */
	public void dismissPartEditCouchMark()
	{
		PhotoReviewDataManager.getInstance2().setCancelled(true);
		AppPreferences.setBoolean("pref_couch_mark_part_edit_value", true);
		partEditLayer.hideCouchMark();
	}

	private boolean	frontCamera	= false;

	public boolean getFrontCamera()
	{
		return frontCamera;
	}

	@Override
	public void onBackPressed()
	{
		// A visible coach mark consumes the first back press: back only dismisses it and stays on
		// the screen.
		if (returnMode == -1) { // 촬영하기
			if (takeOneView.getCouchMarkState()) {
				dismissTakeOneCouchMark();
				return;
			}
			PhotoReviewEffectManager.getInstance().resetSelection();
			super.onBackPressed();

		} else {
			// Only the coach mark of the current screen is checked, e.g. mode 2 ignores the
			// one-edit view's mark.
			if ( (1 == mode) && (oneEditView.getCouchMarkState()) ) {
				dismissOneEditCouchMark();
				return;
			} else if ( (2 == mode) && (partEditLayer.getCouchMarkState()) ) {
				dismissPartEditCouchMark();
				return;
			}

			// returnMode is 0 here, so this goes back to the take screen and resets its selection.
			switchMode(returnMode);
		}
	}


	/**
	 * Chooses the result in onDestroy: true gives RESULT_OK, false gives RESULT_CANCELED.
	 */
	private boolean uploadReady = false;
	public void setSubmitted(boolean value) {
		submitted = value;
	}

	public boolean getSubmitted() {
		return submitted;
	}

	private boolean	submitted		= false;
	private boolean	photoPicked		= false;

	public void setPhotoPicked(boolean value) {
		photoPicked = value;
	}

	@Override
	protected void onDestroy()
	{
		// The launching intent is reused as the result data, with one of two boolean extras
		// marking the outcome.
		Intent intent = getIntent();
		if (true == uploadReady) {
			intent.putExtra("upload_ready", true);
			setResult(Activity.RESULT_OK , intent);
			uploadReady = false;
		} else if (false == uploadReady) {
			intent.putExtra("upload_not_ready", true);
			setResult(Activity.RESULT_CANCELED, intent);
		}

		// initViews assigns all three views together, so this one check covers the other two.
		if (takeOneView != null) {
			takeOneView.releaseCamera();
			partEditLayer.releaseCamera();
			oneEditView.recyclePhoto();
		}

		// Recycles resources under the whole decor view after the explicit releases above.
		ViewRecycler.recycleViews(getWindow().getDecorView());
		System.gc();

		super.onDestroy();
	}

	private void initViews()
	{
		// Each view is given this activity, through which it reaches the activity's public
		// methods.
		takeOneView = (PhotoReviewTakeOne) findViewById(R.id.camera_preview1_layer);
		takeOneView.attachToMain(this);

		oneEditView = (PhotoReviewTakeOneEdit) findViewById(R.id.preview1_capture_layer);
		oneEditView.setActivity(this);

		partEditLayer = (PhotoReviewTakePartLayer) findViewById(R.id.layoutPreviewImages);
		partEditLayer.setPhotoReviewMain(this);
	}

	/**
	 * mode에 따라서 visible, gone 처리 (서로 다른 화면 전환)
	 * @param targetMode
	 */
	public void  switchMode(int targetMode)
	{
		// mode is stored even for values other than 0 to 2, which change neither visibility nor
		// returnMode.
		mode = targetMode;
		switch (mode)
		{
			case 0 :
				takeOneView.setVisibility(View.VISIBLE);
				oneEditView.setVisibility(View.GONE);
				partEditLayer.setVisibility(View.GONE);

				returnMode = -1;

				// Clears the effect selection and the part layer so the take screen starts fresh.
				PhotoReviewEffectManager.getInstance().resetSelection();
				partEditLayer.reset();
				break;

			case 1 :
				// Edit screens re-initialise the filter selection on entry; both set returnMode to
				// 0.
				PhotoReviewEffectManager.getInstance().initFilterSelection(getApplicationContext());
				takeOneView.setVisibility(View.GONE);
				oneEditView.setVisibility(View.VISIBLE);
				partEditLayer.setVisibility(View.GONE);

				returnMode = 0;
				break;

			case 2 :
				PhotoReviewEffectManager.getInstance().initFilterSelection(getApplicationContext());
				partEditLayer.setVisibility(View.VISIBLE);
				takeOneView.setVisibility(View.GONE);
				oneEditView.setVisibility(View.GONE);

				returnMode = 0;
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Acts only when request 11 returns RESULT_OK with photo_selector_ok set to true.
		if (requestCode == 11) {
			if (resultCode == Activity.RESULT_OK) {
				if (true == data.getBooleanExtra("photo_selector_ok", false)) {
					if (mode == 0) { // 사진 한 장만

						// Proceeds only with exactly one selected entry; e.g. two entries leave
						// the screen unchanged.
						if ( PhotoReviewEffectManager.getInstance().getStickerNames().size() == 1 ) {
							this.oneEditView.loadPhotoAsync();
							try {
								// The single entry is a path, loaded as a bitmap and stored in the
								// data manager before showing the edit screen.
								String imagePath = PhotoReviewEffectManager.getInstance().getStickerNames().get(0);
								Bitmap sourceBitmap = ViewUtils.loadBitmap(getApplicationContext(), imagePath);
								PhotoReviewDataManager.getInstance2().setSecondaryBitmap(sourceBitmap);
								switchMode(1);
							} catch (OutOfMemoryError e) {
								// Out of memory shows a toast and leaves mode at 0.
								DebugLog2.errorWithException(TAG, "Fail to onActivityResult.", e);
								Toast.makeText(getApplicationContext(), R.string.app_memory_error, Toast.LENGTH_SHORT).show();
							}
						}

					} else if (2 == mode) {
						// In part-edit mode the selected photos go to the part layer and the
						// screen stays at mode 2.
						partEditLayer.applyCapturedPhotos();
					}
				}
			}
		}
	}
}
