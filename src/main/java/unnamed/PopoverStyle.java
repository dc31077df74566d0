package unnamed;

import java.util.LinkedList;

/**
 * Popover style.
 */
public class PopoverStyle {
	
	/** The direction up. */
	public static String DIRECTION_UP = "up";
	
	/** The direction down. */
	public static String DIRECTION_DOWN = "down";

	/** The direction. */
	private String direction;
	
	/** The spacing right. */
	private int spacingRight;
	
	/** The spacing top. */
	private int spacingTop;
	
	/** The spacing left. */
	private int spacingLeft;
	
	/** The spacing bottom. */
	private int spacingBottom;

	/** The padding right. */
	private int paddingRight;
	
	/** The padding top. */
	private int paddingTop;
	
	/** The padding left. */
	private int paddingLeft;
	
	/** The padding bottom. */
	private int paddingBottom;

	/** The text color. */
	private String textColor;
	
	/** The shadow radius. */
	private int shadowRadius;
	
	/** The shadow dx. */
	private int shadowDx;
	
	/** The shadow dy. */
	private int shadowDy;
	
	/** The shadow opacity. */
	private long shadowOpacity;
	
	/** The shadow color. */
	private String shadowColor;

	/** The font size. */
	private int fontSize;

	/** The separator line color. */
	private String lineColor;
	/** The separator line size. */
	private int lineSize;

	/** The highlighted background. */
	private String highlightedBackground;
	/**  The selected background. */
	private String selectedBackground;
	/** The normal background. */
	private String normalBackground;

	/** The item width. */
	private int itemWidth;
	/** The item height. */
	private int itemHeight;

	/** The menu items. */
	private LinkedList<PopoverItem> items;

	/**
	 * Create an instance of PopoverStyle.
	 */
	public PopoverStyle() {
		// Direction is stored as given. Only "down" is treated specially by PopoverView.
		direction = DIRECTION_UP;

		// Sizes are pixel values passed straight into layout params, so the defaults of 0 produce
		// zero-size items and separators.
		spacingRight = spacingTop = spacingLeft = spacingBottom = 0;

		paddingRight = paddingTop = paddingLeft = paddingBottom = 0;

		// An empty text or line color becomes white through PopoverView.parseColor.
		textColor = "";

		shadowRadius = shadowDx = shadowDy = 0;
		shadowOpacity = 0;
		shadowColor = "";

		fontSize = 0;

		lineColor = "";
		lineSize = 0;

		highlightedBackground = selectedBackground = normalBackground = "";

		itemWidth = itemHeight = 0;

		items = null;

		// items is always non-null after construction.
		if (items == null) {
			items = new LinkedList<PopoverItem>();
		}
	}

	/**
	 * Gets the direction.
	 *
	 * @return the direction
	 */
	public String getDirection() {
		return direction;
	}

	/**
	 * Sets the direction.
	 *
	 * @param direction the new direction
	 */
	public void setDirection(String direction) {
		this.direction = direction;
	}

	/**
	 * Sets the spacing.
	 *
	 * @param right the right
	 * @param top the top
	 * @param left the left
	 * @param bottom the bottom
	 */
	public void setSpacing(int right, int top, int left, int bottom) {
		// The parameter order is right, top, left, bottom, and callers pass values in that same
		// order.
		this.spacingRight = right;
		this.spacingTop = top;
		this.spacingLeft = left;
		this.spacingBottom = bottom;
	}

	/**
	 * Sets the padding.
	 *
	 * @param right the right
	 * @param top the top
	 * @param left the left
	 * @param bottom the bottom
	 */
	public void setPadding(int right, int top, int left, int bottom) {
		this.paddingRight = right;
		this.paddingTop = top;
		this.paddingLeft = left;
		this.paddingBottom = bottom;
	}

	/**
	 * Sets the text color.
	 *
	 * @param color the new text color
	 */
	public void setTextColor(String color) {
		this.textColor = color;
	}
	
