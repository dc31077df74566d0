package unnamed;

/**
 * Told by a list adapter when its last row is reached, so the next page can be fetched.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
