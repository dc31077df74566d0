/*
 * Computes a Euclidean length in float by narrowing the double result of Math.hypot.
 */
package unnamed;

/**
 * Float geometry helpers.
 */
public class GeometryUtils {

    public static float hypot(float x, float y) {
        return (float) Math.hypot(x, y);
    }
}
