/*
 * Full-screen dialog that asks the user to opt in to push notifications, with the message chosen
 * by the Type passed to newInstance. Not now sends a default push-token request, records the
 * refusal time in preferences, dismisses at once and reports false. Allow sends the token with
 * agreement flags, and its network callback goes through handleResult. On success, handleResult
 * plays a circular reveal from the finger's last touch point before dismissing and reporting true;
 * on failure it dismisses and reports false. Each choice is also sent as an analytics event
 * labelled by Type.
 */
package th.co.lorlelin.app.util;

import android.animation.Animator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import skt.tmall.mobile.push.domain.PushSettingRootData;

import th.co.lorlelin.app.R;
import th.co.lorlelin.app.ga.GaWrapper;
import th.co.lorlelin.app.view.ProgressView;

import unnamed.ApiHelper;
import unnamed.AppPreferences;
import unnamed.DimenUtil;
import unnamed.DebugLog;
import unnamed.DebugLog2;
import unnamed.TypefaceUtil;

public class NotificationPermissionFragment extends DialogFragment {

    private static final String LOG_TAG = "NotificationPermissionF";

    /**
     * Builds the dialog with its Type in the arguments and its listener on the instance; show it
     * like any DialogFragment.
     */
    public static NotificationPermissionFragment newInstance(Type type, ResultListener listener) {
        Bundle args = new Bundle();
        // Type is stored by ordinal and read back in onCreate through Type.values(), so reordering
        // the enum constants changes which prompt a saved argument restores.
        args.putInt("type", type.ordinal());
        NotificationPermissionFragment fragment = new NotificationPermissionFragment();
        // The listener lives only in this field, not in the arguments, so an instance the system
        // recreates from its arguments has none; every use checks it for null.
        fragment.listener = listener;
        fragment.setArguments(args);
        return fragment;
    }

    Type type;
    TextView notNowButton, allowButton;
    TextView messageView;
    ImageView iconView;

    /**
     * Needs onCreate to have set type and the fragment to be attached for getContext. The trailing
     * null is reached only by a Type constant with no case here.
     */
    public CharSequence getMessage() {
        switch (type) {
            case FIRSTOPEN:
                return getContext().getResources().getString(R.string.noti_permission_first_open);
            case AFTERTWODAY:
                return getContext().getResources().getString(R.string.noti_permission_after_two_day);
            case FIRSTPURCHASE:
                return getContext().getResources().getString(R.string.noti_permission_firstpurchase);

        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, paired with the full-screen dialog theme.
        setStyle(0, R.style.Dialog_FullScreen);
        type = Type.values()[getArguments().getInt("type")];
        // Back press and outside taps can't close it, so it closes only through the two buttons'
        // paths.
        setCancelable(false);

        GaWrapper.getInstance().addScreen("CustomPushNotificationAlert");
    }

    ResultListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_notification_permission, container, false);

        notNowButton = (TextView) v.findViewById(R.id.txt_not_now);
        allowButton = (TextView) v.findViewById(R.id.txt_allow);
        messageView = (TextView) v.findViewById(R.id.txt_message);
        iconView = (ImageView) v.findViewById(R.id.img_icon);

        TypefaceUtil.setRobotoRegular(messageView);
        messageView.setText(getMessage());

        TypefaceUtil.setRobotoRegularBold(notNowButton);
        TypefaceUtil.setRobotoRegularBold(allowButton);

        notNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled at once so a second tap can't send another request or report another
                // result.
                notNowButton.setEnabled(false);

                trackChoice(false);

