package unnamed;

import android.content.Context;
import android.content.Intent;

import java.net.URL;

/**
 * Shares a link with a short text through the apps that take plain text.
 */
public class LinkShareIntent {

    public static class ShareIntentBuilder {
        private final Context context;
        private URL url;
        private String text;

        public ShareIntentBuilder(Context context) {
            this.context = context;
        }

        public ShareIntentBuilder url(URL url) {
            this.url = url;
            return this;
        }

        public ShareIntentBuilder text(String text) {
            this.text = text;
            return this;
        }

        /**
         * The text and the link, one space apart; either may be missing.
         */
        public Intent createIntent() {
            String message = (text == null ? "" : text) + (text != null && url != null ? " " : "")
                    + (url == null ? "" : url.toString());
            return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message);
        }

        public void show() {
            context.startActivity(createIntent());
        }
    }
}
