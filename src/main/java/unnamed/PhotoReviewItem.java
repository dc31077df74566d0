/*
 * Holds one image's file path and id string, plus a selection flag that starts false and is set
 * through setSelected.
 */
package unnamed;

public class PhotoReviewItem
{
	private String path;
	private String id;
	private boolean selected = false;

	public PhotoReviewItem()
	{
	}

	public PhotoReviewItem(String path, String id)
	{
		this.path = path;
		this.id = id;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public String getPath()
	{
		return path;
	}
}
