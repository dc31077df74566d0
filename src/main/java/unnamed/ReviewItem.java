/*
 * Mutable holder for one review entry's label, name, image URL, text and selection flag, all
 * starting empty or false; its values can only be written, never read back.
 */
package unnamed;

public class ReviewItem {
    private String label = "";
    private String name = "";
    private String imageUrl = "";
    private String text = "";
    private boolean selected = false;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
