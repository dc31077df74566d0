package th.co.lorlelin.app.services;

import static org.junit.Assert.assertArrayEquals;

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

import th.co.lorlelin.app.LocalServers;
import unnamed.ServerHost;

@RunWith(RobolectricTestRunner.class)
public class SplashDownloadTest {

    @Test
    public void theSplashServiceDownloadsTheImageToTheExternalPicturesFile() throws Exception {
        LocalServers.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String link = "http://" + ServerHost.getHost() + "/img/splash_default.png";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashLoadService.class)
                .putExtra("SPLASH_NAME", "splash.png").putExtra("SPLASH_LINK", link);
        Robolectric.buildIntentService(SplashLoadService.class, start).create().handleIntent();

        File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "pictures2/splash.png");
        try (InputStream served = new URL(link).openStream()) {
            assertArrayEquals(readAll(served), Files.readAllBytes(saved.toPath()));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }
}
