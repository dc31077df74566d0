// Stand-in for the Facebook SDK (com.facebook.share.model.ShareHashtag): a hashtag added to a share.
package com.facebook.share.model;

public class ShareHashtag {
    final String hashtag;

    private ShareHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public static class Builder {
        private String hashtag;

        public Builder setHashtag(String hashtag) {
            this.hashtag = hashtag;
            return this;
        }

        public ShareHashtag build() {
            return new ShareHashtag(hashtag);
        }
    }
}
