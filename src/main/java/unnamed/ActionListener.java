package unnamed;

/**
 * onStart2 matches RetryListener's method, so one class can implement both.
 */
public interface ActionListener {
    void onStart2();
    void onStop2();
}
