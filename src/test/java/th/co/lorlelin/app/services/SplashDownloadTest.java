/*
 * Checks that starting the app downloads the image of the first intro entry in the preload JSON
 * and saves it, byte for byte, under the app's external Pictures folder. Robolectric records the
 * splash screen's service start without running it. The test therefore picks the SplashLoadService
 * intent out of the started services and runs the service's handler on it directly. It then
 * compares the saved file with a fresh download from the same link served by the local servers.
 */
package th.co.lorlelin.app.services;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.LocalServers;
import th.co.lorlelin.app.data.PreloadData;
import th.co.lorlelin.app.intro.InitActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashDownloadTest {

    @Test
    public void theStartDownloadsThePreloadsIntroImageToTheAppsPicturesFolder() throws Exception {
        LocalServers.start();
        AppDriver.framesFollowTheClock();
        // External storage is marked mounted before the activity starts, since the file is saved
        // to external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(InitActivity.class).setup();
        AppDriver.nextStarted();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(i -> i.getComponent().getClassName().equals(SplashLoadService.class.getName())).findFirst().get();
        // handleIntent runs the service's work on the test thread, so the file is complete by the
        // time it is read below.
        Robolectric.buildIntentService(SplashLoadService.class, start).create().handleIntent();

        String link = PreloadData.getInstance().getPreloadJson().getJSONArray("intro").getJSONObject(0).getString("image");
        // The expected file sits in the pictures2 subfolder of the app's Pictures directory, named
        // splash_default.png.
        File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "pictures2/splash_default.png");
        try (InputStream served = new URL(link).openStream()) {
            assertArrayEquals(readAll(served), Files.readAllBytes(saved.toPath()));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Copies in chunks of 4096 bytes; read returns -1 at the end of the stream, which ends the
        // loop.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }
}
