/*
 * Lazily creates one shared CartCountPublisher, so every caller posts to and observes the same
 * subject.
 */
package unnamed;

public class CartCountManager extends CartCountPublisher
{

	private static CartCountManager instance = null;

	public static CartCountManager getInstance()
	{
		if (instance == null)
		{
			instance = new CartCountManager();
		}
		return instance;
	}
	
	private CartCountManager()
	{
	}
}
