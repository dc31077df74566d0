package unnamed;

/**
 * One satisfaction choice of the review form: the label shown for a rating and the value sent.
 */
public class SatisfactionOption {
	private String label;
	private int value;

	public SatisfactionOption(String label, int value) {
		this.label = label;
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public int getValue() {
		return value;
	}
}
