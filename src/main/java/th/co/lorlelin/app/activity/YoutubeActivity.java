/*
 * Fills the screen from intent extras: the title, the price, the original price struck through and
 * the product image. The static snapshot is shown when present and cleared in onDestroy. The
 * activity itself is the player's initialization listener, so the video is cued only after the
 * player reports success. A tap on the product sets RESULT_OK with the link before finishing; the
 * close button finishes without setting a result.
 */
package th.co.lorlelin.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.squareup.picasso.Picasso;

import th.co.lorlelin.app.R;

import unnamed.ApiKeys;
import unnamed.BaseYouTubeActivity;

/**
 * Plays a deal's YouTube video over a snapshot of the screen that opened it, with the product
 * under the player. Tapping the product returns its link as the result (request 122); the caller
 * opens it.
 */
public class YoutubeActivity extends BaseYouTubeActivity {

    /**
     * Snapshot of the launching screen, set by the caller just before it starts this activity.
     */
    public static Bitmap backgroundBitmap;

    private YouTubePlayerView playerView;
    /**
     * Read in onCreate and used only once the player has initialized.
     */
    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        Intent intent = getIntent();
        videoId = intent.getStringExtra("EXTRA_VIDEO_ID");
        final String link = intent.getStringExtra("EXTRA_LINK");

        if (backgroundBitmap != null) {
            ((ImageView) findViewById(R.id.youtube_background)).setImageBitmap(backgroundBitmap);
        }
        ((TextView) findViewById(R.id.youtube_title)).setText(intent.getStringExtra("EXTRA_TITLE"));
        ((TextView) findViewById(R.id.youtube_price)).setText(intent.getStringExtra("EXTRA_PRICE"));
        TextView originalPrice = (TextView) findViewById(R.id.youtube_original_price);
        originalPrice.setText(intent.getStringExtra("EXTRA_ORI_PRICE"));
        // OR-ing the flag keeps the paint flags already set and adds the strike-through.
        originalPrice.setPaintFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        String image = intent.getStringExtra("EXTRA_IMAGE");
        // A missing or empty URL leaves the product image as the layout defines it.
        if (image != null && !image.isEmpty()) {
            Picasso.with(this).load(image).into((ImageView) findViewById(R.id.youtube_product_image));
        }

        findViewById(R.id.youtube_product_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link from the launching intent goes back unchanged, under the same extra
                // key.
                setResult(RESULT_OK, new Intent().putExtra("EXTRA_LINK", link));
                finish();
            }
        });
        findViewById(R.id.youtube_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        playerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
        // The activity is passed as the listener, so onInitializationSuccess below receives the
        // player.
        playerView.initialize(ApiKeys.getApiKey(), this);
    }

    @Override
    protected void onDestroy() {
        // The snapshot belongs to this one launch.
        backgroundBitmap = null;
        super.onDestroy();
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayer() {
        // Returns the view found in onCreate; before onCreate runs it is null.
        return playerView;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // A restored player already has its video, so cueing is skipped; cueVideo prepares the
        // video without starting playback.
        if (!wasRestored) {
            player.cueVideo(videoId);
        }
    }
}
