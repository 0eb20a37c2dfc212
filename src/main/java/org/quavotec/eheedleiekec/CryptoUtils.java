/*
 * Decrypts a whole buffer in one doFinal call, with the platform's default transformation for the
 * bare "AES" name; a bad key or bad padding throws GeneralSecurityException.
 */
package org.quavotec.eheedleiekec;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class CryptoUtils {

	static byte[] decrypt(byte[] key, byte[] data) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}
