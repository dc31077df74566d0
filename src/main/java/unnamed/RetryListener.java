package unnamed;

/**
 * Told by NetworkErrorView when the user taps it to load the screen again.
 */
public interface RetryListener {
    void reload();
}
