package unnamed;

/**
 * A hidden field of the review form, posted back unchanged with the review.
 */
public class HiddenItem {
	private String name;
	private String type;
	private String value;

	public HiddenItem(String name, String type, String value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
