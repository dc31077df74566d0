/*
 * Lazily created singleton that reads the running app's version code and version name from the
 * package manager and keeps the last value read in fields.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppConfigManager {

    private static AppConfigManager instance = null;
	private int versionCode = 0;
	private String versionName = null;
	
	public static AppConfigManager getInstance() {
		if(instance == null) {
			instance = new AppConfigManager();
		}
		return instance;
	}
	
	private AppConfigManager() {
	}
	
	/**
	 * Returns the cached code, which stays 0 if it was never read, when the context or its package
	 * manager is null or the lookup fails; a successful lookup overwrites the cache.
	 */
	public int getVersionCode(Context context) {
		
		try {
			if (context != null && context.getPackageManager() != null) {
				versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.error("Acme-HBConfigManager", "Fail to getVersionCode." + e.toString(), e);
		}
		
		return versionCode;
	}
	
	public String getVersionName(Context context) {
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.error("Acme-HBConfigManager", "Fail to getVersionName." + e.toString(), e);
		}
		
		return versionName;
	}
}
