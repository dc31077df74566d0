package unnamed;

/**
 * Makes the art filter engine that the filter service keeps for each filtering thread.
 */
public class FilterEngineFactory {
	public static ArtFilterProcessor create() {
		return new ArtFilterProcessor();
	}
}