                // This request's outcome changes nothing the user sees; both callbacks only log.
                Call<PushSettingRootData> request = ApiHelper.getInstance().setPushTokenDefault(null);
                request.enqueue(new Callback<PushSettingRootData>() {
                    @Override
                    public void onResponse(Call<PushSettingRootData> call, Response<PushSettingRootData> response) {
                        if (response != null && response.body() != null) {
                            DebugLog2.debugFormat(LOG_TAG, "txtNotNow->onClick->onResponse:\n%s", response.body().toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<PushSettingRootData> call, Throwable t) {
                        DebugLog2.errorFormat(LOG_TAG, "txtNotNow->onClick->onFailure:\n%s", t.getMessage());
                        DebugLog.logError(LOG_TAG, "txtNotNow->onClick->onFailure:\n%s", t.getMessage());
                    }
                });

                // The dismissal, preference writes and result don't wait for the network call.
                dismissAllowingStateLoss();

                // Shares its keys with the allow path, which writes true and 0 instead.
                AppPreferences.setBoolean("BOOLEAN_NOTIFICATION_PERMISSION", false);
                // disallow - keep current date for determine next step
                AppPreferences.setLong("LONG_DISALLOW_NOTIFICATION", Calendar.getInstance().getTimeInMillis());

                if (listener != null) {
                    listener.onResult(false);
                }

            }
        });
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike Not now, the dialog stays up here until the request answers, because
                // dismissal waits for handleResult.
                allowButton.setEnabled(false);

                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("changeAllOption", "Y");
                paramMap.put("isAgree", "Y");

                Call<PushSettingRootData> request = ApiHelper.getInstance().setGcmToken(null, paramMap);
                request.enqueue(new Callback<PushSettingRootData>() {
                    @Override
                    public void onResponse(Call<PushSettingRootData> call, Response<PushSettingRootData> response) {
                        // Retrofit gives a null body for a non-success status, so such a reply is
                        // handled like a network failure.
                        if (response != null && response.body() != null) {
                            DebugLog2.debug(LOG_TAG, response.body().toString());
                            handleResult(true);
                        } else {
                            DebugLog2.error(LOG_TAG, "txtAllow->onClick->onFailure: null response");
                            DebugLog.logError(LOG_TAG, "txtAllow->onClick->onFailure: null response");
                            handleResult(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<PushSettingRootData> call, Throwable t) {
                        DebugLog2.errorFormat(LOG_TAG, "txtAllow->onClick->onFailure: \n%s", t.getMessage());
                        DebugLog.logError(LOG_TAG, "txtAllow->onClick->onFailure: \n%s", t.getMessage());
                        handleResult(false);
                    }
                });

                // allow - reset disallow date
                AppPreferences.setBoolean("BOOLEAN_NOTIFICATION_PERMISSION", true);
                // Written at tap time, before either callback runs, whatever the request's
                // outcome.
                AppPreferences.setLong("LONG_DISALLOW_NOTIFICATION", 0);

            }
        });

        // Keeps the latest touch point, in the button's own coordinates, as the reveal's origin.
        // Returning false lets the click listener still fire.
        allowButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = event.getX();
                touchY = event.getY();
                return false;
            }
        });
        return v;
    }

    /**
     * Called from both allow callbacks. On true, the result is reported later by
     * startRevealAnimation; on false, this method dismisses and reports false itself.
     */
    private void handleResult(final boolean result) {
        // The allow event is sent here, after the server answers, not at tap time.
        trackChoice(true);

        // delay one frame before starting the reveal animation
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (result) {
                    startRevealAnimation();
                } else {
                    dismissAllowingStateLoss();
                    if (listener != null) {
                        listener.onResult(result);
                    }
                }
            }
        });
    }

    /**
     * Maps type to the event label; the default branch fires only for a Type with no case.
     */
    void trackChoice(boolean isAllow) {
        String label;
        switch (type) {
            case FIRSTOPEN:
                label = "FirstLaunch";
                break;
            case AFTERTWODAY:
                label = "48HrsAfterFirstLogin";
                break;
            case FIRSTPURCHASE:
                label = "FirstPurchase";
                break;
            default:
                label = "Unknown";
                break;
        }

        GaWrapper.getInstance().sendEventWithScreen("CustomPushNotificationAlert", "Permission", isAllow ? "Allow" : "NotNow", label);
    }

    /**
     * Written by the allow button's touch listener and read when the reveal starts.
     */
    float touchX, touchY;

    /**
     * Does nothing once the view is gone. Dismissal and the true result come from the reveal's
     * end callback, 500 ms after it finishes, or at once when no reveal can run.
     */
    public void startRevealAnimation() {

        View v = getView();

        if (null == v) {
            return;
        }

        LinearLayout dialogView = (LinearLayout) v.findViewById(R.id.grp_dialog);
        final ProgressView revealView = (ProgressView) v.findViewById(R.id.view_reveal);
        // False below Lollipop, so the last block there dismisses and reports true at once. On
        // Lollipop and up it is replaced by whether the reveal view is attached.
        boolean animatable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Moves the touch point into the reveal's frame by adding the dialog's and the
            // button's offsets. Example: dialog left 40, button left 100 and touchX 30 give x 170.
            int x = dialogView.getLeft() + allowButton.getLeft() + (int) touchX;
            int y = dialogView.getTop() + allowButton.getTop() + (int) touchY;

            // The radius is the larger side; for example, a 1080 by 1920 reveal view gives 1920.
            int radius = Math.max(revealView.getWidth(), revealView.getHeight());
            // createCircularReveal can't start on a detached view, so this check also chooses the
            // fallback at the end.
            animatable = revealView.isAttachedToWindow();
            if (animatable) {
                Animator animation = ViewAnimationUtils.createCircularReveal(revealView, x, y, 0, radius);
                animation.start();
                animation.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Waits 500 ms after the reveal ends before dismissing and reporting true.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The isDetached check guards only the dismissal; the listener is
                                // still told true.
                                if (!isDetached()) {
                                    dismissAllowingStateLoss();
                                }

                                if (listener != null) {
                                    listener.onResult(true);
                                }
                            }
                        }, 500);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        }

        // Centres the icon over the reveal view. Example: reveal x 0, width 1080 and icon width
        // 120 give iconX 480. This runs even when no reveal can play.
        float iconX = revealView.getX() + (revealView.getWidth() / 2) - (iconView.getWidth() / 2);
        float iconY = revealView.getY() + (revealView.getHeight() / 2) - (iconView.getHeight() / 2);

        iconView.animate().x(iconX).y(iconY).start();
        messageView.animate().alpha(0f).start();

        // Padding shrinks the progress view to a square of this size in its middle. Example:
        // smallest side 1080 and size 180 give padding 450 on each side.
        int size = DimenUtil.dpToPx(60);

        int smallestSize = Math.min(revealView.getHeight(), revealView.getWidth());
        int padding = (smallestSize - size) / 2;

        // Only with a running reveal does the progress view appear; its end callback does the
        // dismissal.
        if (animatable) {
            revealView.setPadding(padding, padding, padding, padding);
            revealView.setVisibility(View.VISIBLE);
            revealView.startProgress();
        } else {
            // No reveal can run here, so the dialog closes and reports true immediately.
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onResult(true);
            }
        }

    }

    /**
     * Gets true after the allow reveal or its fallback, and false for Not now or a failed allow
     * request.
     */
    public interface ResultListener {
        void onResult(Boolean allow);
    }

    /**
     * Only the ordinal is kept in the arguments, so the order of these constants matters.
     */
    public enum Type {
        FIRSTOPEN,
        AFTERTWODAY,
        FIRSTPURCHASE
    }

}
