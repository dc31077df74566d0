package th.co.lorlelin.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;

import th.co.lorlelin.app.activity.LoginActivity;
import th.co.lorlelin.app.activity.WorkThroughActivity;
import th.co.lorlelin.app.intro.InitActivity;
import th.co.lorlelin.app.intro.MainActivity;
import unnamed.DimenUtil;
import unnamed.LoginFragment;

/** Runs the main looper while the app works on its background threads, and reads what a screen shows. */
public final class AppDriver {

    /** Frames come as the clock goes, as on a device, so that views that animate for ever let the looper rest. */
    public static void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /**
     * Starts the servers and the app from its launcher, goes through the walkthrough if it is the
     * first start, closes the front ad, and returns MainActivity on the home tab.
     */
    public static MainActivity openHome() throws Exception {
        LocalServers.start();
        framesFollowTheClock();
        Robolectric.buildActivity(InitActivity.class).setup();
        Intent next = nextStarted();
        if (next.getComponent().getClassName().equals(WorkThroughActivity.class.getName())) {
            next = walkThrough(next);
        }
        home = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = home.get();
        waitFor("the home tab", () -> texts(main.getWindow().getDecorView()).size() > 10);
        tap(frontAd(main).findViewById(R.id.ads_close_button));
        return main;
    }

    /** Goes through the walkthrough that START opens as a new user: a tap on it, "Not now" on the push prompt. Returns MainActivity's intent. */
    public static Intent walkThrough(Intent start) throws Exception {
        WorkThroughActivity walk = Robolectric.buildActivity(WorkThroughActivity.class, start).setup().get();
        tap(walk.findViewById(R.id.walkthrough_image_third));
        tap(pushPrompt(walk).findViewById(R.id.txt_not_now));
        return nextStarted();
    }

    /** The view of the push-consent prompt over ACTIVITY, once it shows. */
    public static View pushPrompt(FragmentActivity activity) throws Exception {
        Fragment[] prompt = new Fragment[1];
        waitFor("the push prompt", () -> (prompt[0] = activity.getSupportFragmentManager().findFragmentByTag("PURCHASE_EVENT")) != null && prompt[0].getView() != null);
        return prompt[0].getView();
    }

    /** The view of the front ad that MainActivity shows over the home screen, once it shows. */
    public static View frontAd(MainActivity main) throws Exception {
        android.app.Fragment[] ad = new android.app.Fragment[1];
        waitFor("the front ad", () -> (ad[0] = main.getFragmentManager().findFragmentByTag("ADVERTISEMENT")) != null && ad[0].getView() != null);
        return ad[0].getView();
    }

    private static ActivityController<MainActivity> home;

    /**
     * Leaves MainActivity as a user would (pause, stop, destroy), so that its loads still under way
     * end with it and do not land in the next test. Call it from @After.
     */
    public static void closeHome() {
        if (home != null) {
            home.pause().stop().destroy();
            home = null;
        }
    }

    public static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Runs the looper for two seconds, while answers asked for earlier come back, and fails if
     * handling one crashed the app (its callbacks reach RxJava's error handler, not the test).
     */
    public static void waitForLateAnswers() throws Exception {
        Throwable[] crash = new Throwable[1];
        RxJavaPlugins.setErrorHandler(e -> crash[0] = e);
        try {
            long end = System.currentTimeMillis() + 2000;
            waitFor("two seconds", () -> System.currentTimeMillis() > end);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        if (crash[0] != null) {
            throw new AssertionError("the app crashed", crash[0]);
        }
    }

    /** The next activity that the app started, once it has started one. */
    public static Intent nextStarted() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor("an activity to start", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Logs in on the app's login screen, unless a member is logged in already. */
    public static void logIn(String email, String password) throws Exception {
        if (DimenUtil.isMemberLoggedIn()) {
            return;
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginFragment form = (LoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        form.binding.emailField.setText(email);
        form.binding.passwordField.setText(password);
        form.binding.loginButton.performClick();
        waitFor("the login", login::isFinishing);
    }

    /** The visible view in VIEW's tree whose text is TEXT, or null. */
    public static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps VIEW as a finger would: the nearest view that takes clicks, or the list row it sits in. */
    public static void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Saves a picture of the window of ROOT (an activity's or a dialog's) to target/screens/NAME.png and returns its texts. */
    public static List<String> screenshot(View root, String name) throws Exception {
        waitFor("the window's layout", () -> root.getWidth() > 0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return texts(root);
    }
}
