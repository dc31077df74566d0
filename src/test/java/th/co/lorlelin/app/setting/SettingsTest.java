package th.co.lorlelin.app.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import th.co.lorlelin.app.intro.MainActivity;
import unnamed.HybridSchemeManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void closeHome() {
        AppDriver.closeHome();
    }

    @Test
    public void theNotificationToggleIsKeptByTheServerForThisDeviceAndReadBack() throws Exception {
        MainActivity main = AppDriver.openHome();
        HybridSchemeManager.getInstance().openHybridScheme(main.getWindow().getDecorView(), "app://user/setup", main);
        Intent settings = AppDriver.nextStarted();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());

        View toggle = openToggle(settings);
        boolean was = toggle.isSelected();
        toggle.performClick();
        // The selection changes only after the server has answered, so the test waits for it and
        // does not assert right after the click.
        AppDriver.waitFor("the server to answer the change", () -> toggle.isSelected() != was);

        // A new activity has no state from the first one, so this value can only come from the
        // server.
        assertEquals(!was, openToggle(settings).isSelected());
    }

    /** A new settings screen, once it has read the push settings of this device from the server. */
    private static View openToggle(Intent settings) throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        View toggle = screen.findViewById(R.id.notification_toggle_btn);
        // Both conditions must hold: the tag shows the settings were bound to the toggle, and the
        // hidden progress bar shows loading has ended.
        AppDriver.waitFor("the push settings", () -> toggle.getTag() != null
                && screen.findViewById(R.id.progressbar_container).getVisibility() == View.GONE);
        return toggle;
    }
}
