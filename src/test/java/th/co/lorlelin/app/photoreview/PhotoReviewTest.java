package th.co.lorlelin.app.photoreview;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
public class PhotoReviewTest {

    @After
    public void closeHome() {
        AppDriver.closeHome();
    }

    @Test
    public void aWebReviewPageOpensTheReviewScreenWhichPostsTheFormAndFollowsTheRedirect() throws Exception {
        // The shop server has no review upload endpoint: a page of this test takes the post.
        String[] posted = new String[2];
        HttpServer upload = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String redirect = "http://" + ServerHost.getHost() + "/api/product/getProductDetail.do?prdNo=1001";
        upload.createContext("/review/upload.do", ex -> {
            posted[0] = ex.getRequestHeaders().getFirst("Content-Type");
            posted[1] = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            byte[] body = ("{\"status\":{\"code\":\"200\",\"message\":\"OK\",\"pageRedirect\":\"" + redirect + "\"}}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        });
        upload.start();
        try {
            AppDriver.openHome();
            String json = "{\"uploadUrl\":\"http://127.0.0.1:" + upload.getAddress().getPort() + "/review/upload.do\",\"prdNm\":\"Floral Maxi Dress\","
                    + "\"satisfaction\":{\"name\":\"satisfaction\",\"options\":[{\"text\":\"Bad\",\"value\":1},{\"text\":\"So-so\",\"value\":2},{\"text\":\"Good\",\"value\":3}]},"
                    + "\"content\":{\"name\":\"text\",\"min\":10,\"max\":200,\"rows\":3},\"hiddenItems\":[{\"name\":\"prdNo\",\"type\":\"hidden\",\"value\":\"1001\"}]}";
            // The product's review page is open in the browser; its "write a review" link calls the app.
            HBComponentManager.getInstance().handleDeepLink("http://" + ServerHost.getHost() + "/m/review?prdNo=1001&idx=0");
            AppDriver.waitFor("the review page", () -> HBComponentManager.getInstance().getCurrentWebView() != null);
            WebView page = HBComponentManager.getInstance().getCurrentWebView();
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "app://photoReview/" + URLEncoder.encode(json, "UTF-8"));

            PhotoReviewActivity review = Robolectric.buildActivity(PhotoReviewActivity.class, AppDriver.nextStarted()).setup().get();
            assertTrue(AppDriver.texts(review.getWindow().getDecorView()).contains("Floral Maxi Dress"));
            // A photo is chosen from the gallery and kept as it is: the review lists it, and its delete
            // button asks first.
            Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.BLUE);
            ContentValues inGallery = new ContentValues();
            inGallery.put(MediaStore.Images.Media.DISPLAY_NAME, "fit.png");
            inGallery.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri picture = review.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inGallery);
            try (OutputStream out = review.getContentResolver().openOutputStream(picture)) { photo.compress(Bitmap.CompressFormat.PNG, 100, out); }
            ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
            shadowOf(review.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            review.findViewById(R.id.photo_add_btn).performClick();
            Intent pickIntent = shadowOf(review).getNextStartedActivityForResult().intent;
            PhotoReviewMain pick = Robolectric.buildActivity(PhotoReviewMain.class, pickIntent).setup().get();
            pick.findViewById(R.id.button_display_save).performClick();
            Intent galleryIntent = shadowOf(pick).getNextStartedActivityForResult().intent;
            PhotoSelector selector = Robolectric.buildActivity(PhotoSelector.class, galleryIntent).setup().get();
            GridView gallery = selector.findViewById(R.id.grid_view);
            AppDriver.waitFor("the gallery", () -> gallery.getCount() == 1);
            gallery.performItemClick(null, 0, 0);
            selector.findViewById(R.id.btn_ok).performClick();
            shadowOf(pick).receiveResult(galleryIntent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
            ImageView editing = pick.findViewById(R.id.one_edit_image);
            AppDriver.waitFor("the photo to edit", () -> editing.getDrawable() != null && editing.getWidth() > 0);
            pick.findViewById(R.id.take_one_edit_register_btn).performClick();
            assertTrue(pick.isFinishing());
            shadowOf(review).receiveResult(pickIntent, Activity.RESULT_OK, null);
            AppDriver.waitFor("the photo list", () -> ((ViewGroup) review.findViewById(R.id.photos_scroll)).getChildCount() == 1);
            Bitmap shown = ((BitmapDrawable) ((ImageView) review.findViewById(R.id.photo_review_item_image)).getDrawable()).getBitmap();
            assertSame(PhotoReviewDataManager.getInstance2().getBitmapList().get(0), shown);
            review.findViewById(R.id.photo_review_item_delete).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(AppDriver.texts(ask.getWindow().getDecorView()).containsAll(Arrays.asList("Delete this photo?", "OK", "Cancel")));
            ask.dismiss();
            ((RatingBar) review.findViewById(R.id.rating_bar)).setRating(3f);
            ((EditText) review.findViewById(R.id.et_photo_review_text)).setText("Soft cloth and a good fit.");
            review.findViewById(R.id.btn_submit_photo_review).performClick();

            AppDriver.waitFor("the upload's result", () -> review.findViewById(R.id.upload_result_layout).getVisibility() == View.VISIBLE);
            assertTrue(posted[0].startsWith("multipart/form-data; boundary="));
            assertTrue(posted[1], posted[1].contains("name=\"satisfaction\"") && posted[1].contains("\r\n\r\n3\r\n")
                    && posted[1].contains("Soft cloth and a good fit.") && posted[1].contains("name=\"prdNo\""));
            assertTrue(AppDriver.texts(review.getWindow().getDecorView()).contains(review.getString(R.string.photo_review_upload_success_message)));

            review.findViewById(R.id.btn_confirm_result).performClick();
            assertTrue(review.isFinishing());
            AppDriver.waitFor("the redirect's product page", () -> HBComponentManager.getInstance().getCurrentHistory() != null
                && HBComponentManager.getInstance().getCurrentHistory().fragment.getArguments().getString("ARG_STRING").contains("prdNo=1001"));
        } finally {
            upload.stop(0);
        }
    }
}
