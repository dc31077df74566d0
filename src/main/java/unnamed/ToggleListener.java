/*
 * Callback pair: onToggled gets the new on or off state, and onReset signals a reset.
 */
package unnamed;

public interface ToggleListener {
	public void onToggled(boolean on);
	public void onReset();
}
