/*
 * App-wide constants: a domain Base64-decoded from the native config when the class loads, and the
 * live Rake environment.
 */
package unnamed;

import com.rake.android.rkmetrics.RakeAPI;

import th.co.lorlelin.app.obfus.NativeConfig;

public class AppConfig {

	public final static String domain = Base64Decoder.decodeBase64(NativeConfig.getCDomain());

	public final static RakeAPI.Env rakeEnv = RakeAPI.Env.LIVE;
	
}
