/*
 * Drives the member login from the home footer in five steps: a request that fails after its form
 * is closed, a refused wrong password, a remembered login, a logout, and then a login started from
 * a web page. MainActivity comes from AppDriver.openHome() and is closed after the test.
 * LoginActivity is built from the intent the footer starts, and its result is handed back to the
 * home with receiveResult. The footer's label, found by its text, is how the test reads the login
 * state.
 */
package th.co.lorlelin.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.CookieHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.intro.MainActivity;
import unnamed.ApiHelper;
import unnamed.AppConfig2;
import unnamed.AppPreferences;
import unnamed.DimenUtil;
import unnamed.HBComponentManager;
import unnamed.LoginFragment;
import unnamed.ServerHost;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void closeHome() {
        AppDriver.closeHome();
    }

    @Test
    public void homeFooterOpensTheLoginFormWhichRefusesAWrongPasswordLogsInAndLogsOut() throws Exception {
        MainActivity main = AppDriver.openHome();
        // Login state can outlive an earlier test, so a logged-in footer is tapped first to log
        // out and bring up the not-logged-in footer.
        if (DimenUtil.isMemberLoggedIn()) {
            footer(main, R.string.page_home_footer_user_logged_in).performClick();
        }
        footer(main, R.string.page_home_footer_user_not_login).performClick();
        Intent request = AppDriver.nextStarted();
        assertEquals(LoginActivity.class.getName(), request.getComponent().getClassName());

        // A login whose request fails after the form is left ends quietly.
        ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class, request).setup();
        LoginFragment gone = (LoginFragment) left.get().getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        // The API is pointed at port 1 of the loopback address so that this login's request cannot
        // reach the shop server. It is pointed back at the shop server's host right after the
        // form's activity is destroyed.
        ApiHelper.getInstance().init(AppConfig2.getHttpUrl() + "127.0.0.1:1" + AppConfig2.getApiUrl());
        gone.binding.emailField.setText("somchai@example.com");
        gone.binding.passwordField.setText("pass1234");
        gone.binding.loginButton.performClick();
        left.pause().stop().destroy();
        ApiHelper.getInstance().init(AppConfig2.getHttpUrl() + ServerHost.getHost() + AppConfig2.getApiUrl());
        // Answers left over from the abandoned login are waited out before a fresh form is built
        // from the same request intent.
        AppDriver.waitForLateAnswers();

        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, request).setup();
        LoginFragment form = (LoginFragment) login.get().getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        form.binding.emailField.setText("somchai@example.com");
        form.binding.passwordField.setText("wrong");
        form.binding.loginButton.performClick();
        // The refusal is a dialog whose android.R.id.message text contains "incorrect". message()
        // gives an empty string for a dialog without that view, so other dialogs just keep the
        // wait going.
        AppDriver.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != null && message(ShadowDialog.getLatestDialog()).contains("incorrect"));
        assertFalse(DimenUtil.isMemberLoggedIn());

        form.binding.passwordField.setText("pass1234");
        // Remember is ticked so the password is stored under LOGIN_PWD. The logout below must
        // clear it to an empty string.
        form.binding.rememberCheckBox.setChecked(true);
        form.binding.loginButton.performClick();
        AppDriver.waitFor("the login", () -> login.get().isFinishing());
        // Result code 2 is the one handed back to the home below, so the home gets the same
        // outcome the login activity set.
        assertEquals(2, shadowOf(login.get()).getResultCode());
        assertEquals("10001", PreloadData.getInstance().getMemberInfo().getString("memNo"));
        assertEquals("pass1234", AppPreferences.getString("LOGIN_PWD", ""));

        shadowOf(main).receiveResult(request, 2, null);
        AppDriver.waitFor("the footer to say logged in", () -> footer(main, R.string.page_home_footer_user_logged_in) != null);

        footer(main, R.string.page_home_footer_user_logged_in).performClick();
        AppDriver.waitFor("the footer to say logged out", () -> footer(main, R.string.page_home_footer_user_not_login) != null);
        assertFalse(DimenUtil.isMemberLoggedIn());
        assertEquals("", AppPreferences.getString("LOGIN_PWD", ""));

        // A login begun from a web page: the page loads again, with the new session in the WebView's cookies.
        HBComponentManager.getInstance().handleDeepLink("http://" + ServerHost.getHost() + "/m/mypage");
        WebView[] page = new WebView[1];
        AppDriver.waitFor("the page", () -> (page[0] = HBComponentManager.getInstance().getCurrentWebView()) != null);
        String loginUrl = "http://" + ServerHost.getHost() + "/login/loginForm.do";
        // The WebViewClient must intercept the login form's URL (returning true) and start the
        // native login instead, whose intent is taken next.
        assertTrue(shadowOf(page[0]).getWebViewClient().shouldOverrideUrlLoading(page[0], loginUrl));
        Intent asked = AppDriver.nextStarted();
        AppDriver.logIn("somchai@example.com", "pass1234");
        shadowOf(main).receiveResult(asked, 2, null);
        AppDriver.waitFor("the page again", () -> shadowOf(page[0]).getLastLoadedUrl().startsWith(loginUrl));
        // The session id is read from the default java.net cookie store and must also be in the
        // WebView's CookieManager for the login URL, so the reloaded page shares the native
        // session.
        String session = ((java.net.CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies().stream()
                .filter(c -> c.getName().equals("JSESSIONID")).findFirst().get().getValue();
        assertTrue(CookieManager.getInstance().getCookie(loginUrl).contains("JSESSIONID=" + session));
    }

    private static String message(Dialog dialog) {
        // A dialog without the standard message view yields an empty string rather than null.
        TextView text = (TextView) dialog.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    /**
     * The waits compare this with null, so it stands for no view currently showing the label's
     * text.
     */
    private static View footer(MainActivity main, int label) {
        return AppDriver.withText(main.getWindow().getDecorView(), main.getString(label));
    }
}
