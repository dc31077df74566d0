package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Wraps AlertDialog.Builder with the Action_Dialog style and icon. Every constructor
 * makes the dialog non-cancelable until setCancelable(true) is called.
 */
public class AlertDialogWrapper {
    private static final String TAG = "bqv";

    private AlertDialog.Builder builder;

    public AlertDialogWrapper(Context context, String message) {
        builder = new AlertDialog.Builder(context, R.style.Action_Dialog);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.icon_11st_logo_wh);
        builder.setTitle(R.string.dialog_title);
        builder.setMessage(message);
    }

    /**
     * Same as the first constructor, but with a caller-supplied title instead of dialog_title.
     */
    public AlertDialogWrapper(Context context, String title, String message) {
        builder = new AlertDialog.Builder(context, R.style.Action_Dialog);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.icon_11st_logo_wh);
        builder.setTitle(title);
        builder.setMessage(message);
    }

    /**
     * Takes the message as a string resource id.
     */
    public AlertDialogWrapper(Context context, int message) {
        builder = new AlertDialog.Builder(context, R.style.Action_Dialog);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.icon_11st_logo_wh);
        builder.setTitle(R.string.dialog_title);
        builder.setMessage(message);
    }

    /**
     * Set flag which decide if dialog can be dismissed by pressing 'BACK' button
     *
     * @param cancelable Flag
     */
    public void setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
    }

    /**
     * Add positive button
     *
     * @param positiveButtonTextId Button text
     * @param listener             Listener of button
     */
    public void setButton(int positiveButtonTextId, final DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(positiveButtonTextId, listener);
    }

    /**
     * Add positive button
     *
     * @param positiveButtonText Button text
     * @param listener           Listener of button
     */
    public void setButton(String positiveButtonText, final DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(positiveButtonText, listener);
    }

    /**
     * Set negative button
     *
     * @param negativeButtonTextId Button text
     * @param listener             Listener of button
     */
    public void setNegativeButton(int negativeButtonTextId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(negativeButtonTextId, listener);
    }

    /**
     * Negative button whose only action is dismissing the dialog.
     */
    public void setCloseButton(int negativeButtonTextId) {
        builder.setNegativeButton(negativeButtonTextId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Show alert
     *
     * @param activity Activity where to show alert
     * @return New alert dialog
     */
    public AlertDialog show(Activity activity) {
        // Returns null without showing when the activity is null or finishing. The activity is
        // used only for this check, since the builder shows with its own context.
        if (activity == null || activity.isFinishing()) {
            DebugLog2.error(TAG, "Fail to show alert. Activity is finishing." + activity);
            return null;
        }

        // Any exception from show is swallowed and gives null, so callers must handle a null
        // dialog.
        try {
            return builder.show();
        } catch (Exception e) {
            return null;
        }
    }


}
