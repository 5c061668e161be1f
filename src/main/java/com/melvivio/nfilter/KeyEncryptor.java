package com.melvivio.nfilter;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the AES key of a result with the caller's RSA public key (the Base64 text of an X.509 key).
 */
public class KeyEncryptor {

	private static KeyEncryptor instance;

	public static KeyEncryptor getInstance() {
		if (instance == null)
			instance = new KeyEncryptor();
		return instance;
	}

	/**
	 * publicKey holds Base64 text of an X.509 key. PKCS#1 padding limits aesKey to the modulus
	 * size minus 11 bytes, e.g. 245 bytes for a 2048-bit key. A bad key or an oversized input
	 * throws.
	 */
	public String encrypt(byte[] publicKey, byte[] aesKey) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA")
				.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// NO_WRAP keeps the Base64 text on one line, so it can go into an Intent extra as is.
		return Base64.encodeToString(cipher.doFinal(aesKey), Base64.NO_WRAP);
	}
}
