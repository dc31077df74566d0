/*
 * Mutable per-page settings; defaults are visible, unselected, sort order and view type 1.
 */
package unnamed;

public class PageOptions {
	public boolean selected = false;
	public boolean visible = true;
	public int sortOrder = 1;

	public int pageIndex = 0;
	public String title;
	public String url;
	public int count = 0;
	public int viewType = 1;
	public int offset = 0;
}
