package unnamed;

/**
 * Base of the sketch filters: edge detection whose fragment shader draws the edges as lines.
 */
public abstract class SketchBaseFilter extends EdgeDetectionFilter {
}
