/*
 * Static getters that each fetch an encoded string from NativeConfig and return it decoded by
 * Base64Decoder, covering service URLs, cipher settings, key, salt, IV and site labels. Because
 * the decoder logs and swallows failures, a value that cannot be decoded comes back as an empty
 * string rather than an exception. No result is cached, so each call decodes again.
 */
package unnamed;

import th.co.lorlelin.app.obfus.NativeConfig;

public class AppConfig2 {

	public static String getHttpUrl() {
		return Base64Decoder.decodeBase64(NativeConfig.getCHttp());
	}

	public static String getApiUrl() {
		return Base64Decoder.decodeBase64(NativeConfig.getCApi());
	}

	/**
	 * Unlike the other getters, this returns AppConfig.domain as it is, with no decoding.
	 */
	public static String getPlainValue() {
		return AppConfig.domain;
	}

	public static String getPromoUrl() {
		return Base64Decoder.decodeBase64(NativeConfig.getCPromo());
	}

	public static String getEncryptionAlgorithm() {
		return Base64Decoder.decodeBase64(NativeConfig.getCEncryptionAlgorithm());
	}

	public static String getAlgorithm() {
		return Base64Decoder.decodeBase64(NativeConfig.getCAlgorithm());
	}

	public static String getKey() {
		return Base64Decoder.decodeBase64(NativeConfig.getCKey());
	}

	public static String getSalt() {
		return Base64Decoder.decodeBase64(NativeConfig.getSalt());
	}

	public static String getIv() {
		return Base64Decoder.decodeBase64(NativeConfig.getCIV());
	}

	public static String getAppVersionLabel() {
		return Base64Decoder.decodeBase64(NativeConfig.getCAppVerLabel());
	}

	public static String getXsiteLabel() {
		return Base64Decoder.decodeBase64(NativeConfig.getCXSITELabel());
	}

	public static String getXsiteId() {
		return Base64Decoder.decodeBase64(NativeConfig.getCXSITEId());
	}
}
