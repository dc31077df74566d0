// Stand-in for the Facebook SDK (com.facebook.share.Sharer): the result of a share.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
