package unnamed;

/**
 * One setting of a filter: its range, its default value, its scale and its name. The line-width
 * settings also set flag.
 */
public class FilterParameter {
    public final float max;
    public final float min;
    public final float defaultValue;
    public final float scale;
    public final String name;
    public final boolean flag;

    public FilterParameter(float max, float min, float defaultValue, float scale, String name) {
        this(max, min, defaultValue, scale, name, false);
    }

    public FilterParameter(float max, float min, float defaultValue, float scale, String name, boolean flag) {
        this.max = max;
        this.min = min;
        this.defaultValue = defaultValue;
        this.scale = scale;
        this.name = name;
        this.flag = flag;
    }
}
