// Stand-in for the Facebook SDK (com.facebook.share.model.ShareLinkContent): a link to share.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Only a content URL and a hashtag are kept, while the SDK's builder also takes a quote and the
 * other share fields of its base builder.
 */
public class ShareLinkContent extends ShareContent {
    private ShareLinkContent(Uri contentUrl, ShareHashtag hashtag) {
        super(contentUrl, hashtag);
    }

    public static class Builder {
        private Uri contentUrl;
        private ShareHashtag hashtag;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag hashtag) {
            this.hashtag = hashtag;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl, hashtag);
        }
    }
}
