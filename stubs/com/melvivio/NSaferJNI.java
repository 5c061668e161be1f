// Java replacement for the keypad library's native part (outside code that cannot be had): the calls
// CryptoSession makes, done with the JDK's crypto. Algorithms: sign/verify 7 = HmacSHA256;
// encrypt/decrypt 4 = AES/ECB, 5 = AES/CBC with the IV in front, both under the SHA-256 of the key
// (key material of any length); derive 5 = a 32-byte key from HmacSHA256 rounds; key pair 5 = RSA
// of 1024 * size bits. The status code of the last call is 0, or -1 for an unknown algorithm, -2 for
// a failed operation.
package com.melvivio;

import android.util.Base64;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class NSaferJNI {
	private int statusCode = 0;

	public int N_GetStatusCode() {
		return statusCode;
	}

	public byte[] N_Sign(int algorithm, byte[] key, byte[] data) {
		if (algorithm != 7)
			return fail(-1);
		try {
			statusCode = 0;
			return hmac(key, data);
		} catch (Exception e) {
			return fail(-2);
		}
	}

	// 1 when sign is the signature of data under key, else 0.
	public int N_Verify(int algorithm, byte[] key, byte[] data, byte[] sign) {
		byte[] expected = N_Sign(algorithm, key, data);
		return expected != null && sign != null && MessageDigest.isEqual(expected, sign) ? 1 : 0;
	}

	public byte[] N_Encrypt(int algorithm, byte[] key, byte[] data) {
		return crypt(Cipher.ENCRYPT_MODE, algorithm, key, data);
	}

	public byte[] N_Decrypt(int algorithm, byte[] key, byte[] data) {
		return crypt(Cipher.DECRYPT_MODE, algorithm, key, data);
	}

	public byte[] N_DeriveKey(int algorithm, int rounds, byte[] seed1, byte[] seed2) {
		if (algorithm != 5)
			return fail(-1);
		try {
			byte[] key = hmac(seed1, seed2);
			for (int i = 1; i < rounds; i++)
				key = hmac(seed1, key);
			statusCode = 0;
			return key;
		} catch (Exception e) {
			return fail(-2);
		}
	}

	public byte[][] N_GenerateKeypair(int algorithm, int size) {
		if (algorithm != 5) {
			statusCode = -1;
			return new byte[2][];
		}
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024 * size);
			KeyPair pair = generator.generateKeyPair();
			statusCode = 0;
			return new byte[][] { pair.getPublic().getEncoded(), pair.getPrivate().getEncoded() };
		} catch (Exception e) {
			statusCode = -2;
			return new byte[2][];
		}
	}

	// length bytes that follow from the seed: HmacSHA256(seed, block counter) blocks.
	public byte[] N_GenRandFromSeed(byte[] seed, int length) {
		try {
			byte[] out = new byte[length];
			for (int block = 0; block * 32 < length; block++) {
				byte[] bytes = hmac(seed, ByteBuffer.allocate(4).putInt(block).array());
				System.arraycopy(bytes, 0, out, block * 32, Math.min(32, length - block * 32));
			}
			statusCode = 0;
			return out;
		} catch (Exception e) {
			return fail(-2);
		}
	}

	// The numbers 0 .. count-1 in an order that follows from the seed.
	public byte[] N_GenPermutation(byte[] seed, int count) {
		int[] random = numbers(seed, count);
		if (random == null)
			return null;
		byte[] order = new byte[count];
		for (int i = 0; i < count; i++)
			order[i] = (byte) i;
		for (int i = count - 1; i > 0; i--) {
			int j = Integer.remainderUnsigned(random[i], i + 1);
			byte t = order[i];
			order[i] = order[j];
			order[j] = t;
		}
		return order;
	}

	// length numbers below maxKey that follow from the seed.
	public byte[] N_GenKeyGapString(byte[] seed, int maxKey, int length) {
		if (maxKey <= 0)
			return fail(-2);
		int[] random = numbers(seed, length);
		if (random == null)
			return null;
		byte[] gaps = new byte[length];
		for (int i = 0; i < length; i++)
			gaps[i] = (byte) Integer.remainderUnsigned(random[i], maxKey);
		return gaps;
	}

	// length bytes that follow from the seed, none of them padByte.
	public byte[] N_GenPadString(byte[] seed, int length, int padByte) {
		int[] random = numbers(seed, length);
		if (random == null)
			return null;
		byte[] pad = new byte[length];
		for (int i = 0; i < length; i++) {
			pad[i] = (byte) random[i];
			if (pad[i] == (byte) padByte)
				pad[i]++;
		}
		return pad;
	}

	public String N_Base64Encode(byte[] data) {
		if (data == null) {
			statusCode = -2;
			return null;
		}
		statusCode = 0;
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public byte[] N_Base64Decode(String base) {
		try {
			statusCode = 0;
			return Base64.decode(base, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			return fail(-2);
		}
	}

	// Appends a hex dump of data, headed by label, to file.
	public void N_FHexDump(byte[] data, String label, String file) {
		StringBuilder dump = new StringBuilder(label).append('\n');
		for (int i = 0; i < data.length; i++)
			dump.append(String.format("%02x", data[i] & 0xFF)).append(i % 16 == 15 ? '\n' : ' ');
		try (FileWriter writer = new FileWriter(file, true)) {
			writer.write(dump.append('\n').toString());
			statusCode = 0;
		} catch (IOException e) {
			statusCode = -2;
		}
	}

	private byte[] crypt(int mode, int algorithm, byte[] key, byte[] data) {
		if (algorithm != 4 && algorithm != 5)
			return fail(-1);
		try {
			SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key), "AES");
			byte[] out;
			if (algorithm == 4) {
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(mode, spec);
				out = cipher.doFinal(data);
			} else if (mode == Cipher.ENCRYPT_MODE) {
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(mode, spec, new SecureRandom());
				byte[] iv = cipher.getIV();
				byte[] body = cipher.doFinal(data);
				out = Arrays.copyOf(iv, iv.length + body.length);
				System.arraycopy(body, 0, out, iv.length, body.length);
			} else {
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(mode, spec, new IvParameterSpec(data, 0, 16));
				out = cipher.doFinal(data, 16, data.length - 16);
			}
			statusCode = 0;
			return out;
		} catch (Exception e) {
			return fail(-2);
		}
	}

	private int[] numbers(byte[] seed, int count) {
		byte[] bytes = N_GenRandFromSeed(seed, count * 4);
		if (bytes == null)
			return null;
		int[] numbers = new int[count];
		ByteBuffer.wrap(bytes).asIntBuffer().get(numbers);
		return numbers;
	}

	private byte[] fail(int code) {
		statusCode = code;
		return null;
	}

	private static byte[] hmac(byte[] key, byte[] data) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key, "HmacSHA256"));
		return mac.doFinal(data);
	}
}
