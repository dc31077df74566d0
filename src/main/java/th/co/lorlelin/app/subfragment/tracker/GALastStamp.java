package th.co.lorlelin.app.subfragment.tracker;

/**
 * The last screen seen and when it was stamped. LastStampManager keeps one per tag, each a copy of
 * its factory stamp.
 */
public class GALastStamp {
    public long timestamp;
    private String lastScreen;

    public void setLastScreen(String lastScreen) {
        this.lastScreen = lastScreen;
    }

    public GALastStamp copy() {
        GALastStamp stamp = new GALastStamp();
        stamp.lastScreen = lastScreen;
        stamp.timestamp = timestamp;
        return stamp;
    }
}
