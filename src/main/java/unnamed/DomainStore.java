/*
 * Singleton that stores one domain string under the DOMAIN preference key and returns the caller's
 * default until one is stored.
 */
package unnamed;

public class DomainStore {

	private static DomainStore instance;

	public static DomainStore getInstance() {
		if (instance == null) {
			instance = new DomainStore();
		}
		return instance;
	}

	public void setDomain(String domain) {
		AppPreferences.setString("DOMAIN", domain);
	}

	public String getDomain(String defaultDomain) {
		return AppPreferences.getString("DOMAIN", defaultDomain);
	}
}
