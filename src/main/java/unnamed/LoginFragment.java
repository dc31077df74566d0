/*
 * Logs a member in by email and password, by Facebook, or by Google sign-in. Each path hands its
 * credentials or token to AuthenticationHelper with this fragment as the LoginCallback. The
 * helper's replies come back through onLoginStart, onLoginResponse or onError, and onFinish.
 * onLoginResponse maps the reply's tag to a type (0 email, 1 Facebook, 2 Google) for
 * handleLoginData, which stores member info and finishes the activity on success. Facebook and
 * Google sign-in results return through onActivityResult. The Google client is connected in
 * onStart and disconnected in onStop. Buttons are disabled while a login runs and are enabled
 * again in onFinish or on the failure paths.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

import retrofit2.Call;
import retrofit2.Response;

import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.models.login.LoginData;
import th.co.lorlelin.app.models.login.LoginEntry;

public class LoginFragment extends BaseBindingFragment<LoginBaseBinding> implements AuthenticationHelper.LoginCallback
{
	/**
	 * Created in onCreateView. onActivityResult passes it the Facebook results, and it delivers
	 * them to the callback registered in initFacebookLogin.
	 */
	private CallbackManager callbackManager;
	/**
	 * Built in onCreate. It can be null, in which case the Google button shows an error dialog
	 * instead of starting sign-in.
	 */
	private GoogleApiClient googleApiClient = null;
	/**
	 * Set in onDestroy before super runs, so later callbacks can check it and skip view updates.
	 */
	private boolean fragmentDestroyed = false;

	public static LoginFragment newInstance(String chainPath)
	{
		LoginFragment fragment = new LoginFragment();
		Bundle args = new Bundle();
		// Stored in the arguments Bundle, which Android keeps when it recreates the fragment.
		args.putString("CHAIN_URL", chainPath);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_login;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		googleApiClient = AuthenticationHelper.buildGoogleApiClient(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View result = super.onCreateView(inflater, container, savedInstanceState);
		callbackManager = CallbackManager.Factory.create();
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		DebugLog2.debugFormat("LoginFragment", "onActivityResult() called with: requestCode = [%s], resultCode = [%s], data = [%s]", requestCode, resultCode, data);

		// Facebook results arrive with the SDK's callback request code offset and are forwarded to
		// callbackManager.
		if (requestCode == FacebookSdk.getCallbackRequestCodeOffset())
		{
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		// 1 is the request code used for the Google sign-in intent
		else if (requestCode == 1)
		{
			// getSignInResultFromIntent can return null, which is treated like a failed sign-in.
			GoogleSignInResult googleSignInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

			if (googleSignInResult != null && googleSignInResult.isSuccess())
			{
				GoogleSignInAccount googleSignInAccount = googleSignInResult.getSignInAccount();
				// The ID token is what goes to the server. A successful result with no account or
				// no token takes the error path below.
				String googlePlusToken = googleSignInAccount != null? googleSignInAccount.getIdToken() : null;

				DebugLog2.debugFormat("LoginFragment", "onActivityResult: google+ %s", googlePlusToken != null);

				if (googlePlusToken != null)
				{
					// The token and today's date are saved before the server login call.
					AppPreferences.setString("TOKEN_FETCH_TIME", DateUtil.getTodayDate());
					AppPreferences.setString("GOOGLE_TOKEN", googlePlusToken);

					AuthenticationHelper.googleLogin(googlePlusToken, googleSignInAccount.getDisplayName(), this);
				}
				else
				{
					DebugLog2.error("LoginFragment", "onActivityResult: googlePlusToken is null");
					hideProgress();

					// Enables again the Google button that its click listener disabled before
					// starting sign-in.
					binding.rememberContainer.setEnabled(true);

					DebugLog.logInfo("LoginFragment", "onActivityResult -> googlePlusToken is null");
					DialogHelper.showActionDialog(getActivity(), getString(R.string.no), getString(R.string.error), getString(R.string.confirm), null, null, false, null);
				}
			}
			else
			{
				DebugLog2.error("LoginFragment", "onActivityResult: fail");
				hideProgress();

				binding.rememberContainer.setEnabled(true);

				DebugLog.logInfo("LoginFragment", "onActivityResult -> GoogleSignInResult: %s", googleSignInResult != null? String.valueOf(googleSignInResult.isSuccess()) : "null");
				DialogHelper.showActionDialog(getActivity(), getString(R.string.no), getString(R.string.error), getString(R.string.confirm), null, null, false, null);
			}
		}
		else
		{
			FacebookSdk.getCallbackRequestCodeOffset();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// connect is skipped while the client is already connected or connecting, so repeated
		// starts don't reconnect.
		if (googleApiClient != null && !googleApiClient.isConnected() && !googleApiClient.isConnecting())
		{
			googleApiClient.connect();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();

		if (googleApiClient != null && googleApiClient.isConnected())
		{
			// Each stop while connected ends auto-management and disconnects, and the next onStart
			// connects again.
			googleApiClient.stopAutoManage(getActivity());
			googleApiClient.disconnect();
		}
	}

	@Override
	public void onDestroy()
	{
		fragmentDestroyed = true;
		super.onDestroy();
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		bindListeners();
		initFacebookLogin();
		initGoogleLogin();
	}

	@Override
	public void onLoginStart()
	{
		showProgress(false);
	}

	@Override
	public void onLoginResponse(String tag, Call<LoginData> call, Response<LoginData> response)
	{
		// The tag chooses the type: "login" in any letter case gives 0, exactly "facebook" gives
		// 1, and any other tag gives 2.
		if (tag.equalsIgnoreCase("login"))
		{
			handleLoginData(response.body(), 0);
		}
		else if (tag.equals("facebook"))
		{
			handleLoginData(response.body(), 1);
		}
		else
		{
			handleLoginData(response.body(), 2);
		}
	}

	@Override
	public void onError(String tag, Call<LoginData> call, Throwable t)
	{
		// Progress is hidden even when the fragment is gone, and the dialog is shown only while it
		// is still attached.
		hideProgress();
		if (fragmentDestroyed || isDetached())
		{
			return;
		}

		if (tag.equalsIgnoreCase("login"))
		{
			DialogHelper.showActionDialog(getActivity(), getString(R.string.error), getString(R.string.login_failed), getString(R.string.confirm), null, null, true, null).show();
		}
		else
		{
			DialogHelper.showActionDialog(getActivity(), getString(R.string.error), getString(R.string.login_failed), getString(R.string.confirm), null, null, true, null).show();
		}
	}

	@Override
	public void onFinish()
	{
		if (!fragmentDestroyed && !isDetached())
		{
			// Enables all three login entry points, each of which disables itself on click.
			binding.loginButton.setEnabled(true);
			binding.rememberContainer.setEnabled(true);
			binding.loginContainer.setEnabled(true);

			hideProgress();
		}
	}

	private void bindListeners()
	{
		// region [ Email Login ]
		TextWatcher textWatcher = new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				// Both fields must be non-empty, untrimmed, to enable the button. One watcher
				// serves both fields, so an edit to either re-checks both.
				if (!binding.emailField.getText().toString().equals("") && !binding.passwordField.getText().toString().equals(""))
				{
					setLoginEnabled(true);
				}
				else
				{
					setLoginEnabled(false);
				}
			}
		};

		binding.passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent)
			{
				// The keyboard's Go action submits through the login button, so it passes the same
				// checks as a tap.
				if (i == EditorInfo.IME_ACTION_GO)
				{
					binding.loginButton.performClick();
					return true;
				}
				return false;
			}
		});

		binding.emailField.addTextChangedListener(textWatcher);
		binding.passwordField.addTextChangedListener(textWatcher);

		binding.loginButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Disabled at once to stop repeat taps. An invalid email enables it again here,
				// and onFinish does so after a login attempt.
				binding.loginButton.setEnabled(false);

				String email = binding.emailField.getText().toString().trim();
				String password = binding.passwordField.getText().toString().trim();

				if (!email.isEmpty() && !password.isEmpty())
				{
					// Only an address that matches the platform's email pattern is sent, along
					// with the remember checkbox state.
					if (Patterns.EMAIL_ADDRESS.matcher(email).matches())
					{
						AuthenticationHelper.emailLogin(email, password, binding.rememberCheckBox.isChecked(), LoginFragment.this);
					}
					else
					{
						binding.loginButton.setEnabled(true);
						DialogHelper.showActionDialog(getActivity(), (getResources().getString(R.string.error)), (getResources().getString(R.string.login_failed_dialog_content)),
							(getResources().getString(R.string.confirm)), null, null, true, null);
					}
				}
			}
		});

		binding.registerButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The register and forgot-password pages are built from the current server host
				// and opened in a PopupBrowserFragment through the activity's replaceFragment.
				String url = "https://" + ServerHost.getHost() + "/member/memberJoinFr.do";
				((BaseFragmentActivity) getActivity()).replaceFragment(PopupBrowserFragment.newInstance(url), true);
			}
		});

		binding.forgotPasswordText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				final String url = "https://" + ServerHost.getHost() + "/login/searchPWDForm.do";
				((BaseFragmentActivity) getActivity()).replaceFragment(PopupBrowserFragment.newInstance(url), true);
			}
		});
		// endregion
	}

	private void initFacebookLogin()
	{
		binding.facebookLoginButton.setReadPermissions("email", "user_friends", "public_profile");
		binding.facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>()
		{
			@Override
			public void onSuccess(LoginResult loginResult)
			{
				// The Facebook access token and today's date are saved, then the token is sent for
				// the server login.
				String facebookToken = loginResult.getAccessToken().getToken();

				AppPreferences.setString("TOKEN_FETCH_TIME", DateUtil.getTodayDate());
				AppPreferences.setString("FACEBOOK_TOKEN", facebookToken);

				AuthenticationHelper.facebookLogin(facebookToken, LoginFragment.this);
			}

			@Override
			public void onCancel()
			{
				DebugLog2.error("LoginFragment", "onCancel: ");

				DebugLog.logInfo("LoginFragment", "initFacebookLogin -> Facebook login cancel");

				// Cancel and error only hide progress, and only while the fragment is alive.
				if (!fragmentDestroyed && !isDetached())
				{
					hideProgress();
				}
			}

			@Override
			public void onError(FacebookException e)
			{
				DebugLog2.error("LoginFragment", e.getMessage());
				DebugLog.logException(e);

				if (!fragmentDestroyed && !isDetached())
				{
					hideProgress();
				}
			}
		});
		binding.loginContainer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The visible container passes its click to the Facebook login button and disables
				// itself to stop repeat taps.
				binding.loginContainer.setEnabled(false);
				binding.facebookLoginButton.performClick();

				showProgress(false);
			}
		});
	}

	private void initGoogleLogin()
	{
		binding.rememberContainer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (googleApiClient != null)
				{
					binding.rememberContainer.setEnabled(false);
					Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
					// Request code 1 matches the Google branch in onActivityResult.
					startActivityForResult(signInIntent, 1);

					showProgress(false);
				}
				else
				{
					DialogHelper.showActionDialog(getContext(), getActivity().getString(R.string.google_login_fail),
						getActivity().getString(R.string.after_login), getActivity().getString(R.string.confirm), null, null, false, null);
				}
			}
		});
	}

	private void setLoginEnabled(boolean isLoginEnabled)
	{
		// The enabled and disabled states also swap the button's background and text colors.
		if (isLoginEnabled)
		{
			binding.loginButton.setBackgroundColor(getColorRes(R.color.a_button_background_primary));
			binding.loginButton.setTextColor(getColorRes(R.color.a_account_form_secondary_label_login_text));
			binding.loginButton.setEnabled(true);
		}
		else
		{
			binding.loginButton.setBackgroundColor(getColorRes(R.color.a_account_form_primary_label_login_bkgd));
			binding.loginButton.setTextColor(getColorRes(R.color.a_account_form_primary_label_login_text));
			binding.loginButton.setEnabled(false);
		}
	}

	/**
	 * Acts on a server login reply for type 0 (email), 1 (Facebook) or 2 (Google). Codes 200 and
	 * 201 count as success, and 201 also reports a registration with the member number. Any other
	 * code shows the server's message, signs out of the Facebook SDK session for type 1, and
	 * returns without storing anything.
	 */
	private void handleLoginData(LoginData loginData, Integer type)
	{
		FragmentActivity activity = getActivity();

		// Without an activity there is nothing to finish and no context for a dialog, so the reply
		// is dropped.
		if (activity == null)
		{
			return;
		}

		if (loginData != null && loginData.code != null)
		{
			switch (loginData.code)
			{
				case 200:
					break;

				case 201:
					if (type == 1)
					{
						AdbrixTracker.trackRegisterFacebook(loginData.entries.memNo);
					}
					else if (type == 2)
					{
						AdbrixTracker.trackRegisterGoogle(loginData.entries.memNo);
					}
					else if (type == 0)
					{
						AdbrixTracker.trackRegisterOwnAccount(loginData.entries.memNo);
					}
					break;

				default:
					DialogHelper.showActionDialog(activity, getString(R.string.error), loginData.message, getString(R.string.confirm), null, null, true, null).show();

					if (type == 1)
					{
						LoginManager.getInstance().logOut();
					}
					return;
			}

			DebugLog2.debugFormat("LoginFragment", "Login Success LoginType = %s", type);

			// Social logins save LOGIN_TYPE and pass true to setMemberInfo. Email login passes
			// false and leaves LOGIN_TYPE unchanged.
			if (type == 1 || type == 2)
			{
				DebugLog2.debug("LoginFragment", "handleLoginData: IN SET" + type);

				if (type == 1)
				{
					AdbrixTracker.loginWithFacebook(getContext());
					AppPreferences.setString("LOGIN_TYPE", "FACEBOOK");
				}
				else
				{
					AdbrixTracker.loginWithGoogle(getContext());
					AppPreferences.setString("LOGIN_TYPE", "GOOGLE+");
				}
				PreloadData.getInstance().setMemberInfo(LoginEntry.toJson(loginData.entries), true);
			}
			else
			{
				AdbrixTracker.loginWithOwnAccount(getContext());
				PreloadData.getInstance().setMemberInfo(LoginEntry.toJson(loginData.entries), false);
			}

			String id;
			if (loginData.entries.memNo != null && !loginData.entries.memNo.isEmpty())
			{
				id = loginData.entries.memNo;
			}
			else
			{
				id = loginData.entries.email;
			}

			// Finishes with result code 2, which is reached only after code 200 or 201.
			activity.setResult(2);
			activity.finish();
		}
		else
		{
			// Reached when the body is null or carries no code, for example when response.body()
			// was null for a failed HTTP call.
			DebugLog2.error("LoginFragment", "LOGIN DATA NULL");

			DialogHelper.showActionDialog(activity, getString(R.string.error), getString(R.string.login_failed), getString(R.string.confirm), null, null, true, null).show();
		}
	}
}
