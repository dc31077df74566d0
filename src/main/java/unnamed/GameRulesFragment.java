/*
 * Shows the game's step-by-step rules as HTML text. When prize info was passed in, the title opens
 * the prize list with that info. onDestroy dismisses the loading dialog field if it was ever set.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import th.co.lorlelin.app.models.shake.GamePrizeInfoResponse;

public class GameRulesFragment extends BaseBindingFragment<HeaderBaseBinding> {

  private LoadingDialog loadingDialog;
  private GamePrizeInfoResponse prizeInfo;

  public static GameRulesFragment newInstance(GamePrizeInfoResponse prizeInfo) {
    GameRulesFragment fragment = new GameRulesFragment();
    Bundle arg = new Bundle();
    arg.putParcelable("GAME_PRIZE_INFO", prizeInfo);
    fragment.setArguments(arg);
    return fragment;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_super_rule;
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    // The rules text is shown even without arguments; only the link depends on them.
    binding.subtitleText.setText(Html.fromHtml(getString(R.string.game_step_detail)));
    if (getArguments() != null && getArguments().containsKey("GAME_PRIZE_INFO")) {
      prizeInfo = getArguments().getParcelable("GAME_PRIZE_INFO");
      binding.titleText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ((BaseUpdateActivity) getActivity()).replaceFragment(GamePackageFragment.newInstance(prizeInfo), false);
        }
      });
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

}
