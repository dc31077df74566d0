/*
 * Base for YouTube player screens. A user-recoverable setup failure shows the library's error
 * dialog under request code 1, and a result for that code initializes the subclass's player again.
 * Other failures show a toast.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

public abstract class BaseYouTubeActivity extends YouTubeBaseActivity  implements YouTubePlayer.OnInitializedListener {
	
	@Override
	public void onInitializationFailure(YouTubePlayer.Provider playerSource, YouTubeInitializationResult result) {
		if (result.isUserRecoverableError()) {
			 result.getErrorDialog(this, 1).show();
		} else {
			Toast.makeText(this, "Player error due to "+result.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	protected abstract YouTubePlayer.Provider getYouTubePlayer();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Retried for any result code, not only a successful one.
			getYouTubePlayer().initialize(ApiKeys.getApiKey(), this);
			break;
		}
	}
}
