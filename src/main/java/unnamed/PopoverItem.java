package unnamed;

/**
 * Popover menu item.
 */
public class PopoverItem {
	
	/** The icon. */
	private IconStyle icon;

	/** The request. */
	private String request = "";

	/** The text. */
	private String text = "";

	/**
	 * Get the request.
	 * 
	 * @return the request
	 */
	public String getRequest() {
		// Defaults to "" rather than null, so the item click handler's null check passes even when
		// no request was set.
		return request;
	}

	/**
	 * Set the request.
	 * 
	 * @param request the request
	 */
	public void setRequest(String request) {
		this.request = request;
	}

	/**
	 * Get the text.
	 * 
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * Set the text.
	 * 
	 * @param text the text
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Get the icon.
	 * 
	 * @return the icon
	 */
	public IconStyle getIcon() {
		// Null when the JSON item has no "icon" object, in which case createMenuItem adds only the
		// text.
		return icon;
	}

	/**
	 * Set the icon.
	 * 
	 * @param icon the icon
	 */
	public void setIcon(IconStyle icon) {
		this.icon = icon;
	}

}
