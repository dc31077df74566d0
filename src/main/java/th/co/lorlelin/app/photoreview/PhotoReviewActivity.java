/*
 * Runs a review form where the user picks a satisfaction rating from options supplied at runtime,
 * writes text within configured length bounds and attaches photos chosen in a separate picker
 * screen, then posts everything as one multipart request. Photos live in the
 * PhotoReviewDataManager bitmap list, which the adapter shows and the picker changes; form
 * settings come from the PhotoReviewData2 singleton. onCreate binds views, then checks camera and
 * storage permissions and opens the picker, either at once or from onRequestPermissionsResult once
 * both are granted. The upload runs in an AsyncTask whose listener passes progress through a
 * Handler to the views, and onDestroy clears the shared singletons.
 */
package th.co.lorlelin.app.photoreview;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import skt.tmall.mobile.photoreview.PhotoReviewHorizontalListView;
import skt.tmall.mobile.photoreview.PhotoReviewMain;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.ga.GaWrapper;

import unnamed.AdbrixTracker;
import unnamed.AlertDialogWrapper;
import unnamed.CharRepeatChecker;
import unnamed.DebugLog;
import unnamed.DebugLog2;
import unnamed.HBComponentManager;
import unnamed.HiddenItem;
import unnamed.MultipartUploader;
import unnamed.MultipartUploader.UploadListener;
import unnamed.DimenUtil;
import unnamed.PermissionHelper;
import unnamed.PhotoReviewAdapter;
import unnamed.PhotoReviewBaseActivity;
import unnamed.PhotoReviewEffectManager;
import unnamed.PhotoReviewData2;
import unnamed.PhotoReviewDataManager;
import unnamed.SatisfactionOption;
import unnamed.AppPreferences;
import unnamed.ViewRecycler;

public class PhotoReviewActivity extends PhotoReviewBaseActivity implements OnClickListener, OnFocusChangeListener {
	private PhotoReviewHorizontalListView photoList;
	private TextView addPhotoText;
	private EditText reviewEditText;
	private TextView cancelText;
	private TextView submitText;
	private PhotoReviewAdapter photoAdapter;
	private RatingBar ratingBar;
	/**
	 * Holds the value of the satisfaction option matched in the rating listener and is sent as the
	 * satisfaction parameter; it stays 0 until that listener runs.
	 */
	private int rating = 0;
	/**
	 * Copied from the edit text only after every submit check passes, then read by the background
	 * upload, so later typing does not change what is sent.
	 */
	private String reviewText = "";

	private Activity activity;

	/**
	 * Static, so it is shared by every instance and lets ensureInitialized do its setup once per
	 * process, not once per launch.
	 */
	static boolean memoryChecked;

	/**
	 * Created in startLoad but executed only from onRequestPermissionsResult; onLoadFinished sets
	 * it back to null.
	 */
	private PhotoLoadTask loadTask = null;

	private ViewGroup uploadProgressLayout;
	private TextView uploadStatusLabel;
	private TextView uploadPercentText;
	private ProgressBar uploadProgressBar;

	private ViewGroup resultLayout;
	private TextView resultMessageView;
	private Button resultButton;

	private UploadListener uploadListener;
	private Handler progressHandler;

	private ViewGroup tipLayout;
	private Button tipCloseButton;

	/**
	 * Blocks a second upload and the back key while a request is in flight; set in uploadReview
	 * and cleared in onUploadFinished.
	 */
	private boolean uploading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the one-time setup is done before the base activity
		// builds its layout.
		ensureInitialized();
		super.onCreate(savedInstanceState);
		AdbrixTracker.trackProductReview();
		// When PreloadData rejects the current state, setup stops here: no view is bound and no
		// listener is set.
		if (!PreloadData.validatePreloadData(this)) {
			return;
		}
		DebugLog2.debug("11st-PhotoReviewActivity", "onCreate()");

		activity = this;

