package th.co.lorlelin.app.search;

/**
 * Where a search came from; the app only searches typed text. The value passed on is the name.
 */
public enum SearchType {
    TEXT;

    public String getValue() {
        return name();
    }
}
