/*
 * Holds one key-based session around the native NSaferJNI library, and every crypto, random,
 * Base64 and hex-dump call goes through the single jni instance. A key must be set by initSession
 * or setKey before calling methods that read key, workBuffer or signature. Those two methods fill
 * workBuffer with a copy of the key and set signature to a signature of the seed bytes over it.
 * genKeyGapString and genPermutation replace signature, and genPadString changes workBuffer, so
 * results depend on call order. After release, any call that reaches jni throws
 * NullPointerException.
 */
package com.melvivio.nfilter;

import android.util.Log;

import com.melvivio.NSaferJNI;

public class CryptoSession {
	public final int levelError = 50000;
	public final int levelWarn = 40000;
	public final int levelInfo = 30000;
	public final int levelDebug = 20000;
	public final int levelVerbose = 10000;

	/**
	 * Messages below this level are dropped. The default equals levelDebug, so verbose output
	 * stays suppressed until setLogLevel lowers the level.
	 */
	private int logLevel = 20000;

	private NSaferJNI jni = null;
	private byte[] seedBytes = null;
	private byte[] key;
	private byte[] workBuffer;
	private byte[] signature;

	public CryptoSession() {
		workBuffer = null;
		signature = null;
		seedBytes = SessionStrings.decode("").getBytes();
		jni = new NSaferJNI();
	}

	/**
	 * Walks from the last char down and XORs each char with 0x5f when its distance from the end is
	 * even and with 0x15 when it is odd. For a 3-char input, indices 2 and 0 use 0x5f and index 1
	 * uses 0x15.
	 */
	public static String decodeString(String encoded) {
	    int len = encoded.length();
	    char[] decoded = new char[len];
	    // keys alternate starting from the last character
	    for (int index = len - 1; index >= 0; --index) {
	        decoded[index] = (char) (encoded.charAt(index) ^ ((len - 1 - index) % 2 == 0 ? 0x5f : 0x15));
	    }
	    return new String(decoded);
	}


	public byte[] decryptWithKey(byte[] data) {
		return decryptWith(key, data);
	}

	public void release() {
		jni = null;
	}

	/**
	 * The index is reduced mod 7, so the buffer needs at least 7 bytes, and a negative index
	 * throws. For example, 17 touches byte 3.
	 */
	public void incrementWorkByte(int index) {
		if (workBuffer != null)
			workBuffer[index % 7]++;
	}

	/**
	 * Clears workBuffer and signature first, so a failed derivation leaves them null instead of
	 * holding the previous key's state.
	 */
	public void initSession(byte[] key1, byte[] key2) {
		workBuffer = null;
		signature = null;

		deriveKey(key1, key2);
		if (key == null)
			return;

		workBuffer = key.clone();
		signature = sign(seedBytes, workBuffer);
	}

	public byte[] generateRandom(int length) {
		return jni.N_GenRandFromSeed(workBuffer, length);
	}

	/**
	 * Signs the previous signature again on each call, so each call hands the native generator the
	 * next value in the signature chain.
	 */
	public byte[] genKeyGapString(int maxKey, int length) {
		signature = jni.N_Sign(7, seedBytes, signature);
		byte[] array = jni.N_GenKeyGapString(signature, maxKey, length);
		if (array == null) {
			log(levelWarn, SessionStrings.decode("") + jni.N_GetStatusCode());
		}
		return array;
	}

	public byte[] encrypt(byte[] data) {
		return jni.N_Encrypt(4, key, data);
	}

	public byte[] sign(byte[] seed, byte[] data) {
		byte[] array = jni.N_Sign(7, seed, data);
		if (array == null) {
			log(levelWarn, NFilterConfigBase.decode("") + jni.N_GetStatusCode());
		}
		return array;
	}

	public int verify(byte[] key, byte[] data, byte[] sign) {
		int result = jni.N_Verify(7, key, data, sign);
		log(levelVerbose, SessionStrings.decode("") + result);
		return result;
	}
	public String base64Encode(byte[] data) {
		return jni.N_Base64Encode(data);
	}

	public void resetWorkBuffer() {
		if (key == null)
			return;
		workBuffer = key.clone();
		signature = sign(seedBytes, workBuffer);
	}

	public void decrementWorkByte(int index) {
		if (workBuffer != null)
			workBuffer[index % 7]--;
	}

	public void log(int level, String message) {
		if (level < logLevel)
			return;

		switch (level) {
			case levelVerbose: {
				Log.v(SessionStrings.decode(""), message);
				break;
			}
			case levelDebug: {
				Log.d(NFilterConfigBase.decode(""), message);
				break;
			}
			case levelInfo: {
				Log.i(SessionStrings.decode(""), message);
				break;
			}
			case levelWarn: {
				Log.w(NFilterConfigBase.decode(""), message);
				break;
			}
			case levelError: {
				Log.e(SessionStrings.decode(""), message);
				break;
			}
			default:
				break;
		}
	}
	/**
	 * A null key throws on clone. The buffer is a copy, so later byte changes leave key itself
	 * unchanged.
	 */
	public void setKey(byte[] key) {
		this.key = key;
		workBuffer = key.clone();
		signature = sign(seedBytes, workBuffer);
	}

	public void hexDump(byte[] data, String label, String file) {
		jni.N_FHexDump(data, label, file);
	}

	public void deriveKey(byte[] seed1, byte[] seed2) {
		key = jni.N_DeriveKey(5, 2, seed1, seed2);
		if (key == null) {
			log(levelWarn, NFilterConfigBase.decode("") + jni.N_GetStatusCode());
		}
	}

	public byte[] getKey() {
		return key;
	}

	/**
	 * Restarts from a fresh signature of the current workBuffer instead of chaining on the last
	 * one.
	 */
	public byte[] genPermutation(int count) {
		signature = sign(seedBytes, workBuffer);
		return jni.N_GenPermutation(signature, count);
	}
	public byte[] genPadString(int length, int padByte) {
		incrementWorkByte(17);
		return jni.N_GenPadString(workBuffer, length, padByte);
	}
	public byte[] base64Decode(String base) {
		return jni.N_Base64Decode(base);
	}
	public byte[] encryptWithKey(byte[] data) {
		return encryptWith(key, data);
	}
	public byte[] encryptWith(byte[] key, byte[] data) {
		return jni.N_Encrypt(5, key, data);
	}

	public byte[][] generateKeypair() {
		byte[][] pair = jni.N_GenerateKeypair(5, 2);
		// Assumes a two-element array. If either half is missing, the whole pair is returned as
		// null after the status code is logged.
		if (pair[0] == null || pair[1] == null) {
			log(levelWarn, NFilterConfigBase.decode("") + jni.N_GetStatusCode());
			pair = null;
		}
		return pair;
	}

	public void setLogLevel(int level) {
		logLevel = level;
	}

	public byte[] genPermutationWithKey(int count) {
		return jni.N_GenPermutation(key, count);
	}

	public byte[] decrypt(byte[] data) {
		return jni.N_Decrypt(4, key, data);
	}

	public byte[] decryptWith(byte[] key, byte[] data) {
		return jni.N_Decrypt(5, key, data);
	}


}
