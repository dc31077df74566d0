package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.security.Permission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.intro.InitActivity;
import th.co.lorlelin.app.intro.MainActivity;
import th.co.lorlelin.app.setting.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class LanguageSwitchTest {

    @After
    public void closeHome() {
        AppDriver.closeHome();
    }

    @Test
    public void choosingTheOtherLanguageInSettingsStoresItAppliesItAndRestartsTheApp() throws Exception {
        MainActivity main = AppDriver.openHome();
        HybridSchemeManager.getInstance().openHybridScheme(main.getWindow().getDecorView(), "app://user/setup", main);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, AppDriver.nextStarted()).setup().get();
        // The test works from either starting language: english decides which checkbox must start
        // selected and which row is tapped.
        boolean english = LocaleUtil.getLanguageId().equals("en");
        assertTrue(settings.findViewById(english ? R.id.checkBox_EN : R.id.checkBox_TH).isSelected());

        // The restart ends the process with System.exit(0): the exit is stopped here and its status kept.
        int exitStatus = exitStatusOf(() -> settings.findViewById(english ? R.id.language_settings_layout_rowTH : R.id.language_settings_layout_rowEN).performClick());

        String chosen = english ? "th" : "en";
        assertEquals(0, exitStatus);
        assertEquals(chosen, LocaleUtil.getLanguageId());
        assertEquals(chosen, RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        Intent restart = AppDriver.nextStarted();
        assertEquals(InitActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so the restart drops the old activity stack.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        LocaleUtil.setLanguage(settings, english ? "en" : "th");
    }

    private static int exitStatusOf(Runnable action) {
        // Stays -1 if the action never calls System.exit, so a missing exit shows up as a status
        // other than 0.
        final int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        // Empty checkPermission overrides allow everything else, including putting the previous
        // manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing here is what stops System.exit from ending the test JVM.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } finally {
            // The previous manager is restored whether or not the action throws.
            System.setSecurityManager(previous);
        }
        return status[0];
    }
}
