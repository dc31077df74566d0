/*
 * Shows a live camera preview on a surface and takes still pictures with autofocus and a chosen
 * flash mode. The surface callbacks drive the camera's life: creation opens the camera, and each
 * size change picks preview and picture sizes, sets the orientation and starts the preview.
 * Destruction releases the camera. Orientation comes from the current configuration and is
 * refreshed on configuration change, but it reaches the camera only at the next surface change.
 * Flash state, normally 0 to 2, is applied just before each capture.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class PhotoReviewCameraPreview extends SurfaceView implements SurfaceHolder.Callback
{

	/**
	 * Null until surfaceCreated opens a camera, and set back to null by releaseCamera; the preview
	 * and capture methods do nothing while it is null.
	 */
	private Camera camera;
	private Context context;
	private SurfaceHolder holder = null;
	/**
	 * Degrees passed to setDisplayOrientation: 90 in portrait and for any unknown orientation, 0
	 * in landscape.
	 */
	private int displayOrientation;
	/**
	 * 0 selects auto flash, 1 torch (or on when torch is missing), 2 off; see applyFlashMode.
	 */
	private int flashState = 0;
	/**
	 * Camera to open at the next surfaceCreated; id 1 can get the fixed low-resolution fallback in
	 * surfaceChanged.
	 */
	private int cameraId;
	/**
	 * True while the preview is taken to be running; cleared by releaseCamera and stopPreview.
	 */
	private boolean previewing = false;


	/**
	 * Only registers for surface callbacks here; the camera itself is opened later, when the
	 * surface is created.
	 */
	public PhotoReviewCameraPreview(Context context, int cameraId)
	{
		super(context);
		this.context = context;
		this.cameraId = cameraId;
		setUp();
	}

	private void setUp()
	{
		releaseCamera();

		// The holder is registered once, so repeated setUp calls do not add the callback twice.
		if (holder == null)
		{
			holder = this.getHolder();
			holder.addCallback(this);
			// Push buffers is the surface type older platform versions need for a camera preview;
			// newer versions ignore it.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		switch (this.getResources().getConfiguration().orientation)
		{
			case Configuration.ORIENTATION_PORTRAIT:
				displayOrientation = 90;
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				displayOrientation = 0;
				break;
			default:
				displayOrientation = 90;
				break;
		}
	}

	/**
	 * Opening by id needs API level 9; below that only the default camera can be opened, so
	 * cameraId is ignored there. A failure is only logged and leaves camera null, which makes
	 * surfaceChanged skip all setup.
	 */
	@SuppressLint("NewApi")
	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder)
	{
		try
		{
			if (android.os.Build.VERSION.SDK_INT >= 9)
				camera = Camera.open(cameraId);
			else
				camera = Camera.open();
		} catch (Exception e)
		{
			DebugLog.error("ExampleShop-PhotoReviewCameraPreview", "Fail to surfaceCreated().", e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder)
	{
		// 미리 보기를 중지하고 카메라를 release한다.
		releaseCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
	{
		// Order matters: focus mode, then sizes, then one setParameters, then orientation, and
		// only then the preview display and start.
		if (camera != null)
		{
			Camera.Parameters parameters = camera.getParameters();
			// This already pushes the parameters to the camera when a continuous focus mode is
			// chosen; the same object is pushed again below with the sizes.
			setPreviewAutoFocus(parameters);

			// The size search runs unless the low-resolution front-preview option is on and this
			// is camera 1. In that case, and when the search throws for camera 1, the camera-id
			// parameter and a fixed 240x320 preview are used instead. For other cameras a throw
			// keeps whatever the search had set before failing.
			if ((true != PhotoReviewPaths.useLowResFrontPreview(context)) || (1 != cameraId)){
				try
				{
					chooseSizes(parameters, width, height);
				} catch (Exception e)
				{
					if (1 == cameraId)
					{
						parameters.set("camera-id", 2);
						parameters.setPreviewSize(240, 320);
					}
				}
			}
			else
			{
				parameters.set("camera-id", 2);
				parameters.setPreviewSize(240, 320);
			}

			camera.setParameters(parameters);
			camera.setDisplayOrientation(displayOrientation);

			try
			{
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (IOException e)
			{
				DebugLog.error("ExampleShop-PhotoReviewCameraPreview", "Fail to surfaceChanged().", e);
			} catch (RuntimeException e)
			{
				DebugLog.error("ExampleShop-PhotoReviewCameraPreview", "Fail to surfaceChanged().", e);
				return;
			}
			// Set whenever a camera is held, unless the preview start above threw a runtime error.
			previewing = true;
		}
	}

	public void releaseCamera()
	{
		// camera 객체를 해제하는 함수
		previewing = false;
		// Preview is stopped and the callback cleared before release; the field is then nulled so
		// later calls see no camera and a new surfaceCreated can open one.
		if (camera != null)
		{
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	/**
	 * Only the stored angle changes here; the open camera keeps its old orientation until the next
	 * surfaceChanged.
	 */
	@Override
	protected void onConfigurationChanged(Configuration config)
	{
		super.onConfigurationChanged(config);

		switch (config.orientation)
		{
			case Configuration.ORIENTATION_PORTRAIT:
				displayOrientation = 90;
				break;

			case Configuration.ORIENTATION_LANDSCAPE:
				displayOrientation = 0;
				break;
			default:
				displayOrientation = 90;
				break;
		}
	}

	/**
	 * Preview size is the supported size whose height is closest to the surface height, with an
	 * aspect ratio within 0.1 of width/height. For a 720x1280 surface the target is 0.5625, so a
	 * 1280x720 size (1.78) is skipped; if no size passes, the closest height wins whatever its
	 * ratio.
	 */
	private void chooseSizes(Camera.Parameters parameters, int width, int height)
	{
		List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
		List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();

		Camera.Size optimalPreviewSize = findSizeByHeight(previewSizes, width, height);
		// A preview size that is not also a picture size is replaced by the largest supported
		// preview size, by area, that fits inside the surface.
		if (!pictureSizes.contains(optimalPreviewSize))
		{
			optimalPreviewSize = findLargestPreviewSize(width, height);
		}
		parameters.setPreviewSize(optimalPreviewSize.width, optimalPreviewSize.height);

		if (pictureSizes != null)
		{
			// Picture size is tried in three steps: a 4:3 size at most 640 wide with width closest
			// to 640, then the largest size within 480x640, and last the entry a quarter of the
			// way into the list, e.g. index 2 of 8.
			Camera.Size optimalPictureSize = findSizeByWidthAndRatio(pictureSizes, 640, 480, 640);
			if (!pictureSizes.contains(optimalPictureSize))
			{
				optimalPictureSize = findLargestPictureSize(480, 640);
				if (!pictureSizes.contains(optimalPictureSize))
				{
					optimalPictureSize = pictureSizes.get(pictureSizes.size() / 4);
				}
			}

			if (optimalPictureSize != null)
			{
				parameters.setPictureSize(optimalPictureSize.width, optimalPictureSize.height);
			}
		}
	}

	/**
	 * Runs two passes. The first looks only at sizes no wider than maxWidth with a ratio within
	 * 0.1 of width/height; if none matched, the second takes any size no wider than maxWidth. Both
	 * keep the first size with the smallest width gap, which must be below maxWidth. Returns null
	 * for a null list or when every size is wider than maxWidth.
	 */
	private Camera.Size findSizeByWidthAndRatio(List<Camera.Size> sizes, int width, int height, int maxWidth)
	{
		double targetRatio = (double) width / height;

		if (sizes == null)
			return null;

		Camera.Size optimalSize = null;
		double minDiff = maxWidth;

		for (Camera.Size size : sizes)
		{
			if (size.width > maxWidth)
				continue;

			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > 0.1)
				continue;

			if (Math.abs(size.width - width) < minDiff)
			{
				optimalSize = size;
				minDiff = Math.abs(size.width - width);
			}
		}

		if (optimalSize == null)
		{
			minDiff = maxWidth;
			for (Camera.Size size : sizes)
			{
				if (size.width > maxWidth)
					continue;

				if (Math.abs(size.width - width) < minDiff)
				{
					optimalSize = size;
					minDiff = Math.abs(size.width - width);
				}
			}
		}

		return optimalSize;
	}

	/**
	 * Reads the camera's current supported preview sizes rather than a passed list, so it needs an
	 * open camera. Keeps the first size of largest area that fits within maxWidth by maxHeight,
	 * and returns null if none fits.
	 */
	private Camera.Size findLargestPreviewSize(int maxWidth, int maxHeight)
	{
		Camera.Size bestSize = null;
		Camera.Parameters cameraParameters = camera.getParameters();
		List<Camera.Size> sizes = cameraParameters.getSupportedPreviewSizes();

		Iterator<Camera.Size> it = sizes.iterator();
		while (it.hasNext())
		{
			Camera.Size size = it.next();
			if (size.width <= maxWidth)
			{
				if (size.height <= maxHeight)
				{
					if (bestSize != null)
					{
						int bestArea = bestSize.width * bestSize.height;
						int newArea = size.width * size.height;
						if (newArea <= bestArea)
							continue;
					}
					bestSize = size;
				}
			}
		}
		return bestSize;
	}

	/**
	 * Same search over picture sizes, except that a RuntimeException while reading them is
	 * swallowed and the best size found so far, possibly null, is returned.
	 */
	private Camera.Size findLargestPictureSize(int maxWidth, int maxHeight)
	{
		Camera.Size bestSize = null;
		Camera.Parameters cameraParameters = camera.getParameters();
		try
		{
			List<Camera.Size> sizes = cameraParameters.getSupportedPictureSizes();

			Iterator<Camera.Size> it = sizes.iterator();
			while (it.hasNext())
			{
				Camera.Size size = it.next();
				if (size.width <= maxWidth)
				{
					if (size.height <= maxHeight)
					{
						if (bestSize != null)
						{
							int bestArea = bestSize.width * bestSize.height;
							int newArea = size.width * size.height;
							if (newArea <= bestArea)
								continue;
						}
						bestSize = size;
					}
				}
			}
		} catch (RuntimeException e)
		{
		}

		return bestSize;
	}

	/**
	 * Works like findSizeByWidthAndRatio but matches on height, with no width limit. Because
	 * minDiff starts at Double.MAX_VALUE, the fallback pass picks a size whenever the list has
	 * entries, so only a null or empty list gives null.
	 */
	private Camera.Size findSizeByHeight(List<Camera.Size> sizes, int width, int height)
	{
		double targetRatio = (double) width / height;

		if (sizes == null)
			return null;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		for (Camera.Size size : sizes)
		{
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > 0.1)
				continue;

			if (Math.abs(size.height - height) < minDiff)
			{
				optimalSize = size;
				minDiff = Math.abs(size.height - height);
			}
		}

		if (optimalSize == null)
		{
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes)
			{
				if (Math.abs(size.height - height) < minDiff)
				{
					optimalSize = size;
					minDiff = Math.abs(size.height - height);
				}
			}
		}

		return optimalSize;
	}

	/**
	 * Plays the focus-navigation sound effect through AudioManager when the shutter fires during
	 * takePicture.
	 */
	private final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback()
	{
		public void onShutter()
		{
			AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			mgr.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_RIGHT);
		}
	};

	/**
	 * Applies the flash mode, then autofocuses and captures in the focus callback whether or not
	 * focus succeeded. True only means the capture was scheduled; the image arrives through
	 * callback. The data manager's progress dialog is dismissed here only when there is no camera
	 * or the capture call throws.
	 */
	public boolean takePicture(final Camera.PictureCallback callback)
	{
		if (camera != null)
		{
			applyFlashMode();
			camera.autoFocus(new Camera.AutoFocusCallback()
			{
				@Override
				public void onAutoFocus(boolean success, Camera camera)
				{
					try
					{
						PhotoReviewCameraPreview.this.camera.takePicture(shutterCallback, null, callback);
					} catch (Exception e)
					{
						PhotoReviewDataManager.getInstance().dismissProgress();
					}
				}
			});

			return true;
		}

		PhotoReviewDataManager.getInstance().dismissProgress();

		return false;
	}


	public void startPreview()
	{
		if (camera != null)
		{
			camera.startPreview();
			previewing = true;
		}
	}


	public void stopPreview()
	{
		if (camera != null)
		{
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * Steps 0, 1, 2, then back to 0; a value above 2 set through setFlashValue also wraps to 0 on
	 * the next call.
	 */
	public void cycleFlashMode()
	{
		flashState++;
		if (flashState > 2)
		{
			flashState = 0;
		}
	}

	/**
	 * No range check: a value other than 0 to 2 makes applyFlashMode leave the flash unchanged.
	 */
	public void setFlashValue(int value)
	{
		flashState = value;
	}

	/**
	 * Only affects the next camera opened in surfaceCreated; an already open camera is not
	 * switched.
	 */
	public void setCameraState(int value)
	{
		cameraId = value;
	}

	public int getFlashState()
	{
		return flashState;
	}

	/**
	 * Needs an open camera. True whenever the device reports any list of flash modes, whatever it
	 * holds.
	 */
	public boolean hasFlash()
	{
		Camera.Parameters parameters = camera.getParameters();

		if (parameters.getSupportedFlashModes() != null)
			return true;

		return false;
	}

	/**
	 * Each case writes the parameters only if the wanted mode is supported; otherwise the flash
	 * setting stays as it was. Does nothing when no flash modes are reported.
	 */
	private void applyFlashMode()
	{
		Camera.Parameters p = camera.getParameters();
		List<String> modes = p.getSupportedFlashModes();

		if (modes != null)
		{
			switch (flashState)
			{
				case 0:
					if (modes.contains(Camera.Parameters.FLASH_MODE_AUTO))
					{
						p.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
						camera.setParameters(p);
					}
					break;
				case 1:
					if (modes.contains(Camera.Parameters.FLASH_MODE_TORCH))
					{
						p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						camera.setParameters(p);
					}
					else if (modes.contains(Camera.Parameters.FLASH_MODE_ON))
					{
						p.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
						camera.setParameters(p);
					}
					break;
				case 2:
					if (modes.contains(Camera.Parameters.FLASH_MODE_OFF))
					{
						p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						camera.setParameters(p);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Prefers continuous-picture focus, then continuous-video; when neither is supported the mode
	 * stays empty and the parameters are not touched.
	 */
	private void setPreviewAutoFocus(Camera.Parameters parameters)
	{
		List<String> supportedFocusModes = parameters.getSupportedFocusModes();

		String mode = "";
		if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
			mode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
		else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
			mode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;

		if (!mode.equals(""))
		{
			parameters.setFocusMode(mode);
			camera.setParameters(parameters);
		}
	}

}
