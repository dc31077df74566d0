package unnamed;

import com.obrara.imageframework.filter.Filter;

/**
 * One entry of the filter list: its id, name, shown title, code and the filter it applies.
 */
public class AlbumItem {
	private int id;
	private String name;
	private String title;
	private String filterCode;
	private Filter filter;

	public AlbumItem(int id, String name, String title, String filterCode, Filter filter) {
		this.id = id;
		this.name = name;
		this.title = title;
		this.filterCode = filterCode;
		this.filter = filter;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getFilterCode() {
		return filterCode;
	}

	public Filter getFilter() {
		return filter;
	}
}
