package unnamed;

/**
 * Whether the text dialog edits the selected text sticker (true) or makes a new one.
 */
public interface EditCondition {
	boolean isEditing();
}
