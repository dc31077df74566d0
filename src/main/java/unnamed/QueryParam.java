package unnamed;

/**
 * One name=value pair of a URL query, as UrlUtils.parseQueryParams splits it.
 */
public class QueryParam {
    private final String name;
    private final String value;

    public QueryParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
