/*
 * Shows the game's home screen: a live clock, an expandable bottom sheet holding terms fetched
 * from the game API, and links to the rules and prize screens. initViews reads the prize info and
 * a referral timestamp from the arguments and starts the clock. It then sets up the bottom sheet
 * and binds the two navigation links, on a tablet only after a warning dialog is accepted. The
 * clock, the bottom sheet and the back-key handling share fields set in that order. onDestroy
 * stops the clock's repeating callbacks and closes the warning dialog.
 */
package unnamed;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.text.Editable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;

import java.util.Calendar;

import org.xml.sax.XMLReader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import th.co.lorlelin.app.activity.promo.supers.SuperIntroActivity;
import th.co.lorlelin.app.models.shake.GamePrizeInfoResponse;
import th.co.lorlelin.app.models.shake.ShakeTermCondition;

public class GameHomeFragment extends BaseBindingFragment<CoordinatorBaseBinding> {

  private BottomSheetBehavior bottomSheet;
  private GamePrizeInfoResponse prizeInfo;
  private Handler countdownHandler;
  private Calendar countdownTime;
  private Calendar referralTime;
  private AlertDialog loadingDialog;
  /**
   * Kept in the saved state so the tablet warning is shown at most once per screen, even when the
   * screen is recreated.
   */
  private boolean tabletWarningShown = false;

