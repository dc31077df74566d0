package unnamed;

/**
 * Same method name as ActionListener.onStart2, so one implementation can serve both.
 */
public interface RetryListener {
    void onStart2();
}
