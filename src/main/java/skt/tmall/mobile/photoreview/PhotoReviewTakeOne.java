/*
 * Runs a camera screen with a live preview, a horizontal thumbnail strip of stored photos, and a
 * top and a bottom panel of which at most one is open. The constructor inflates the layout and
 * shows the couch mark overlay when the shared PhotoReviewDataManager is not ready; attachToMain
 * must run next, since it sets the activity, the camera facing, the count listener and the button
 * bindings that the click handlers rely on. A shutter shot or a tapped thumbnail is decoded into a
 * main and a secondary bitmap held by the data manager, and the activity then switches to mode 1.
 * The display buttons store a display mode on the manager and switch to mode 2. Visibility changes
 * start or stop the preview and swap the preview view in and out of its frame.
 */
package skt.tmall.mobile.photoreview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;

import unnamed.AnimationFactory;
import unnamed.PhotoReviewCameraPreview;
import unnamed.PhotoReviewDataManager;
import unnamed.PhotoReviewItem;
import unnamed.PicassoImageAdapter;
import unnamed.ViewUtils;
import unnamed.DebugLog2;

public class PhotoReviewTakeOne extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String LOG_TAG = PhotoReviewTakeOne.class.getSimpleName();
	private View rootView;

	private Context context;
	private PhotoReviewMain mainActivity;
	private RelativeLayout cameraContainer;
	private PhotoReviewCameraPreview cameraPreview = null;
	private LinearLayout topPanel;
	private RelativeLayout bottomPanel;
	/**
	 * Flash state of the last completed shot, or -1 while no shot has been taken; attachCameraView
	 * reapplies it to each new preview.
	 */
	private int savedFlashState = -1;
	private PhotoReviewHorizontalListView thumbnailList;
	private PicassoImageAdapter thumbnailAdapter;
	/**
	 * A Camera.CameraInfo facing constant; it stays at its default 0 until attachToMain sets it.
	 */
	private int cameraState;
	private RelativeLayout couchMarkLayout;
	private ImageView couchMarkButton;
	/**
	 * Held in a field so the pending Picasso load keeps a strong reference to its target until the
	 * bitmap arrives.
	 */
	private Target thumbnailTarget;

	/**
	 * The top panel starts open and the bottom one closed, which matches the up-arrow icon set in
	 * bindClickListeners.
	 */
	private boolean isTopPanelShown = true;
	private boolean isBottomPanelShown = false;
	private boolean couchMarkShown = false;

	private PhotoReviewDataManager.PhotoCountListener stateListener;

	public PhotoReviewTakeOne(Context context, AttributeSet attrs) {
		super(context, attrs);
		DebugLog2.debug(LOG_TAG, "PhotoReviewTakeOne(Context, AttributeSet)");

		this.context = context;
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) this.context.getSystemService(infService);
		rootView = li.inflate(R.layout.photo_review_take_8, this);
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		cameraContainer = (RelativeLayout) rootView.findViewById(R.id.preview);
		topPanel = (LinearLayout) rootView.findViewById(R.id.top_panel);
		bottomPanel = (RelativeLayout) rootView.findViewById(R.id.bottom_panel);

		couchMarkLayout = (RelativeLayout) rootView.findViewById(R.id.couch_mark_container);
		couchMarkLayout.setOnClickListener(this);

		couchMarkButton = (ImageView) rootView.findViewById(R.id.button_dismiss_)
				;
		couchMarkButton.setOnClickListener(this);

		// The overlay is shown only while the data manager reports it is not ready, and
		// couchMarkShown mirrors its visibility for getCouchMarkState.
		if (!PhotoReviewDataManager.getInstance2().isReady()) {
			couchMarkLayout.setVisibility(View.VISIBLE);
			couchMarkShown = true;
		} else {
			couchMarkLayout.setVisibility(View.GONE);
			couchMarkShown = false;
		}

		thumbnailList = (PhotoReviewHorizontalListView) rootView.findViewById(R.id.thumbnails);
		// The adapter reads the manager's photo item list, so notifyDataSetChanged from the count
		// listener shows items added to that list later.
		thumbnailAdapter = new PicassoImageAdapter(this.context, R.layout.photo_review_take_thumbnail_8, PhotoReviewDataManager.getInstance2().getPhotoItems());
		thumbnailList.setAdapter(thumbnailAdapter);
		thumbnailList.setOnItemClickListener(this);

		// cameraState is still 0 here, which equals CAMERA_FACING_BACK; attachToMain replaces this
		// preview through attachCameraView.
		cameraPreview = new PhotoReviewCameraPreview(this.context, cameraState);
	}

	public void hideCouchMark() {
		if (null != couchMarkLayout) {
			couchMarkLayout.setVisibility(View.GONE);
			couchMarkShown = false;
		}
	}

	public boolean getCouchMarkState() {
		return couchMarkShown;
	}

	public void attachToMain(PhotoReviewMain activity) {
		mainActivity = activity;

		// The facing follows the activity's front camera flag: false gives the back camera, true
		// gives the front one.
		if (!mainActivity.getFrontCamera()) {
			cameraState = Camera.CameraInfo.CAMERA_FACING_BACK;
		} else {
			cameraState = Camera.CameraInfo.CAMERA_FACING_FRONT;
		}

		cameraPreview.setCameraState(cameraState);

		// The count is ignored; the callback only posts an adapter refresh to the UI thread,
		// because adapter notifications must run there.
		stateListener = new PhotoReviewDataManager.PhotoCountListener() {
			@Override
			public void onCountLoaded(int count) {
				mainActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						thumbnailAdapter.notifyDataSetChanged();
					}
				});
			}
		};
		PhotoReviewDataManager.getInstance2().setCountListener(stateListener);

		attachCameraView();
		bindClickListeners();
	}

	@Override
	public void setVisibility(int visibility) {
		// VISIBLE animates the container in, builds and adds a fresh preview and starts it; GONE
		// stops the preview before emptying its frame. Any other value, such as INVISIBLE, only
		// reaches the superclass.
		if (View.VISIBLE == visibility) {
			cameraContainer.startAnimation(AnimationFactory.createPreviewInAnimation());
			attachCameraView();
			cameraPreview.startPreview();
		} else if (View.GONE == visibility) {
			cameraContainer.startAnimation(AnimationFactory.createPreviewOutAnimation());
			cameraPreview.stopPreview();
			detachCameraView();
		}

		super.setVisibility(visibility);
	}

	private void attachCameraView() {
		// Each call builds a new preview for the current facing and replaces whatever the frame
		// held, so a camera switch takes effect here.
		cameraPreview = new PhotoReviewCameraPreview(context, cameraState);
		FrameLayout f = (FrameLayout) rootView.findViewById(R.id.camera_preview);
		f.setVisibility(View.VISIBLE);
		f.removeAllViews();
		f.addView(cameraPreview);

		// For example, after a shot taken with flash state 2, returning to the screen gives the
		// new preview state 2 and the flash-on icon.
		if (savedFlashState > -1) {
			cameraPreview.setFlashValue(savedFlashState);
			updateFlashIcon();
		}
	}

	private void detachCameraView() {
		FrameLayout f = (FrameLayout) rootView.findViewById(R.id.camera_preview);

		if (null == f) {
			return;
		}

		// The frame itself stays visible; only its preview child is removed.
		f.setVisibility(View.VISIBLE);
		f.removeAllViews();
	}

	public void releaseCamera() {
		if (cameraPreview != null) {
			cameraPreview.releaseCamera();
		}
	}

	/**
	 * Every control is routed to onClick, which dispatches on the view id.
	 */
	private void bindClickListeners() {
		ImageView btn;

		btn = (ImageView) rootView.findViewById(R.id.button_dismiss);
		btn.setOnClickListener(this);

		btn = (ImageView) rootView.findViewById(R.id.button_adapt);
		btn.setOnClickListener(this);

		btn = (ImageView) rootView.findViewById(R.id.button_flash);
		btn.setOnClickListener(this);

		RelativeLayout b;

		b = (RelativeLayout) rootView.findViewById(R.id.button_display_save);
		b.setOnClickListener(this);

		b = (RelativeLayout) rootView.findViewById(R.id.button_display_cut);
		b.setOnClickListener(this);

		b = (RelativeLayout) rootView.findViewById(R.id.button_display_chokkan);
		b.setOnClickListener(this);

		b = (RelativeLayout) rootView.findViewById(R.id.button_display_cross);
		b.setOnClickListener(this);

		btn = (ImageView) rootView.findViewById(R.id.button_show_top);
		btn.setOnClickListener(this);
		btn.setImageResource(R.drawable.ic_actionbar_arrow_up);

		btn = (ImageView) rootView.findViewById(R.id.button_shutter);
		btn.setOnClickListener(this);

		btn = (ImageView) rootView.findViewById(R.id.button_show_bottom);
		btn.setOnClickListener(this);
	}

	// Showing the top panel closes the bottom one, if it is open.
	private void toggleTopPanel() {
		// XOR with true flips the flag before the branch reads it.
		isTopPanelShown ^= true;
		ImageView iv = (ImageView) rootView.findViewById(R.id.button_show_top);
		if (true == isTopPanelShown) {
			if (true == isBottomPanelShown) {
				isBottomPanelShown ^= true;

				bottomPanel.setVisibility(View.GONE);

				ImageView bottomButton = (ImageView) rootView.findViewById(R.id.button_show_bottom);
				bottomButton.setBackgroundColor(Color.parseColor("#00FFFFFF"));
				bottomButton.setImageResource(R.drawable.camera_button_unfold_down);
			}
			topPanel.setVisibility(View.VISIBLE);
			topPanel.setAnimation(AnimationFactory.createPanelInAnimation());
			iv.setImageResource(R.drawable.ic_actionbar_arrow_up);
		} else {
			// The out animation is set before the panel goes GONE, and the arrow turns down to
			// show the panel can be reopened.
			topPanel.setAnimation(AnimationFactory.createPanelOutAnimation());
			topPanel.setVisibility(View.GONE);
			iv.setImageResource(R.drawable.ic_actionbar_arrow_down);
		}
	}

	// Showing the bottom panel closes the top one, if it is open.
	private void toggleBottomPanel() {
		isBottomPanelShown ^= true;
		ImageView iv = (ImageView) rootView.findViewById(R.id.button_show_bottom);
		if (true == isBottomPanelShown) {
			if (true == isTopPanelShown) {
				isTopPanelShown ^= true;
				topPanel.setVisibility(View.GONE);

				ImageView topButton = (ImageView) rootView.findViewById(R.id.button_show_top);
				// A fully transparent background clears any shadow from the closed button.
				topButton.setBackgroundColor(Color.parseColor("#00FFFFFF"));
				topButton.setImageResource(R.drawable.ic_actionbar_arrow_down);
			}
			bottomPanel.setVisibility(View.VISIBLE);
			bottomPanel.setAnimation(AnimationFactory.createPanelInAnimation());
			// The open bottom button gets a shadow background and a fold icon; closing it restores
			// a transparent background and the unfold icon.
			iv.setBackgroundResource(R.drawable.bottom_shadow);
			iv.setImageResource(R.drawable.camera_button_fold_down);
		} else {
			bottomPanel.setAnimation(AnimationFactory.createPanelOutAnimation());
			bottomPanel.setVisibility(View.GONE);
			iv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
			iv.setImageResource(R.drawable.camera_button_unfold_down);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long idd) {
		DebugLog2.debug(LOG_TAG, "onItemClick(AdapterView<?> parent, View view, position: " + position + ", long id)");
		// Only clicks from the thumbnail strip are handled.
		if (parent.getId() == thumbnailList.getId()) {
			try {
				// The progress dialog is dismissed inside the Target callbacks once the load
				// succeeds or fails.
				PhotoReviewDataManager.getInstance2().showProgress(context);

				PhotoReviewItem photoItem = PhotoReviewDataManager.getInstance2().getPhotoItems().get(position);
				String url = photoItem.getPath();

				if (null != url && !url.isEmpty()) {
					thumbnailTarget = new Target() {
						@Override
						public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
							// A null bitmap or zero width skips storing and the mode switch but
							// still dismisses the progress dialog.
							if (null != bitmap && bitmap.getWidth() > 0) {
								PhotoReviewDataManager.getInstance2().setMainBitmap(bitmap);
								Bitmap orientedBitmap;
								// The main bitmap comes from Picasso, while the secondary one is
								// decoded again from the file path by ViewUtils.
								orientedBitmap = ViewUtils.decodeBitmapFromPath(context, url);
								PhotoReviewDataManager.getInstance2().setSecondaryBitmap(orientedBitmap);
								// Both flags are set false here, whereas a shutter shot sets them
								// true, which lets the activity tell a picked thumbnail from a new
								// shot.
								mainActivity.setSubmitted(false);
								mainActivity.setPhotoPicked(false);
								mainActivity.switchMode(1);
							}
							PhotoReviewDataManager.getInstance2().dismissProgress();
						}

						@Override
						public void onBitmapFailed(Drawable drawable) {
							PhotoReviewDataManager.getInstance2().dismissProgress();
						}

						@Override
						public void onPrepareLoad(Drawable drawable) {
						}
					};

					// The load runs asynchronously, so the method returns before either Target
					// callback runs.
					Picasso.with(context)
							.load(new File(url))
							.into(thumbnailTarget);
				}
			} catch (OutOfMemoryError e) {
				DebugLog2.errorWithException(LOG_TAG, "Fail to onPictureTaken.", e);
				Toast.makeText(mainActivity, R.string.error_not_enough_memory, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_dismiss:
				mainActivity.finish();
				break;
			// Opens PhotoSelector for a single pick; the activity receives the result under
			// request code 11.
			case R.id.button_display_save: {
				Intent intent = new Intent(context, PhotoSelector.class);
				intent.putExtra("PICK_NUM", 1);
				mainActivity.startActivityForResult(intent, 11);
				break;
			}
			// Cut, chokkan and cross store modes 2, 3 and 4, close the bottom panel if it is open,
			// and all switch the activity to mode 2.
			case R.id.button_display_cut:
				PhotoReviewDataManager.getInstance2().setDisplayMode(2);
				if (true == isBottomPanelShown) {
					ImageView iv = (ImageView) rootView.findViewById(R.id.button_show_bottom);
					isBottomPanelShown ^= true;
					bottomPanel.setVisibility(View.GONE);
					iv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
					iv.setImageResource(R.drawable.camera_button_unfold_down);
				}
				mainActivity.switchMode(2);
				break;
			case R.id.button_display_chokkan:
				PhotoReviewDataManager.getInstance2().setDisplayMode(3);
				if (true == isBottomPanelShown) {
					ImageView iv = (ImageView) rootView.findViewById(R.id.button_show_bottom);
					isBottomPanelShown ^= true;
					bottomPanel.setVisibility(View.GONE);
					iv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
					iv.setImageResource(R.drawable.camera_button_unfold_down);
				}
				mainActivity.switchMode(2);
				break;
			case R.id.button_display_cross:
				PhotoReviewDataManager.getInstance2().setDisplayMode(4);
				if (true == isBottomPanelShown) {
					ImageView iv = (ImageView) rootView.findViewById(R.id.button_show_bottom);
					isBottomPanelShown ^= true;
					bottomPanel.setVisibility(View.GONE);
					iv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
					iv.setImageResource(R.drawable.camera_button_unfold_down);
				}
				mainActivity.switchMode(2);
				break;
			case R.id.button_flash:
				// Flash is cycled only when the preview reports a flash and the back camera is in
				// use; otherwise a toast reports no flash support.
				if (cameraPreview.hasFlash() && cameraState != Camera.CameraInfo.CAMERA_FACING_FRONT) {
					cameraPreview.cycleFlashMode();
					updateFlashIcon();
				} else {
					Toast.makeText(context, R.string.error_no_flash_support, Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.button_adapt:
				// While the activity's front camera flag is set, switching is refused with a
				// toast.
				if (mainActivity.getFrontCamera()) {
					Toast.makeText(context, R.string.error_no_camera_support, Toast.LENGTH_SHORT).show();
					break;
				}

				// Flips between back and front, then rebuilds the preview so the new facing is
				// used.
				cameraState = (cameraState == Camera.CameraInfo.CAMERA_FACING_BACK) ?
						Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
				attachCameraView();
				break;
			case R.id.button_shutter:
				cameraPreview.takePicture(pictureCallback);
				// The progress dialog is dismissed in pictureCallback when the shot completes or
				// fails.
				PhotoReviewDataManager.getInstance2().showProgress(context);
				break;
			case R.id.button_show_top:
				toggleTopPanel();
				break;
			case R.id.button_show_bottom:
				toggleBottomPanel();
				break;
			case R.id.button_dismiss_:
				// Both the dismiss button and a tap on the overlay itself leave the dismissal to
				// the activity.
				mainActivity.dismissTakeOneCouchMark();
				break;
			case R.id.couch_mark_container:
				mainActivity.dismissTakeOneCouchMark();
				break;
		}
	}

	private void updateFlashIcon() {
		ImageView btn = (ImageView) rootView.findViewById(R.id.button_flash);
		// Maps flash states 0, 1 and 2 to the auto, off and on icons; any other value leaves the
		// icon unchanged.
		switch (cameraPreview.getFlashState()) {
			case 0:
				btn.setImageResource(R.drawable.photo_review_ic_flash_auto);
				break;
			case 1:
				btn.setImageResource(R.drawable.photo_review_ic_flash_off);
				break;
			case 2:
				btn.setImageResource(R.drawable.photo_review_ic_flash_on);
				break;
		}
	}

	// Turns the flash off after the shot, stores the decoded bitmaps and opens the edit screen.
	Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// With no image data, the progress dialog shown by the shutter handler is closed and
			// nothing is stored.
			if (data == null) {
				PhotoReviewDataManager.getInstance2().dismissProgress();
				return;
			}

			try {
				Camera.Parameters params = camera.getParameters();
				try {
					// Flash is turned off after the shot; the parameters are written back only for
					// a non-front camera.
					if (null != params.getFlashMode()) {
						params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					}

					if (!mainActivity.getFrontCamera()) {
						camera.setParameters(params);
					}
				} catch (RuntimeException e) {
					params = camera.getParameters();
				}
				// Starting and then stopping the preview leaves the camera with its preview
				// stopped while the bitmaps are decoded.
				camera.startPreview();
				camera.stopPreview();

				// The oriented bitmap is scaled against the preview's width and height and rotated
				// for the current facing.
				Bitmap orientedBitmap = ViewUtils.decodeOrientedBitmap(context, data, cameraPreview.getWidth(), cameraPreview.getHeight(), cameraState);

				// When the decode fails, the progress dialog is closed and no bitmap or flag is
				// changed.
				if (null == orientedBitmap) {
					PhotoReviewDataManager.getInstance2().dismissProgress();
					return;
				}

				PhotoReviewDataManager.getInstance2().setMainBitmap(orientedBitmap);

				Bitmap secondaryBitmap = ViewUtils.decodeBitmap(context, data);
				PhotoReviewDataManager.getInstance2().setSecondaryBitmap(secondaryBitmap);
				PhotoReviewDataManager.getInstance2().dismissProgress();

				// Saved so that the next attachCameraView restores the same flash mode.
				savedFlashState = cameraPreview.getFlashState();
				mainActivity.setSubmitted(true);
				mainActivity.setPhotoPicked(true);
				mainActivity.switchMode(1);

			} catch (OutOfMemoryError e) {
				DebugLog2.errorWithException(LOG_TAG, "Fail to onPictureTaken.", e);
				PhotoReviewDataManager.getInstance2().dismissProgress();
				Toast.makeText(mainActivity, R.string.error_not_enough_memory, Toast.LENGTH_SHORT).show();
			}
		}
	};
}
