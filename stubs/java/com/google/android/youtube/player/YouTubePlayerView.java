// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubePlayerView): the player view; it initialises at once and its player logs each video id it is given as cued (tag YouTubePlayer), drawing nothing.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, videoId -> Log.i("YouTubePlayer", "cued " + videoId), false);
    }
}
