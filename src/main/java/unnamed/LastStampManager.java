/*
 * Keeps one stamp per tag, each taken from a shared template stamp, together with the time that
 * tag was last stamped.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import th.co.lorlelin.app.subfragment.tracker.GALastStamp;

public class LastStampManager {
	static LastStampManager instance = null;
	public static int customDim31 = 31;
	public static int customDim28 = 28;
	public static int customDim30 = 30;
	public static int customDim29 = 29;
	public static int customDim34 = 34;
	public static int customDim35 = 35;
	public static int customDim36 = 36;
	public static int customDim37 = 37;
	public static int customDim38 = 38;
	public static int customDim39 = 39;
	public static int customDim40 = 40;
	public static int customDim11 = 11;
	
	private Map<String, GALastStamp> lastStamps = new HashMap<String, GALastStamp>();
	private GALastStamp stampFactory = new GALastStamp();

	public LastStampManager() {

	}

	public static LastStampManager getInstance() {
		if (instance == null) {
			instance = new LastStampManager();
		}
		return instance;
	}

	public void stamp(String tag) {
		stampOrReset(tag, false);
	}

	/**
	 * A tag gets a new stamp from stampFactory.copy() only the first time or on forceReset; later
	 * calls keep that stamp and only refresh its timestamp.
	 */
	public void stampOrReset(String tag, boolean forceReset) {
		if (lastStamps.get(tag) == null || forceReset) {
			lastStamps.put(tag, stampFactory.copy());
		}
		lastStamps.get(tag).timestamp = System.currentTimeMillis();
	}

	public GALastStamp getStampFactory() {
		return stampFactory;
	}

}