  /**
   * Both values are needed: when either argument key is absent, initViews stops after restoring
   * the saved flag.
   */
  public static GameHomeFragment newInstance(GamePrizeInfoResponse prizeInfo, long referralTime) {
    GameHomeFragment fragment = new GameHomeFragment();
    Bundle arg = new Bundle();
    arg.putParcelable("GAME_PRIZE_INFO", prizeInfo);
    arg.putLong("REFERRAL_TIME_STAMP", referralTime);
    fragment.setArguments(arg);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_super_home;
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {

    // Restored before the tablet check below so a recreated screen does not show the warning
    // again.
    if (savedInstanceState != null) {
      tabletWarningShown = savedInstanceState.getBoolean("isTabletWarningShown");
    }

    LocaleUtil.getLanguageId().equalsIgnoreCase("th");

    Bundle arg = getArguments();
    // If either key is missing, the method returns before the bottom sheet and the links are set
    // up, and the screen gets no listeners.
    if (arg != null && arg.containsKey("GAME_PRIZE_INFO") && arg.containsKey("REFERRAL_TIME_STAMP")) {
      prizeInfo = arg.getParcelable("GAME_PRIZE_INFO");
      // A failure while parsing the server time is logged and swallowed, and setup continues
      // without a running clock.
      try {
        referralTime = Calendar.getInstance();
        countdownTime = Calendar.getInstance();
        referralTime.setTimeInMillis(arg.getLong("REFERRAL_TIME_STAMP"));
        // The clock starts from the server's time, then startCountdown moves it forward by the
        // time elapsed since the referral timestamp.
        countdownTime.setTime(DateUtil.parseSlashDateTime(prizeInfo.serverTime));
        startCountdown();
      } catch (Exception e) {
        DebugLog2.error("GameHomeFragment", e.getMessage());
        DebugLog.logException(e);
      }
    } else {
      return;
    }

    ((SuperIntroActivity) getActivity()).setProgressVisible(true);
    setupBottomSheet();

    // On a tablet the links are bound only when the user presses the dialog button with id 1; any
    // other button leaves them unbound. On phones, or when the warning was already shown, they are
    // bound at once.
    if (getResources().getBoolean(R.bool.isTablet) && !tabletWarningShown) {
      this.tabletWarningShown = true;
      loadingDialog = DialogHelper.showActionDialog(getContext(),
          getString(R.string.ok),
          getString(R.string.game_ok_label),
          getString(R.string.game_tablet_alert),
          null, null, false,
          new DialogHelper.DialogCallback() {
            @Override
            public void onResult(int buttonId, Bundle bundle) {
              if ( buttonId == 1 ) {
                bindActions();
              }
            }
          });
    } else {
      bindActions();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (countdownHandler != null) {
      countdownHandler.removeCallbacksAndMessages(null);
    }
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("isTabletWarningShown", this.tabletWarningShown);
  }

  /**
   * Moves the server time forward by the time elapsed since the referral timestamp, then ticks
   * once a second. For example, a server time of 10:05:00 and a referral 90000 ms ago gives
   * 10:06:30. The handler is created only once, so a repeated call would shift the time again
   * without adding a second ticker.
   */
  private void startCountdown() {
    long diff = Calendar.getInstance().getTimeInMillis() - referralTime.getTimeInMillis();
    countdownTime.add(Calendar.MILLISECOND, (int) diff);
    updateCountdownText();
    if (countdownHandler == null) {
      countdownHandler = new Handler();
      countdownHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          // Each tick adds exactly one second to the stored time instead of reading the device
          // clock again.
          countdownTime.add(Calendar.SECOND, 1);
          updateCountdownText();
          countdownHandler.postDelayed(this, 1000);
        }
      }, 1000);
    }
  }

  /**
   * Hours are left unpadded and minutes are padded to two digits, so 9:05 passes "9" and "05" into
   * the title string; seconds are not shown.
   */
  private void updateCountdownText() {
    String min = String.valueOf(countdownTime.get(Calendar.MINUTE));
    min = (min.length() == 1) ? "0".concat(min) : min;
    binding.actionText.setText(getResources().getString(R.string.game_title_time, String.valueOf(countdownTime.get(Calendar.HOUR_OF_DAY)), min));
  }

  private void bindActions() {
    binding.subtitleText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        ((BaseUpdateActivity) getActivity()).replaceFragment(GameRulesFragment.newInstance(prizeInfo), true);
      }
    });

    binding.titleText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((BaseUpdateActivity) getActivity()).replaceFragment(GamePackageFragment.newInstance(prizeInfo), true);
      }
    });
  }

  /**
   * Relies on getView() returning the inflated view. The view takes focus so that its key listener
   * receives the back key. This method also starts the terms request.
   */
  private void setupBottomSheet() {
    View view = getView();
    view.setFocusableInTouchMode(true);
    view.requestFocus();
    view.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back collapses an open or half-open sheet and consumes the key. Only when the sheet is
        // already collapsed does it return false, so the back press goes on to the activity.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
          // handle back button action in here
          if ( bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED ) {
            return false;
          } else {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
          }
        }
        return false;
      }
    });

    // Assigned after the key listener is installed; the listener reads it only when a key arrives.
    bottomSheet = BottomSheetBehavior.from(binding.headerContainer);

    binding.descriptionText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tapping the underlined label toggles between expanded and collapsed, and hides the
        // activity's progress indicator while the sheet is open.
        if ( bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED ) {
          ((SuperIntroActivity) getActivity()).setProgressVisible(true);
          bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
          ((SuperIntroActivity) getActivity()).setProgressVisible(false);
          bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
      }
    });
    binding.bodyContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
      }
    });

    binding.descriptionText.setPaintFlags(binding.descriptionText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

    // Keeps the indicator and the arrow icon in step with states reached by dragging as well as by
    // taps. The arrow is turned 180 degrees when expanded and 0 when collapsed; intermediate
    // states change nothing.
    bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
      @Override
      public void onStateChanged(View bottomSheet, int newState) {

        switch ( newState ) {
          case BottomSheetBehavior.STATE_EXPANDED:
            ((SuperIntroActivity) getActivity()).setProgressVisible(false);
            binding.iconView.setRotation(180);
            break;
          case BottomSheetBehavior.STATE_COLLAPSED:
            ((SuperIntroActivity) getActivity()).setProgressVisible(true);
            binding.iconView.setRotation(0);
            break;
          default:
            break;
        }
      }

      @Override
      public void onSlide(View bottomSheet, float slideOffset) {

      }
    });

    ((SuperIntroActivity) getActivity()).getGameApi().getShakeTermCondition().enqueue(new Callback<ShakeTermCondition>() {
      @Override
      public void onResponse(Call<ShakeTermCondition> call, Response<ShakeTermCondition> response) {
        // The response may arrive after the screen is gone, so the views are touched only while
        // the screen is alive.
        if ( !destroyed && !isDetached() ) {
          if ( response.isSuccessful() && !response.body().equals("") && response.body().termCond != null ) {
            // From API 24 the legacy-mode fromHtml is used; older versions use ListTagHandler so
            // that list items show as bullets.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
              binding.counterText.setText(Html.fromHtml(response.body().termCond, Html.FROM_HTML_MODE_LEGACY));
            } else {
              binding.counterText.setText(Html.fromHtml(response.body().termCond, null, new ListTagHandler()));
            }
            // Makes links inside the terms HTML tappable.
            binding.counterText.setMovementMethod(LinkMovementMethod.getInstance());
          } else {
            // An unsuccessful response or missing terms falls back to a fixed string.
            binding.counterText.setText(getString(R.string.game_timer_text));
          }
        }
      }

      @Override
      public void onFailure(Call<ShakeTermCondition> call, Throwable t) {
        // Failures are reported even when the screen is already gone.
        Crashlytics.logException(t);
        if ( !destroyed && !isDetached() ) {
          binding.counterText.setText(getString(R.string.game_timer_text));
        }
      }
    });
  }

  /**
   * Turns each opening li tag into a blank line, a tab and a bullet; closing tags and other tags
   * add nothing.
   */
  class ListTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
      if ( tag.equals("li") && opening ) output.append("\n\n\t•");
    }
  }

}
