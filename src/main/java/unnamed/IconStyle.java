package unnamed;

/**
 * Icon style.
 */
public class IconStyle {
	
	/** The align "left". */
	public static String ALIGN_LEFT = "left";
	
	/** The align "right". */
	public static String ALIGN_RIGHT = "right";
	
	/** The width. */
	private int width = 0;
	
	/** The height. */
	private int height = 0;
	
	/** The left padding. */
	private int leftPadding = 0;
	
	/** The right padding. */
	private int rightPadding = 0;
	
	/** The align. */
	private String align = "";
	
	/** The normal image. */
	private String normalImage = "";
	
	/**
	 * Set the width.
	 * 
	 * @param width the width
	 */
	public void setWidth(int width) {
		// Width and height go straight into LinearLayout.LayoutParams. The default of 0, which
		// optInt also returns for a missing key, therefore gives a zero-size icon.
		this.width = width;
	}
	
	/**
	 * Set the height.
	 * 
	 * @param height the height
	 */
	public void setHeight(int height) {
		this.height = height;
	}
	
	/**
	 * Set the right padding.
	 * 
	 * @param rightPadding the right padding
	 */
	public void setRightPadding(int rightPadding) {
		// Both paddings become horizontal margins of the icon view.
		this.rightPadding = rightPadding;
	}
	
	/**
	 * Set the left padding.
	 * 
	 * @param leftPadding the left padding
	 */
	public void setLeftPadding(int leftPadding) {
		this.leftPadding = leftPadding;
	}
	
	/**
	 * Set the align.
	 * 
	 * @param align "left" or "right"
	 */
	public void setAlign(String align) {
		this.align = align;
	}
	
	/**
	 * Set the normal image.
	 * 
	 * @param normalImage the normal image
	 */
	public void setNormalImage(String normalImage) {
		this.normalImage = normalImage;
	}
	
	/**
	 * Get the width.
	 * 
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}
	
	/**
	 * Get the height.
	 * 
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}
	
	/**
	 * Get the right padding.
	 * 
	 * @return the right padding
	 */
	public int getRightPadding() {
		return rightPadding;
	}
	
	/**
	 * Get the left padding.
	 * 
	 * @return the left padding
	 */
	public int getLeftPadding() {
		return leftPadding;
	}
	
	/**
	 * Get the normal image.
	 * 
	 * @return the normal image
	 */
	public String getNormalImage() {
		// createMenuItem treats this as a resource id when toIntSafe returns a non-negative value.
		// Otherwise the value is passed to ImageDownloadManager.
		return normalImage;
	}
}