	/**
	 * Sets the text shadow.
	 *
	 * @param radius the radius
	 * @param dx the dx
	 * @param dy the dy
	 * @param opacity the opacity
	 * @param color the color
	 */
	public void setTextShadow(int radius, int dx, int dy, long opacity, String color) {
		this.shadowRadius = radius;
		this.shadowDx = dx;
		this.shadowDy = dy;
		this.shadowOpacity = opacity;
		this.shadowColor = color;
	}

	/**
	 * Sets the font size.
	 *
	 * @param fontSize the new font size
	 */
	public void setFontSize(int fontSize) {
		// This is passed to TextView.setTextSize, which treats the value as scaled pixels.
		this.fontSize = fontSize;
	}

	/**
	 * Sets the line separator.
	 *
	 * @param color the color
	 * @param size the line size
	 */
	public void setLineSeparator(String color, int size) {
		this.lineColor = color;
		this.lineSize = size;
	}

	/**
	 * Sets background color for the items.
	 *
	 * @param highlighted the highlighted color
	 * @param selected the selected color
	 * @param normal the normal color
	 */
	public void setBackground(String highlighted, String selected, String normal) {
		this.highlightedBackground = highlighted;
		this.selectedBackground = selected;
		this.normalBackground = normal;
	}

	/**
	 * Sets the item size.
	 *
	 * @param width the width
	 * @param height the height
	 */
	public void setItemSize(int width, int height) {
		this.itemWidth = width;
		this.itemHeight = height;
	}

	/**
	 * Adds the menu item.
	 *
	 * @param item the item
	 */
	public void addItem(PopoverItem item) {
		// Items keep insertion order. Neither duplicates nor nulls are filtered here, and the
		// layout loops skip nulls.
		items.add(item);
	}

	/**
	 * Gets the item width.
	 *
	 * @return the item width
	 */
	public int getItemWidth() {
		return itemWidth;
	}

	/**
	 * Gets the item height.
	 *
	 * @return the item height
	 */
	public int getItemHeight() {
		return itemHeight;
	}

	/**
	 * Gets the spacing right.
	 *
	 * @return the spacing right
	 */
	public int getSpacingRight() {
		return spacingRight;
	}

	/**
	 * Gets the spacing top.
	 *
	 * @return the spacing top
	 */
	public int getSpacingTop() {
		return spacingTop;
	}

	/**
	 * Gets the spacing left.
	 *
	 * @return the spacing left
	 */
	public int getSpacingLeft() {
		return spacingLeft;
	}

	/**
	 * Gets the spacing bottom.
	 *
	 * @return the spacing bottom
	 */
	public int getSpacingBottom() {
		return spacingBottom;
	}

	/**
	 * Gets the text color.
	 *
	 * @return the text color
	 */
	public String getTextColor() {
		return textColor;
	}

	/**
	 * Gets the font size.
	 *
	 * @return the font size
	 */
	public int getFontSize() {
		return this.fontSize;
	}

	/**
	 * Gets the line color.
	 *
	 * @return the line color
	 */
	public String getLineColor() {
		return lineColor;
	}

	/**
	 * Gets the line size.
	 *
	 * @return the line size
	 */
	public int getLineSize() {
		return lineSize;
	}

	/**
	 * Gets the highlighted background.
	 *
	 * @return the highlighted background
	 */
	public String getHighlightedBackground() {
		return highlightedBackground;
	}

	/**
	 * Gets the selected background.
	 *
	 * @return the selected background
	 */
	public String getSelectedBackground() {
		return this.selectedBackground;
	}

	/**
	 * Gets the normal background.
	 *
	 * @return the normal background
	 */
	public String getNormalBackground() {
		return this.normalBackground;
	}

	/**
	 * Gets the menu items.
	 *
	 * @return the menu items
	 */
	public LinkedList<PopoverItem> getItems() {
		// Returns the live list, so changes made by callers change this style.
		return items;
	}
}
