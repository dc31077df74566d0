/*
 * Tests the JavaScript bridge's shake detection inside a popup browser page. A deep link opens the
 * popup, and the test takes the object registered as the page's "hybrid" interface and calls its
 * start and stop methods as page script would. Shakes are accelerometer events sent through
 * Robolectric's sensor manager shadow. Results are read from the last URL the WebView loaded,
 * where the bridge calls the named JavaScript function with true or false.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import java.net.URLEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.intro.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WebShakeTest {

    @After
    public void closeHome() {
        AppDriver.closeHome();
    }

    @Test
    public void thePopupPageAsksForAShakeAndIsCalledBack() throws Exception {
        MainActivity main = AppDriver.openHome();
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager device = shadowOf(sensors);
        // Robolectric's sensor manager has no sensors until one is added, so the accelerometer
        // must exist before detection starts.
        device.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        String layer = "{\"layerName\":\"Shake\",\"layerURL\":\"http://" + ServerHost.getHost() + "/m/event?id=1\"}";
        // The layer JSON is URL-encoded so its quotes, slashes and colons travel as one path
        // segment of the deep link.
        HBComponentManager.getInstance().handleDeepLink("app://popupBrowser/open/" + URLEncoder.encode(layer, "UTF-8"));
        WebView page = BrowserPopupManager.getInstance().getTopPopup().getWebView();
        WebViewJsBridge hybrid = (WebViewJsBridge) shadowOf(page).getJavascriptInterface("hybrid");

        hybrid.startShakeDetection("onShaken");
        AlertDialog waiting = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        shake(device);
        shake(device);
        assertEquals("javascript: try { onShaken(true); } catch (err) {};", shadowOf(page).getLastLoadedUrl());
        assertFalse(waiting.isShowing());

        // Stopped: shakes call nothing back; cancelling the wait answers false.
        hybrid.startShakeDetection("onShakenAgain");
        hybrid.stopShakeDetection();
        shake(device);
        shake(device);
        // The last loaded URL is still the first callback, which shows the stopped detector called
        // nothing back.
        assertEquals("javascript: try { onShaken(true); } catch (err) {};", shadowOf(page).getLastLoadedUrl());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.waitFor("the page to hear the cancel", () -> shadowOf(page).getLastLoadedUrl().equals("javascript: try { onShakenAgain(false); } catch (err) {};"));
    }

    private static void shake(ShadowSensorManager device) {
        device.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {30f, 30f, 30f}).build());
        try {
            Thread.sleep(600); // the detector counts shakes at least 500 ms apart, by the wall clock
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // This runs the tasks queued on the main looper, so whatever the detector posted there is
        // done before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