		// Empties the shared list left from an earlier session before the adapter wraps it, so the
		// adapter starts empty and shares the list the picker fills.
		if (!PhotoReviewDataManager.getInstance2().getBitmapList().isEmpty()) {
			PhotoReviewDataManager.getInstance2().getBitmapList().clear();
		}
		addPhotoText = (TextView)findViewById(R.id.photo_add_btn);
		addPhotoText.setOnClickListener(this);
		reviewEditText = (EditText)findViewById(R.id.et_photo_review_text);

		// A length filter is added only for a positive maximum; zero or a negative value leaves
		// the text unbounded.
		if (PhotoReviewData2.getInstance().getContentMax() > 0) {
			reviewEditText.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(PhotoReviewData2.getInstance().getContentMax()) });
		}
		// On touch-down the parent is told not to intercept, so the multi-line field can scroll
		// inside a scrolling parent; returning false lets the EditText still handle the touch for
		// focus and cursor.
		reviewEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK){
					case MotionEvent.ACTION_DOWN:
						v.getParent().requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
				}
				return false;
			}
		});
		photoList = (PhotoReviewHorizontalListView)findViewById(R.id.photos_scroll);

		photoAdapter = new PhotoReviewAdapter(this, R.layout.photo_review_list_item, PhotoReviewDataManager.getInstance2().getBitmapList());
		photoList.setAdapter(photoAdapter);

		// The header image and the close text both lead to the same exit handling in onClick.
		getHeaderImage().setOnClickListener(this);

		cancelText = (TextView)findViewById(R.id.btn_close_photo_review);
		cancelText.setOnClickListener(this);
		submitText = (TextView)findViewById(R.id.btn_submit_photo_review);
		submitText.setOnClickListener(this);

		// These run before startLoad because checkPermissionsThenLaunch may call initViews at
		// once, and that reads tipLayout, which initUploadViews binds.
		initRatingBar();
		initReviewFields();
		initUploadViews();
		startLoad();

		PhotoReviewEffectManager.getInstance().initFilter(getApplicationContext());
		if (PhotoReviewEffectManager.getInstance().getColors().isEmpty()) {
			PhotoReviewEffectManager.getInstance().initColors();
		}

		// Copies three stored preference flags into the data manager.
		loadCouchMarkPrefs();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only this request code is handled; when the camera and storage checks pass, initViews
		// shows the tip or opens the picker, and the load task is run if it exists and is not
		// running.
		if (requestCode == 124) {
			boolean bPermission = grantResults.length > 0;
			// Stops at the first denied camera or storage permission, so later permissions go
			// unreported; other permissions are skipped and never change the result. An empty
			// result array, as from an interrupted request, counts as not granted.
			for (int i = 0; i < permissions.length && bPermission; i++) {
				String permission = permissions[i];
				boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;

				String permissionStr = granted ? "Allow" : "Disallow";

				if (permission.equals(Manifest.permission.CAMERA)) {
					GaWrapper.getInstance().sendEventWithScreen("PhotoReview", "Permission", permissionStr, "CameraPermission");
				}
				else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					GaWrapper.getInstance().sendEventWithScreen("PhotoReview", "Permission", permissionStr, "StoragePermission");
				}
				else {
					continue;
				}
				bPermission = granted;
			}

			if (bPermission) {
				initViews();
				if (loadTask != null && loadTask.getStatus() != Status.RUNNING) {
					loadTask.execute();
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
			case R.id.et_photo_review_text:
				break;
		}
	}

    @Override
    public void onResult(Object in){
    }

	@Override
	public void onBackPressed() {
		// During an upload the back key only shows a toast; otherwise any photo or typed text asks
		// for confirmation before leaving.
		if (uploading) {
			Toast.makeText(this, getResources().getString(R.string.photo_review_upload_cancelled_message), Toast.LENGTH_SHORT).show();
		} else if (hasUnsavedContent()) {
			showExitDialog();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onDestroy() {
		// A running load is cancelled first, then the shared singletons are reset so the next
		// launch starts empty; views are recycled before super.onDestroy.
		if (loadTask != null && loadTask.getStatus() == Status.RUNNING)
			loadTask.cancel(true);
		PhotoReviewDataManager.getInstance2().clearData();
		PhotoReviewEffectManager.getInstance().clearAll();
		PhotoReviewDataManager.getInstance2().clearPrevUrl(getApplicationContext());
		PhotoReviewData2.getInstance().clear();

		ViewRecycler.recycleViews(getWindow().getDecorView());

		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the picker opened in initViews; only when the data manager reports a
		// change is the list refreshed, the flag reset, its progress dismissed and the add button
		// re-checked.
		if (requestCode == 0 && true == PhotoReviewDataManager.getInstance2().isChanged()) {
			showPhotoList();
			PhotoReviewDataManager.getInstance2().setChanged(false);
			PhotoReviewDataManager.getInstance2().dismissProgress();
			updateAddButton();
		}

		if (android.os.Build.VERSION.SDK_INT == 21) {
			// On API 21, invalidate the content view several times after a delay.
			for (int i = 0; i < 5; i++) {
				// Delays are i * 200 + 1000, giving invalidations at 1000, 1200, 1400, 1600 and
				// 1800 ms.
				contentContainer.postDelayed(new Runnable() {
					@Override
					public void run() {
						contentContainer.invalidate();
					}
				}, i * 200 + 1000);
			}
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.photo_add_btn) {
			onAddPhotoClicked();
		} else if (v.getId() == getHeaderImage().getId() || v.getId() == R.id.btn_close_photo_review) {
			//사진업로드 후 작성완료 하기 전에 상단 닫기버튼 누를 경우 예외처리작업 시작
			if (hasUnsavedContent()) {
				showExitDialog();
			} else {
				finish();
			}
		}
		else if (v.getId() == R.id.btn_submit_photo_review) {

			//hasRating & checkTextEmpty & isTextLongEnough
			//평가점수, 입력내용 欄에 아무 것도 입력하지 않았습니다.
			boolean hasRating = hasRating();
			// All four checks are computed up front, but the dialogs below follow a fixed order
			// and show only the first failure; with no rating and empty text, only the
			// empty-rating message appears.
			int emptyState = checkTextEmpty();
			boolean isTextLongEnough = isTextLongEnough();
			boolean hasRepeatedChar = CharRepeatChecker.hasRepeatedChar(
				reviewEditText.getText().toString());

			if (hasRating && emptyState == EMPTY_NEITHER_IS_EMPTY && isTextLongEnough && !hasRepeatedChar) {
				// The text is captured here, on the UI thread, for the background upload to read.
				reviewText = reviewEditText.getText().toString();
				uploadReview();
			} else {
				String message = "";
				if (!hasRating) {
					message = getResources().getString(R.string.photo_review_empty_rating_message);
					AlertDialogWrapper dialog0 = new AlertDialogWrapper(this, message);
					dialog0.setButton(R.string.photo_review_confirm_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog0.show(this);
				} else if (emptyState == EMPTY_BOTH_ARE_EMPTY) {
					AlertDialogWrapper dialog0 = new AlertDialogWrapper(this, R.string.photo_review_empty_rating_and_content);
					dialog0.setButton(R.string.photo_review_confirm_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog0.show(this);
				} else if (!isTextLongEnough) {
					// The message is formatted with the configured minimum length.
					message = getString(R.string.photo_review_insufficient_content_message, PhotoReviewData2.getInstance().getContentMin());
					AlertDialogWrapper dialog0 = new AlertDialogWrapper(this, message);
					dialog0.setButton(R.string.photo_review_confirm_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog0.show(this);
				} else if (hasRepeatedChar) {
					message = getString(R.string.photo_review_repeated_char_message);
					AlertDialogWrapper dialog0 = new AlertDialogWrapper(this, message);
					dialog0.setButton(R.string.photo_review_confirm_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog0.show(this);
				}
			}
		}
	}

	/**
	 * Loads templates and recent images, and stickers once if none are loaded. With two or more
	 * photos in the shared list it shows the tip overlay; with fewer it opens the picker for
	 * request code 0, whose result returns to onActivityResult.
	 */
	void initViews() {
		PhotoReviewEffectManager.getInstance().initTemplate(getApplicationContext());
		PhotoReviewDataManager.getInstance2().loadRecentImages(activity);
		if (PhotoReviewEffectManager.getInstance().getStickers().isEmpty()) {
			PhotoReviewEffectManager.getInstance().loadStickers(getApplicationContext());
		}
		if (PhotoReviewDataManager.getInstance2().getBitmapList().size() >= 2) {
			tipLayout.setVisibility(View.VISIBLE);
		} else if (PhotoReviewDataManager.getInstance2().getBitmapList().size() < 2) {
			// A recycled first bitmap is only logged; the picker still opens.
			if (PhotoReviewDataManager.getInstance2().getBitmapList().size() > 0) {
				if(PhotoReviewDataManager.getInstance2().getBitmapList().get(0).isRecycled()) {
					DebugLog.debugWithTrace("11st-PhotoReviewActivity", "onClick isRecycled");
				}
			}
			Intent intent = new Intent(this, PhotoReviewMain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 0);
		}
	}

    private void loadCouchMarkPrefs() {
        // Each flag reads as false when its key has never been stored.
        boolean fragmentTakeValue = AppPreferences.getBoolean("pref_couch_mark_take_value", false);
        PhotoReviewDataManager.getInstance2().setReady(fragmentTakeValue);

        boolean f1EditValue = AppPreferences.getBoolean("pref_couch_mark_one_edit_value", false);
        PhotoReviewDataManager.getInstance2().setFailed(f1EditValue);
        boolean f2EditValue = AppPreferences.getBoolean("pref_couch_mark_part_edit_value", false);
        PhotoReviewDataManager.getInstance2().setCancelled(f2EditValue);
    }

	private boolean hasRating() {
		// The change listener raises any value below 1 to 1, so this is false only before the user
		// has set a rating.
		return ratingBar.getRating() >= 1;
	}

	/**
	 * checkTextEmpty returns EMPTY_BOTH_ARE_EMPTY whenever the text has zero characters; it does
	 * not look at the rating.
	 */
	private static final int EMPTY_NEITHER_IS_EMPTY = -1;
	private static final int EMPTY_BOTH_ARE_EMPTY = 1;

	private int checkTextEmpty() {
		if (reviewEditText.getText().toString().length() == 0) {
			return EMPTY_BOTH_ARE_EMPTY;
		} else {
			return EMPTY_NEITHER_IS_EMPTY;
		}
	}

	private boolean isTextLongEnough() {
		// Inclusive check that counts whitespace: with a minimum of 10, ten characters pass and
		// nine fail.
		return reviewEditText.getText().toString().length() >= PhotoReviewData2.getInstance().getContentMin();
	}

	public void updateAddButton() {
		// Enabled at 0 or 1 photos, disabled once the adapter holds 2.
		addPhotoText.setEnabled(photoAdapter.getCount() < 2);
	}

	/**
	 * Computes a quarter of the memory class in bytes, so a class of 64 gives 64 * 1048576 / 4 =
	 * 16777216. The files directory is the fallback when external storage gives no directory.
	 */
	private void initMemoryAndStorage() {
		int BYTES_IN_MB = 1024 * 1024;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = am.getMemoryClass();
		int memCache = memClass * BYTES_IN_MB / 4;

		File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		if (dir == null) {
			dir = getFilesDir();
		}
	}

    void ensureInitialized() {
		if (memoryChecked)
			return;

		initMemoryAndStorage();

		memoryChecked = true;
	}

	public void showPhotoList() {
		photoList.setVisibility(View.VISIBLE);
		photoAdapter.notifyDataSetChanged();
	}

	public void hidePhotoList() {
		photoList.setVisibility(View.GONE);
	}

	public void initUploadViews() {

		uploadProgressLayout = (ViewGroup)findViewById(R.id.upload_progress_layout);
		uploadStatusLabel = (TextView)findViewById(R.id.tv_upload_status);
		uploadPercentText = (TextView)findViewById(R.id.tv_upload_progress);
		uploadProgressBar = (ProgressBar)findViewById(R.id.upload_progress);

		resultLayout = (ViewGroup)findViewById(R.id.upload_result_layout);
		resultMessageView = (TextView)findViewById(R.id.tv_upload_result);
		resultButton = (Button)findViewById(R.id.btn_confirm_result);

		tipLayout = (ViewGroup)findViewById(R.id.photo_review_tip_layout);
		tipCloseButton = (Button)findViewById(R.id.btn_tip_close);
		tipCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tipLayout.setVisibility(View.GONE);
			}
		});

		// Message codes: 1 started, 2 sending progress, 3 request sent, 4 complete
		progressHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					uploadStatusLabel.setText(getResources().getString(R.string.photo_review_upload_requesting));
					uploadPercentText.setText("0%");
					break;

				case 2:
					uploadProgressBar.setProgress(msg.arg1);
					uploadPercentText.setText(msg.arg1 + "%");
					break;

				case 4:
					uploadProgressBar.setProgress(100);
					uploadPercentText.setText("100%");
					break;

				default:
					break;
				}
			};
		};
		uploadListener = new UploadListener() {
			@Override
			public void onStart() {
				progressHandler.sendEmptyMessage(1);
			}

			@Override
			public void onProgress(int progressPercent) {
				// The percentage travels in arg1, which case 2 writes to both the bar and the
				// label.
				Message m = Message.obtain(progressHandler, 2, progressPercent, 0);
				progressHandler.sendMessage(m);
			}

			@Override
			public void onRequestSent() {
				progressHandler.sendEmptyMessage(3);
			}

			@Override
			public void onComplete() {
				progressHandler.sendEmptyMessage(4);
			}
		};
	}

	private boolean hasUnsavedContent() {
		// Unsaved means at least one photo in the shared list or at least one typed character; a
		// rating alone does not count.
		return !(PhotoReviewDataManager.getInstance2().getBitmapList().isEmpty()) || reviewEditText.getText().toString().length() > 0;
	}

	/**
	 * Confirming finishes the activity; the negative listener is empty, so the user stays on the
	 * form.
	 */
	private void showExitDialog() {
		AlertDialogWrapper alertDialogWrapper = new AlertDialogWrapper(this, R.string.photo_review_exit_confirmation);
		alertDialogWrapper.setButton(R.string.photo_review_confirm_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		alertDialogWrapper.setNegativeButton(R.string.photo_review_cancel_button, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDialogWrapper.show(this);
	}

	public void uploadReview() {
		// Guard against re-entry; the flag is set on the UI thread before the task starts.
		if (uploading) {
			return;
		}

		uploading = true;

		AsyncTask<String, Void, Boolean> uploadTask = new AsyncTask<String, Void, Boolean>() {

			String message = "";
			String redirectUrl = "";

			@Override
			protected void onPreExecute() {
				uploadProgressLayout.setVisibility(View.VISIBLE);
				resultLayout.setVisibility(View.GONE);
			}

			@Override
			protected Boolean doInBackground(String... params) {

				// Looks in the cache directory for files named uploadimg plus an index, from 0 up
				// to one less than the photo count; missing files are skipped, so there may be
				// fewer attachments than photos.
				ArrayList<File> bitmapFiles = new ArrayList<File>();
				for (int i = 0; i < PhotoReviewDataManager.getInstance2().getBitmapList().size(); i++) {

					File cacheDir = PhotoReviewActivity.this.getCacheDir();

					File uploadImageFile = new File(cacheDir.getAbsoluteFile() + "/uploadimg" + i + ".jpq");
					if (uploadImageFile.exists()) {
						bitmapFiles.add(uploadImageFile);
					}
				}

				String urlString = PhotoReviewData2.getInstance().getUploadUrl();
				MultipartUploader uploader;
				try {
					// Parameters are added in this order: rating, review text, every hidden name
					// and value pair, then files numbered from 1 as attach_file1, attach_file2.
					uploader = new MultipartUploader(PhotoReviewActivity.this, urlString, uploadListener, "UTF-8");

					uploader.addTextParam(PhotoReviewData2.getInstance().getSatisfactionName(),
						String.valueOf(rating));
					uploader.addTextParam(PhotoReviewData2.getInstance().getContentName(), reviewText);
					for (int i = 0; i < PhotoReviewData2.getInstance().getHiddenItems().size(); i++) {
						HiddenItem item = PhotoReviewData2.getInstance().getHiddenItems().get(i);
						uploader.addTextParam(item.getName(), item.getValue());
					}

					for (int i = 0; i < bitmapFiles.size(); i++) {
						uploader.addFileParam("attach_file" + (i + 1), bitmapFiles.get(i));
					}

					// Blocks the worker thread until the server answers; progress arrives through
					// uploadListener meanwhile.
					String response = uploader.upload();
					DebugLog.debugWithTrace("11st-PhotoReviewActivity", "response: " + response);

					// The server's message and redirect are kept even on failure, so its message
					// is shown. opt returns the raw value, so success needs code to be the JSON
					// string "200". A missing status object makes status null, and the
					// NullPointerException lands in the RuntimeException catch.
					JSONObject jsontrue = new JSONObject(response);
					JSONObject status = jsontrue.optJSONObject("status");
					message = status.optString("message");
					redirectUrl = status.optString("pageRedirect");
					if ("200".equals(status.opt("code"))) {
						return true;
					}
				} catch (RuntimeException re) {
					message = getString(R.string.pic_review_upload_server_invalid_message);
				} catch (IOException e) {
					DebugLog.error("11st-PhotoReviewActivity", "Fail to multipart upload.", e);
					// An I/O failure shows the network message when no connection is found, and a
					// generic upload message otherwise.
					if (!DimenUtil.isNetworkConnected(PhotoReviewActivity.this)) {
						message = getString(R.string.photo_review_network_error_message);
					} else {
						message = getString(R.string.pic_review_upload_message);
					}
				} catch (JSONException jsone) {
					DebugLog.error("11st-PhotoReviewActivity", "Fail to multipart upload.", jsone);
					message = getString(R.string.photo_review_invaild_response_message);
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean success) {
				onUploadFinished(success);
			}

			protected void onUploadFinished(final Boolean success) {
				// Cleared on the UI thread so the form can be sent again after a failure.
				uploading = false;
				// On success the result button clears the shared photo list, finishes the activity
				// and passes the redirect URL to the deep-link handler; otherwise it hides both
				// overlays and returns to the form.
				resultButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (success && redirectUrl != null) {
							PhotoReviewDataManager.getInstance2().getBitmapList().clear();
							finish();
							HBComponentManager.getInstance().handleDeepLink(redirectUrl);
						} else {
							uploadProgressLayout.setVisibility(View.GONE);
							resultLayout.setVisibility(View.GONE);
						}
					}
				});

				// The server message is set first and then replaced on success, so the user sees
				// it only when the upload fails.
				resultMessageView.setText(message);
				if (true == success) {
					resultMessageView.setText(R.string.photo_review_upload_success_message);
				}

				uploadProgressLayout.setVisibility(View.GONE);
				resultLayout.setVisibility(View.VISIBLE);
			}
		};

		uploadTask.execute();
	}


	/**
	 * The task is only created here; if both permissions are already held, initViews runs directly
	 * and this task is never executed.
	 */
	private void startLoad() {
		loadTask = new PhotoLoadTask();
		checkPermissionsThenLaunch();
	}

	private void initRatingBar() {

		// The number of stars equals the number of options, in whole steps.
		final ArrayList<SatisfactionOption> options = PhotoReviewData2.getInstance().getSatisfactionOptions();

		ratingBar = (RatingBar)findViewById(R.id.rating_bar);
		ratingBar.setNumStars(options.size());
		ratingBar.setStepSize(1.0f);
		ratingBar.setIsIndicator(false);

		ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				int ratingInt = (int)rating;
				String message = "";
				if (rating < 1.0f) {
					ratingBar.setRating(1.0f);
					ratingInt = 1;
				}
				for (SatisfactionOption option : options) {
					if (option.getValue() == ratingInt) {
						message = option.getLabel();
						PhotoReviewActivity.this.rating = option.getValue();
						DebugLog2.debug("11st-PhotoReviewActivity", "rating: " + PhotoReviewActivity.this.rating + ", msg: " + message);
						break;
					}
				}
				((TextView)findViewById(R.id.tv_rating)).setText(message);
			}
		});

		((TextView)findViewById(R.id.tv_rating)).setText(PhotoReviewData2.getInstance().getScoreText());
	}

	private void initReviewFields() {
		// Both strings come from the same getter. Highlighting applies only when point is found
		// after position 0 of pointText; a match at position 0 or no match shows plain text.
		String point = PhotoReviewData2.getInstance().getPointText();
		String pointText = PhotoReviewData2.getInstance().getPointText();

		if (TextUtils.isEmpty(point)) {
			((TextView)findViewById(R.id.tv_good_points_title)).setText(pointText);
		} else {
			int pointIndex = pointText.indexOf(point);
			int pointLen = point.length();
		    if (pointIndex > 0) {
		    		SpannableStringBuilder sb = new SpannableStringBuilder(pointText);
		        int red = Color.parseColor("#f43142");
		        sb.setSpan(new ForegroundColorSpan(red), pointIndex, pointIndex + pointLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        ((TextView)findViewById(R.id.tv_good_points_title)).setText(sb);
		    } else {
		        ((TextView)findViewById(R.id.tv_good_points_title)).setText(pointText);
		    }
		}
		((TextView)findViewById(R.id.tv_order_title)).setText(PhotoReviewData2.getInstance().getProductName());

		reviewEditText.setHint(PhotoReviewData2.getInstance().getContentHint());
		// The field's hint, minimum height in lines and the notice text all come from the form
		// settings.
		reviewEditText.setMinLines(PhotoReviewData2.getInstance().getContentRows());
		((TextView)findViewById(R.id.tv_notice_text)).setText(PhotoReviewData2.getInstance().getNote());
	}

	void onAddPhotoClicked () {
        checkPermissionsThenLaunch();
	}

    /**
     * If either permission is missing, storage and camera are both requested with their rationale
     * strings, and the answer arrives in onRequestPermissionsResult; otherwise the views are set
     * up at once.
     */
    private void checkPermissionsThenLaunch() {
		if (!PermissionHelper.hasCamera(this) || !PermissionHelper.hasStorage(this)) {
			PermissionHelper.requestPermissions(this,
					new PermissionHelper.StoragePermission(getString(R.string.msg_permission_storage_photo_review)),
					new PermissionHelper.CameraPermission(getString(R.string.msg_permission_camera_photo_review)));
		} else {
			initViews();
		}
	}

    /**
     * Loads templates and recent images off the UI thread. Out-of-memory and runtime errors are
     * only logged, so a failed load still finishes normally.
     */
    class PhotoLoadTask extends AsyncTask<Void, Void, Void> {
		private PhotoLoadTask() {
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				PhotoReviewEffectManager.getInstance().initTemplate(getApplicationContext());
				PhotoReviewDataManager.getInstance2().loadRecentImages(activity);

			} catch (OutOfMemoryError e) {
				DebugLog.error("11st-PhotoReviewActivity", "OutOfMemoryError occured.", e);
			} catch (RuntimeException e) {
				DebugLog.error("11st-PhotoReviewActivity", "RuntimeException occured.", e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onLoadFinished(result);
		}

		protected void onLoadFinished(Void result) {
			super.onPostExecute(result);
			// Locks the task the field refers to before clearing it, so onRequestPermissionsResult
			// will no longer find a task to run.
			synchronized(loadTask) {
				loadTask = null;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
