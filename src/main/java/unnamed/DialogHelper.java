/*
 * Builds and shows two kinds of dialogs through the support AlertDialog builder: an action dialog
 * with up to three optional buttons that report the pressed button to a callback, and a loading
 * dialog whose spinner is an eight-frame looping animation. Both methods call show() themselves
 * and return the dialog even if showing failed, so the caller keeps the reference to dismiss it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.support.v7.app.AlertDialog;

import th.co.lorlelin.app.R;

/**
 * Class for creating common dialogs.
 */
public class DialogHelper {

	/**
	 * Callback for returning dialog result.
	 */
	public interface DialogCallback {

		/**
		 * Method to be called when dialog buttons were clicked.
		 *
		 * @param clickedId Id of clicked button. 1 = positive button, 2 = negative button, 3 = third button.
		 * @param extras    Data embedded in dialog if any.
		 */
		public void onResult(int clickedId, Bundle extras);

	}

	/**
	 * Create and show common action dialog.
	 *
	 * @param context             Context to use.
	 * @param isCancelable        Is dialog cancelable.
	 * @return Action dialog, created already shown.
	 */
	public static AlertDialog showActionDialog(final Context context, final String title, final String message, final String positiveText, final String negativeText,
												 final String neutralText, final boolean isCancelable, final DialogCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
		// A null or empty title is left unset, so the dialog gets no title area.
		if (title != null && !title.equals("")) {
			builder.setTitle(title);
		}
		// The message is parsed as HTML, so tags in it render as formatting and characters such as
		// < must be escaped to appear literally.
		builder.setMessage(Html.fromHtml(message));
		builder.setCancelable(isCancelable);

		// A button is added only when its label is non-empty, so null or "" omits it; with no
		// buttons and isCancelable false the dialog can only be closed from code.
		if (positiveText != null && !positiveText.equals("")) {
			builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (callback != null) {
						// The callback runs before dismiss and receives a new empty Bundle, so
						// these buttons pass no extras.
						callback.onResult(1, new Bundle());
					}
					dialog.dismiss();
				}
			});
		}

		if (negativeText != null && !negativeText.equals("")) {
			builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (callback != null) {
						callback.onResult(2, new Bundle());
					}
					dialog.dismiss();
				}
			});
		}

		if (neutralText != null && !neutralText.equals("")) {
			builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (callback != null) {
						callback.onResult(3, new Bundle());
					}
					dialog.dismiss();
				}
			});
		}

		AlertDialog loadingDialog = builder.create();

		// show() can throw when the window cannot be added; the error is only logged and the
		// dialog is still returned.
		try {
			loadingDialog.show();
		} catch (Exception e) {
			DebugLog2.error("DialogUtil", e.getMessage());
		}
		return loadingDialog;
	}

	/**
	 * Create and show common loading dialog.
	 *
	 * @param context             Context to use.
	 * @param isCancelable        Is dialog cancelable.
	 * @return Loading dialog, created already shown.
	 */
	public static AlertDialog showLoadingDialog(final Context context, final boolean isCancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.transparentloading);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The layout must contain an ImageView with id imageview, which hosts the spinner
		// animation.
		View view = inflater.inflate(R.layout.loading_view,null);
		ImageView animView = (ImageView) view.findViewById(R.id.imageview);
		builder.setView(view);
		builder.setCancelable(isCancelable);
		Resources res =  context.getResources();
		// Eight frames of 300 ms give one full spin every 2.4 seconds.
		int frameDuration = 300;
		// The builder's themed context supplies the theme used to resolve the frame drawables on
		// Lollipop and later.
		Resources.Theme previousTheme = builder.getContext().getTheme();
		AnimationDrawable mLoadingAnimation = new AnimationDrawable();
		// The getDrawable overload that takes a theme exists only from API 21; older versions use
		// the unthemed call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mLoadingAnimation.addFrame(res.getDrawable(R.drawable.loading_spin_1, previousTheme), frameDuration);
			mLoadingAnimation.addFrame(res.getDrawable(R.drawable.loading_spin_2, previousTheme), frameDuration);
			mLoadingAnimation.addFrame(res.getDrawable(R.drawable.loading_spin_3, previousTheme), frameDuration);
			mLoadingAnimation.addFrame(res.getDrawable(R.drawable.loading_spin_4, previousTheme), frameDuration);
			mLoadingAnimation.addFrame(res.getDrawable(R.drawable.loading_spin_5, previousTheme), frameDuration);
			mLoadingAnimation.addFrame(res.getDrawable(R.drawable.loading_spin_6, previousTheme), frameDuration);
			mLoadingAnimation.addFrame(res.getDrawable(R.drawable.loading_spin_7, previousTheme), frameDuration);
			mLoadingAnimation.addFrame(res.getDrawable(R.drawable.loading_spin_8, previousTheme), frameDuration);
		} else {
			mLoadingAnimation.addFrame(res.getDrawable(R.drawable.loading_spin_1), frameDuration);
			mLoadingAnimation.addFrame(res.getDrawable(R.drawable.loading_spin_2), frameDuration);
			mLoadingAnimation.addFrame(res.getDrawable(R.drawable.loading_spin_3), frameDuration);
			mLoadingAnimation.addFrame(res.getDrawable(R.drawable.loading_spin_4), frameDuration);
			mLoadingAnimation.addFrame(res.getDrawable(R.drawable.loading_spin_5), frameDuration);
			mLoadingAnimation.addFrame(res.getDrawable(R.drawable.loading_spin_6), frameDuration);
			mLoadingAnimation.addFrame(res.getDrawable(R.drawable.loading_spin_7), frameDuration);
			mLoadingAnimation.addFrame(res.getDrawable(R.drawable.loading_spin_8), frameDuration);
		}
		// false makes the animation loop instead of stopping on the eighth frame.
		mLoadingAnimation.setOneShot(false);
		animView.setImageDrawable(mLoadingAnimation);
		mLoadingAnimation.start();
		AlertDialog loadingDialog = builder.create();
		try {
			loadingDialog.show();
		} catch (Exception e) {
			DebugLog2.error("DialogUtil", e.getMessage());
		}
		return loadingDialog;
	}

}
