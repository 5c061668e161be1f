package com.melvivio.nfilter;

import android.content.Context;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * Key engine of the keypads: loads the public key (from the XML at a URL or from the key
 * string NFilter is given), opens a session key through CryptoSession, hands out the random
 * key positions and permutations, and encrypts the typed input under the session key.
 */
public class NFilterKeyEngine {

	/**
	 * One CryptoSession per engine; its key is replaced by initialize and its work buffer is moved
	 * by draws, typed keys and reset.
	 */
	private CryptoSession session;
	private byte[] publicKey;
	private byte[] rsaPublicKey;
	/**
	 * Stays "" until initialize runs, so getHeader before then returns "".
	 */
	private String header = "";
	private int inputCount;
	private int draws;

	public NFilterKeyEngine(Context context) {
		session = new CryptoSession();
		// random helpers work before any key data is loaded
		session.setKey(randomSeed());
	}

	public static String decode(String s) {
		return s;
	}

	public static String getString(String s) {
		return s;
	}

	public static String labelOf(String s) {
		return s;
	}

	/**
	 * A fresh 16-byte value on every call; initialize draws two of them independently.
	 */
	private static byte[] randomSeed() {
		byte[] seed = new byte[16];
		new SecureRandom().nextBytes(seed);
		return seed;
	}

	/**
	 * Reads the public key from the XML at the given URL.
	 */
	public boolean loadFromUrl(String url) {
		String text;
		try {
			text = new XmlParseTask().execute(url).get();
		} catch (Exception e) {
			return false;
		}
		// An exception from the task, or null or empty text, gives false and leaves publicKey as
		// it was.
		return text != null && !text.equals("") && loadFromString(text);
	}

	/**
	 * Takes the public key string (base64).
	 */
	public boolean loadFromString(String key) {
		// Surrounding whitespace is dropped before decoding; a null key throws
		// NullPointerException here.
		publicKey = session.base64Decode(key.trim());
		return publicKey != null && publicKey.length > 0;
	}

	public void loadDefault() {
		loadFromString(decode(""));
	}

	/**
	 * Opens a new session key; the header carries it encrypted under the public key.
	 */
	public void initialize() {
		// The header encrypts the key that initSession has just set, so these two steps keep this
		// order.
		session.initSession(randomSeed(), randomSeed());
		header = session.base64Encode(session.encryptWith(publicKey, session.getKey()));
		inputCount = 0;
	}

	/**
	 * The RSA public key the AES key is sent under.
	 */
	public void setRsaPublicKey(String key) {
		rsaPublicKey = key.getBytes();
	}

	public byte[] getRsaPublicKey() {
		return rsaPublicKey;
	}

	public String getAesSeed() {
		return session.base64Encode(session.getKey());
	}

	public String getHeader() {
		return header;
	}

	public String encrypt(byte[] data) {
		return session.base64Encode(session.encrypt(data));
	}

	/**
	 * The numbers 0 .. count - 1 in random order, null when no random source is at hand.
	 */
	public byte[] randomBytes(int count) {
		byte[] random = nextRandom(count);
		if (random == null)
			return null;
		byte[] order = new byte[count];
		for (int i = 0; i < count; i++)
			order[i] = (byte) i;
		for (int i = count - 1; i > 0; i--) {
			// Fisher–Yates with one random byte per step: at i = 9 a byte of 200 gives j = 200 %
			// 10 = 0. The (byte) i cast wraps above 255, so count stays at most 256.
			int j = (random[i] & 0xFF) % (i + 1);
			byte value = order[i];
			order[i] = order[j];
			order[j] = value;
		}
		return order;
	}

	/**
	 * A length in [min, max] and a position below it.
	 */
	public byte[] randomBytes(int min, int max) {
		byte[] random = nextRandom(2);
		if (random == null)
			return null;
		// min must be at least 1, or a length of 0 would divide by zero below. For min 1 and max
		// 10, byte 25 gives length 1 + 25 % 10 = 6, then a position of byte % 6.
		int length = min + (random[0] & 0xFF) % (max - min + 1);
		return new byte[] { (byte) length, (byte) ((random[1] & 0xFF) % length) };
	}

	// every draw moves the work buffer on, so no two draws repeat
	private byte[] nextRandom(int length) {
		// draws is never reset, so each draw moves a different work byte index.
		session.incrementWorkByte(draws++);
		return session.generateRandom(length);
	}

	public int[] permutation(int count) {
		// A null order from randomBytes throws NullPointerException here.
		byte[] order = randomBytes(count);
		int[] values = new int[count];
		for (int i = 0; i < count; i++)
			values[i] = order[i] & 0xFF;
		return values;
	}

	/**
	 * count different positions below range (the dummy keys of a row).
	 */
	public byte[] randomValues(int count, int range) {
		// Prefixes of one shuffle are distinct; count must not exceed range, since copyOf pads
		// with zeros.
		return Arrays.copyOf(randomBytes(range), count);
	}

	/**
	 * A key was typed: the random source moves on with the input.
	 */
	public void submit(byte[] input) {
		// inputCount names the work byte moved; removeLast moves the same index back.
		session.incrementWorkByte(inputCount++);
	}

	public void removeLast() {
		// On empty input nothing is undone, so the buffer stays in step with the typed keys.
		if (inputCount > 0)
			session.decrementWorkByte(--inputCount);
	}

	public void reset() {
		session.resetWorkBuffer();
		inputCount = 0;
	}

	public void release() {
		session.release();
		publicKey = null;
	}
}
