// Stand-in for the Facebook SDK (com.facebook.share.model.ShareContent): what a share dialog shares.
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {
    final Uri contentUrl;
    final ShareHashtag hashtag;

    ShareContent(Uri contentUrl, ShareHashtag hashtag) {
        this.contentUrl = contentUrl;
        this.hashtag = hashtag;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }
}
