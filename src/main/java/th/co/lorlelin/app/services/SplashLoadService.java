/*
 * Downloads one image named by the SPLASH_NAME and SPLASH_LINK intent extras and writes it to a
 * picture file, doing nothing when either extra is missing. onHandleIntent runs on the
 * IntentService worker thread, so it can run the Retrofit call synchronously and then hand the
 * response body to downloadSplash, which streams it to disk. Every outcome is only logged; nothing
 * is sent back to the caller.
 */
package th.co.lorlelin.app.services;

import android.app.IntentService;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiHelper;
import unnamed.DebugLog;
import unnamed.ExternalFileUtil;
import unnamed.DebugLog2;

/**
 * downloads splash using retrofit
 */
public class SplashLoadService extends IntentService {
    public SplashLoadService(String name) {
        super(name);
    }

    public SplashLoadService() {
        super("SplashLoadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent.hasExtra("SPLASH_NAME") && intent.hasExtra("SPLASH_LINK")) {
            String splashName = intent.getStringExtra("SPLASH_NAME");
            String splashLink = intent.getStringExtra("SPLASH_LINK");

            //download splash
            try {
                // execute() blocks until the response arrives, which IntentService allows because
                // onHandleIntent runs off the main thread.
                Call<ResponseBody> call = ApiHelper.getInstance().downloadResponseBody(splashLink);

            Response<ResponseBody> response = call.execute();
                if (response.isSuccessful()) {
                    DebugLog2.error("SplashLoadService", "server contacted and has file "+ splashName +" "+ splashLink);
                    // The boolean is only logged, so a failed write leaves no marker for callers.
                    boolean writtenToDisk = downloadSplash(response.body(), splashName);
                    DebugLog2.error("SplashLoadService", "file download was a success? " + writtenToDisk);
                } else {
                    DebugLog2.error("SplashLoadService", "server contact failed");
                }
            }
            catch (Exception e)
            {
                DebugLog2.error("SplashLoadService", "onHandleIntent: "+e.getMessage());
                DebugLog.logError("SplashLoadService","onHandleIntent " +e.getMessage());
            }
        }
    }

    /**
     * Returns true only after every byte has been copied and flushed; returns false when no target
     * file is available or when anything throws.
     */
    private boolean downloadSplash(ResponseBody body, String name) {
        try {
            File file = ExternalFileUtil.getPictureFile(name, true);
            if(file == null)
            {
                DebugLog2.error("SplashLoadService", "file is null");
                return false;
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                // OkHttp reports -1 when the length is unknown; the value is used only in the
                // progress log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    // read() returns -1 at end of stream, which ends the loop; any other value is
                    // the number of bytes placed at the front of the buffer.
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    DebugLog2.debug("SplashLoadService", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return true;
            } catch (Exception  e) {
                DebugLog2.error("SplashLoadService", e.getMessage());
                Crashlytics.logException(e);
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            DebugLog2.error("SplashLoadService", e.getMessage());
            Crashlytics.logException(e);
            return false;
        }
    }
}
