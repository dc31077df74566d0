package unnamed;

/**
 * Holds the product added to a click hit in trackClickFull.
 */
public class ClickInfo {
	public Product dimension;
}
