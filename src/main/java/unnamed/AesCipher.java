/*
 * Encrypts and decrypts strings with a cipher whose transformation, key algorithm, default key and
 * default IV come from AppConfig2, passing ciphertext around as Base64 text. Every method builds a
 * fresh Cipher, so no state is kept between calls. Two helpers also build text by using hex index
 * strings as positions into the configured salt.
 */
package unnamed;

import android.util.Base64;

import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

	/**
	 * Key and IV bytes come from the strings in the platform charset, so their byte lengths must
	 * suit the configured algorithm or init throws.
	 */
	public String encrypt(String plainText, String initializationVector) throws Exception {
		Cipher cipher = Cipher.getInstance(AppConfig2.getEncryptionAlgorithm());
		SecretKeySpec keySpec = new SecretKeySpec(AppConfig2.getKey().getBytes(), AppConfig2.getAlgorithm());
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(initializationVector.getBytes()));
		return Base64.encodeToString(cipher.doFinal(plainText.getBytes()), Base64.DEFAULT);
	}

	public String encryptWithPrefix(String plainText, String initializationVector) throws Exception {
		Cipher cipher = Cipher.getInstance(AppConfig2.getEncryptionAlgorithm());
		SecretKeySpec keySpec = new SecretKeySpec(AppConfig2.getKey().getBytes(), AppConfig2.getAlgorithm());
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(initializationVector.getBytes()));
		String encodedText = Base64.encodeToString(cipher.doFinal(plainText.getBytes()), Base64.DEFAULT);
		// The first four IV characters go before the Base64 text and the rest after it, so a
		// 16-character IV gives 4 + encoded + 12; an IV under four characters makes substring
		// throw.
		return initializationVector.substring(0, 4) + encodedText + initializationVector.substring(4);
	}

	public String encrypt(String plainText, String initializationVector, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(AppConfig2.getEncryptionAlgorithm());
		SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), AppConfig2.getAlgorithm());
		cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(initializationVector.getBytes()));
		return Base64.encodeToString(cipher.doFinal(plainText.getBytes()), Base64.DEFAULT);
	}

	public String decrypt(String cipherText) throws Exception {
		return decrypt(cipherText, AppConfig2.getIv());
	}

	public String decrypt(String cipherText, String initializationVector) throws Exception {
		Cipher cipher = Cipher.getInstance(AppConfig2.getEncryptionAlgorithm());
		SecretKeySpec keySpec = new SecretKeySpec(AppConfig2.getKey().getBytes(), AppConfig2.getAlgorithm());
		byte[] encrypted = Base64.decode(cipherText, Base64.DEFAULT);
		cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(initializationVector.getBytes()));
		byte[] decryptedData = cipher.doFinal(encrypted);
		String decrypted = new String(decryptedData);
		return decrypted;
	}

	public String decrypt(String cipherText, String initializationVector, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(AppConfig2.getEncryptionAlgorithm());
		SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), AppConfig2.getAlgorithm());
		byte[] encrypted = Base64.decode(cipherText, Base64.DEFAULT);
		cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(initializationVector.getBytes()));
		byte[] decryptedData = cipher.doFinal(encrypted);
		String decrypted = new String(decryptedData);
		return decrypted;
	}

	public String decodeSuffix(List<String> indices) throws Exception {
		String salt = AppConfig2.getSalt();
		String token = null;
		// Entries from index 8 onward are read; with eight or fewer entries the loop never runs
		// and null, not an empty string, is returned.
		for (int i = 8; i < indices.size(); i++) {
			String index = indices.get(i);
			if (token == null) {
				token = "";
			}
			// Each entry is parsed as hexadecimal and used as a salt position, so "0a" picks salt
			// character 10; a position past the salt's end throws.
			token += String.valueOf(salt.charAt(Integer.parseInt(index, 16)));
		}

		return token;
	}

	public String decodePrefix(List<String> indices) throws Exception {
		String salt = AppConfig2.getSalt();
		String token = null;
		// Reads exactly the first eight entries, mirroring decodeSuffix; a list shorter than eight
		// throws.
		for (int i = 0; i < 8; i++) {
			String index = indices.get(i);
			if (token == null) {
				token = "";
			}
			token += String.valueOf(salt.charAt(Integer.parseInt(index, 16)));
		}

		return token;
	}
	
}
