/*
 * Runs the photo review flow, from a web review page to the upload, on a tablet-sized screen. A
 * small HTTP server started by the test takes the upload, records its Content-Type and body, and
 * answers with a redirect to a product page. The review page's app link hands the app a JSON
 * description of the form, and the app opens the review screen. Two gallery photos are added
 * through the pick and gallery screens, the first is deleted, and the form is submitted. The
 * checks cover the multipart body, the success text, and the main browser reaching the redirect
 * once the result is confirmed.
 */
package th.co.lorlelin.app.photoreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import skt.tmall.mobile.photoreview.PhotoReviewMain;
import skt.tmall.mobile.photoreview.PhotoSelector;
import th.co.lorlelin.app.AppDriver;
import th.co.lorlelin.app.R;
import unnamed.HBComponentManager;
import unnamed.PhotoReviewDataManager;
import unnamed.ServerHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp")
public class PhotoReviewTest {

    @After
    public void closeHome() {
        AppDriver.closeHome();
    }

    @Test
    public void aWebReviewPageOpensTheReviewScreenWhichPostsTheFormAndFollowsTheRedirect() throws Exception {
        // The shop server has no review upload endpoint: a page of this test takes the post.
        String[] posted = new String[2];
        // Port 0 lets the system choose a free port; the upload URL in the JSON reads it back.
        HttpServer upload = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The reply sends the app to the detail page of product 1001 on the app's host, and the
        // final wait looks for it.
        String redirect = "http://" + ServerHost.getHost() + "/api/product/getProductDetail.do?prdNo=1001";
        upload.createContext("/review/upload.do", ex -> {
            // Each post overwrites posted with its Content-Type and whole body, so only the last
            // post is checked.
            posted[0] = ex.getRequestHeaders().getFirst("Content-Type");
            // ISO-8859-1 maps each byte to one char, so the binary image part survives intact and
            // can be matched against the cached file read the same way below; the \A delimiter
            // makes next() return the whole body.
            posted[1] = new Scanner(ex.getRequestBody(), "ISO-8859-1").useDelimiter("\\A").next();
            // The reply puts the redirect in status.pageRedirect next to code 200.
            byte[] body = ("{\"status\":{\"code\":\"200\",\"message\":\"OK\",\"pageRedirect\":\"" + redirect + "\"}}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            // Closing the response body ends the exchange.
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        });
        upload.start();
        try {
            AppDriver.openHome();
            // The form: the upload URL on this test's server, the product name, a satisfaction
            // select with values 1 to 3, a text field of 10 to 200 characters in 3 rows, and a
            // hidden prdNo of 1001 that must reach the post.
            String json = "{\"uploadUrl\":\"http://127.0.0.1:" + upload.getAddress().getPort() + "/review/upload.do\",\"prdNm\":\"Floral Maxi Dress\","
                    + "\"satisfaction\":{\"name\":\"satisfaction\",\"options\":[{\"text\":\"Bad\",\"value\":1},{\"text\":\"So-so\",\"value\":2},{\"text\":\"Good\",\"value\":3}]},"
                    + "\"content\":{\"name\":\"text\",\"min\":10,\"max\":200,\"rows\":3},\"hiddenItems\":[{\"name\":\"prdNo\",\"type\":\"hidden\",\"value\":\"1001\"}]}";
            // The product's review page is open in the browser; its "write a review" link calls the app.
            HBComponentManager.getInstance().handleDeepLink("http://" + ServerHost.getHost() + "/m/review?prdNo=1001&idx=0");
            // The wait ends once the app's browser has a current WebView for the review page.
            AppDriver.waitFor("the review page", () -> HBComponentManager.getInstance().getCurrentWebView() != null);
            WebView page = HBComponentManager.getInstance().getCurrentWebView();
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "app://photoReview/" + URLEncoder.encode(json, "UTF-8"));

            PhotoReviewActivity review = Robolectric.buildActivity(PhotoReviewActivity.class, AppDriver.nextStarted()).setup().get();
            // The product name from the JSON must show on the review screen.
            assertTrue(AppDriver.texts(review.getWindow().getDecorView()).contains("Floral Maxi Dress"));
            // Two photos are chosen from the gallery and kept as they are; the first is deleted after
            // its delete button asks, and the review then posts only the second.
            ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
            shadowOf(review.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Writes a blue and a red 60 by 40 PNG into the media store, each named after its
            // colour's int, so each pass can find its own photo by name.
            for (int color : new int[] {Color.BLUE, Color.RED}) {
                Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
                photo.eraseColor(color);
                ContentValues inGallery = new ContentValues();
                inGallery.put(MediaStore.Images.Media.DISPLAY_NAME, color + ".png");
                inGallery.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                // The new media row's URI is opened for output and the PNG is written into it.
                Uri picture = review.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inGallery);
                try (OutputStream out = review.getContentResolver().openOutputStream(picture)) { photo.compress(Bitmap.CompressFormat.PNG, 100, out); }
            }
            ViewGroup photos = review.findViewById(R.id.photos_scroll);
            // Each pass adds one photo: blue on the first pass, red on the second.
            for (int chosen = 0; chosen < 2; chosen++) {
                review.findViewById(R.id.photo_add_btn).performClick();
                // The add button starts the pick screen for a result; the test builds that screen
                // itself from the recorded intent.
                Intent pickIntent = shadowOf(review).getNextStartedActivityForResult().intent;
                PhotoReviewMain pick = Robolectric.buildActivity(PhotoReviewMain.class, pickIntent).setup().get();
                // The save button on the pick screen starts the gallery picker for a result.
                pick.findViewById(R.id.button_display_save).performClick();
                Intent galleryIntent = shadowOf(pick).getNextStartedActivityForResult().intent;
                PhotoSelector selector = Robolectric.buildActivity(PhotoSelector.class, galleryIntent).setup().get();
                GridView gallery = selector.findViewById(R.id.grid_view);
                // Waits until the grid holds at least two items and the second thumbnail is drawn,
                // so both photos are listed.
                AppDriver.waitFor("the gallery's thumbnails", () -> gallery.getCount() >= 2 && gallery.getChildCount() >= 2
                        && ((ImageView) gallery.getChildAt(1).findViewById(R.id.thumbnail_image)).getDrawable() != null);
                int at = 0;
                while (!((Cursor) gallery.getItemAtPosition(at)).getString(0).contains("/" + (chosen == 0 ? Color.BLUE : Color.RED) + "-")) at++;
                // performItemClick with a null view selects the item at that position; the id
                // passed is the position.
                gallery.performItemClick(null, at, at);
                selector.findViewById(R.id.btn_ok).performClick();
                // The selector's result code and intent are handed back to the pick screen by
                // hand.
                shadowOf(pick).receiveResult(galleryIntent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
                ImageView editing = pick.findViewById(R.id.one_edit_image);
                // Waits until the photo is drawn and laid out before it is registered.
                AppDriver.waitFor("the photo to edit", () -> editing.getDrawable() != null && editing.getWidth() > 0);
                pick.findViewById(R.id.take_one_edit_register_btn).performClick();
                // Registering the photo must finish the pick screen.
                assertTrue(pick.isFinishing());
                // The review screen gets RESULT_OK with no data, under the intent that started the
                // pick screen.
                shadowOf(review).receiveResult(pickIntent, Activity.RESULT_OK, null);
                // A final copy of the count for the lambda: after pass n the list must hold n
                // photos.
                int listed = chosen + 1;
                AppDriver.waitFor("the photo list", () -> photos.getChildCount() == listed);
            }
            // The second row's image must be the same bitmap object as the second entry in the
            // data manager's list.
            Bitmap shown = ((BitmapDrawable) ((ImageView) photos.getChildAt(1).findViewById(R.id.photo_review_item_image)).getDrawable()).getBitmap();
            assertSame(PhotoReviewDataManager.getInstance2().getBitmapList().get(1), shown);
            // Reads the cached file uploadimg1.jpq as ISO-8859-1 before the delete; its text must
            // later appear inside the post.
            String kept = new String(Files.readAllBytes(new File(review.getCacheDir(), "uploadimg1.jpq").toPath()), StandardCharsets.ISO_8859_1);
            // The first photo's delete button asks before deleting, and the latest dialog is that
            // question.
            photos.getChildAt(0).findViewById(R.id.photo_review_item_delete).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(AppDriver.texts(ask.getWindow().getDecorView()).containsAll(Arrays.asList("Delete this photo?", "OK", "Cancel")));
            AppDriver.tap(AppDriver.withText(ask.getWindow().getDecorView(), "OK"));
            // After OK only one photo stays listed.
            AppDriver.waitFor("one photo listed", () -> photos.getChildCount() == 1);
            // On this tablet screen the collage mode of two frames offers its two templates.
            review.findViewById(R.id.photo_add_btn).performClick();
            // Opens the pick screen once more and switches to collage mode, which on this screen
            // size must offer two templates.
            PhotoReviewMain collage = Robolectric.buildActivity(PhotoReviewMain.class, shadowOf(review).getNextStartedActivityForResult().intent).setup().get();
            collage.findViewById(R.id.button_display_cut).performClick();
            assertEquals(2, ((AdapterView<?>) collage.findViewById(R.id.templateList)).getAdapter().getCount());
            ((RatingBar) review.findViewById(R.id.rating_bar)).setRating(3f);
            ((EditText) review.findViewById(R.id.et_photo_review_text)).setText("Soft cloth and a good fit.");
            // Submits with a rating of 3 and the text set above.
            review.findViewById(R.id.btn_submit_photo_review).performClick();

            // The result layout turns visible once the upload's answer has arrived.
            AppDriver.waitFor("the upload's result", () -> review.findViewById(R.id.upload_result_layout).getVisibility() == View.VISIBLE);
            // The body goes as multipart form data with a boundary.
            assertTrue(posted[0].startsWith("multipart/form-data; boundary="));
            // The rating arrives as the value 3 under the satisfaction name from the JSON, next to
            // the review text and the hidden prdNo.
            assertTrue(posted[1], posted[1].contains("name=\"satisfaction\"") && posted[1].contains("\r\n\r\n3\r\n")
                    && posted[1].contains("Soft cloth and a good fit.") && posted[1].contains("name=\"prdNo\""));
            // The split on filename= gives two pieces, so exactly one file part is sent; it holds
            // the cached file's text, and no part has Content-Type: null.
            assertTrue(posted[1].contains(kept) && posted[1].split("filename=").length == 2 && !posted[1].contains("Content-Type: null"));
            // The success message from the app's strings must show.
            assertTrue(AppDriver.texts(review.getWindow().getDecorView()).contains(review.getString(R.string.photo_review_upload_success_message)));

            review.findViewById(R.id.btn_confirm_result).performClick();
            // Confirming the result must finish the review screen.
            assertTrue(review.isFinishing());
            // The redirect must reach the main browser as a history entry whose ARG_STRING holds
            // prdNo=1001.
            AppDriver.waitFor("the redirect's product page", () -> HBComponentManager.getInstance().getCurrentHistory() != null
                && HBComponentManager.getInstance().getCurrentHistory().fragment.getArguments().getString("ARG_STRING").contains("prdNo=1001"));
        } finally {
            // Stops the upload server at once, even when a check has failed.
            upload.stop(0);
        }
    }
}
