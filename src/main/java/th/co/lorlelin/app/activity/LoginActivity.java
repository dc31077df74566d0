/*
 * Shows the login screen by placing a LoginFragment in R.id.fragment_content and passing along the
 * CHAIN_URL extra when the launching intent has one. Activity results are first forwarded to the
 * fragment in that container, and a result of 2 for request 1 resumes a pending login through
 * AuthenticationHelper. A new intent empties the fragment back stack and shows a fresh
 * LoginFragment. The soft keyboard is hidden whenever the activity pauses.
 */
package th.co.lorlelin.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

import th.co.lorlelin.app.R;

import unnamed.AdbrixTracker;
import unnamed.AuthenticationHelper;
import unnamed.BaseFragmentActivity;
import unnamed.DataBindingUtil;
import unnamed.DimenUtil;
import unnamed.DebugLog2;
import unnamed.LoginFragment;

public class LoginActivity extends BaseFragmentActivity {

	/**
	 * The check is deferred, so DimenUtil.isMemberLoggedIn() runs again on each subscription. A
	 * subscriber before login sees false, and one after login sees true.
	 */
	public Observable<Boolean> loginState = Observable.defer(
			new Callable() {
				@Override
				public Object call() {
					return loggedIn();
				}

				public Observable<Boolean> loggedIn() {
					return Observable.just(DimenUtil.isMemberLoggedIn());
				}
			}
	);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdbrixTracker.trackLoginPage();
		DataBindingUtil.setContentView(this, R.layout.activity_login);
		setBackButtonEnabled(true);
		setTitle(R.string.login);

		loadLoginFragment();

	}

	private void loadLoginFragment() {
		if (getIntent().hasExtra("CHAIN_URL")) {
			// The null branch gives a fragment with no chain URL.
			replaceFragment(LoginFragment.newInstance(getIntent().getStringExtra("CHAIN_URL")), true);
		} else {
			replaceFragment(LoginFragment.newInstance(null), true);
		}
	}

	@Override
	public Integer getFragmentContainerId() {
		return R.id.fragment_content;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The fragment in the container gets the result before the activity's own handling; if the
		// container is empty, the forwarding is skipped.
		Fragment fragment = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}

		super.onActivityResult(requestCode, resultCode, data);
		DebugLog2.debugFormat(
				"LoginActivity",
				"onActivityResult() called with: requestCode = [%s], resultCode = [%s], data = [%s]",
				requestCode, resultCode, data);

		// Only request code 1 with result code 2 resumes the pending login; every other pair is
		// only logged.
		if (requestCode == 1) {
			if (resultCode == 2) {
				AuthenticationHelper.resumePendingLogin();
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		// Any CHAIN_URL on the new intent is ignored, because the fresh fragment is always built
		// with null.
		clearBackStack();
		replaceFragment(LoginFragment.newInstance(null), true);
	}

	@Override
	public void clearBackStack() {

		// Popping inclusively to the first entry empties the whole stack.
		// executePendingTransactions applies this at once, before onNewIntent adds the replacement
		// fragment.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry entry = getSupportFragmentManager()
					.getBackStackEntryAt(0);

			getSupportFragmentManager().popBackStack(entry.getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			getSupportFragmentManager().executePendingTransactions();
		}
	}

	@Override
	public void onPause() {
		// The keyboard is tied to the focused view's window, so nothing is hidden when no view has
		// focus.
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		super.onPause();
	}
}
