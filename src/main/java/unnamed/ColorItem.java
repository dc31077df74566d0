/*
 * Holds a color string, later parsed with Color.parseColor by the swatch adapter, and whether that
 * swatch is selected.
 */
package unnamed;

public class ColorItem {
	private String color;
	private boolean selected;
	public ColorItem() {
		color = "";
		selected = false;
	}
	public ColorItem(String bmp, boolean select) {
		color = bmp;
		selected = select;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getColor() {
		return color;
	}
	public boolean isSelected() {
		return selected;
	}
}
