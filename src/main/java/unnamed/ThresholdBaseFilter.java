package unnamed;

/**
 * Base of the threshold filters: edge detection whose fragment shader keeps only edges above a
 * threshold.
 */
public abstract class ThresholdBaseFilter extends EdgeDetectionFilter {
}
