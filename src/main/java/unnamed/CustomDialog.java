/*
 * Builds a themed dialog from a message and up to two buttons, each with optional text and a click
 * listener. Callers chain the Builder setters, then call create or createAlternate. Those two
 * inflate different layouts with their own view IDs but wire them the same way: the message goes
 * into the text view, a button without text is hidden, and a button with a listener forwards
 * clicks to it along with the dialog and which button was pressed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class CustomDialog extends Dialog {

	/**
	 * Lets the builder apply the dialog style resource as the theme.
	 */
	public CustomDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 * Fields stay null until set; a null button text later means that button is hidden.
	 */
	public static class Builder {
		private Context context;
		private String message;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private String positiveText;
		private String negativeText;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Each setter stores its value and returns the same builder so calls can be chained;
		 * values are read only when create or createAlternate runs, so a later call to the same
		 * setter overrides an earlier one.
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text,
				DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text,
				DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * The deprecation suppression covers FILL_PARENT, which makes the content full width with
		 * a height that wraps its content.
		 */
		@SuppressWarnings("deprecation")
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Declared final so the click callbacks below can hand this same dialog to the
			// listeners.
			final CustomDialog dialog = new CustomDialog(context,
					R.style.CustomDialog);
			View layout = inflater.inflate(R.layout.custom_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) layout.findViewById(R.id.dialog_message))
					.setText(message);
			// With text but no listener the button is shown but gets no click handler, so tapping
			// it neither calls anything nor closes the dialog.
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.dialog_positive))
						.setText(positiveText);
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.dialog_positive))
							.setOnClickListener(new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The listener receives the dialog and BUTTON_POSITIVE;
									// nothing here dismisses the dialog, so the listener must do
									// that itself if needed.
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
				layout.findViewById(R.id.dialog_positive).setVisibility(
						View.GONE);
			}
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.dialog_negative))
						.setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.dialog_negative))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Negative clicks report BUTTON_NEGATIVE with the same dialog.
									negativeListener
											.onClick(
													dialog,
													DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.dialog_negative).setVisibility(
						View.GONE);
			}

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Same steps as create, but against the alternate layout whose views use the IDs ending in
		 * 2; keep the two methods in step when changing how messages or buttons are wired.
		 */
		@SuppressWarnings("deprecation")
		public CustomDialog createAlternate() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CustomDialog dialog = new CustomDialog(context,
					R.style.CustomDialog);
			View layout = inflater.inflate(R.layout.custom_dialog_alternate, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) layout.findViewById(R.id.dialog_message2))
					.setText(message);
			if (positiveText != null) {
				((Button) layout.findViewById(R.id.dialog_positive2))
						.setText(positiveText);
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.dialog_positive2))
							.setOnClickListener(new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.dialog_positive2).setVisibility(
						View.GONE);
			}
			if (negativeText != null) {
				((Button) layout.findViewById(R.id.dialog_negative2))
						.setText(negativeText);
				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.dialog_negative2))
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									negativeListener
											.onClick(
													dialog,
													DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.dialog_negative2).setVisibility(
						View.GONE);
			}

			dialog.setContentView(layout);
			return dialog;
		}
		
	}
}
