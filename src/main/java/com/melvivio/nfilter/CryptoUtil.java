/*
 * Provides byte-array bitwise helpers, hex encoding and decoding, message digests written as
 * lowercase hex, and symmetric encryption and decryption through javax.crypto with hex-encoded
 * ciphertext. computeHash chains these: it XORs the key with its own hex digest, XORs that with
 * restoreKey's result, then XORs with the message bytes and digests the final bytes. restoreKey
 * cuts the key into 8-character blocks, mixes the first eight with AND, OR and XOR, and digests
 * the mix. A lazily created shared instance lives in a static field until resetInstance clears it.
 */
package com.melvivio.nfilter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

	/**
	 * Created on the first getInstance call; set back to null by resetInstance.
	 */
	private static CryptoUtil instance;

	/**
	 * xorBytes truncates, so the result is only as long as the shorter of the hex digest bytes and
	 * the input bytes.
	 */
	private byte[] xorWithDigest(String input) {
		String hashed = stringDigestHex(input);

		byte[] hashedBytes = hashed.getBytes();
		byte[] inputBytes = input.getBytes();

		return xorBytes(hashedBytes, inputBytes);
	}

	public static CryptoUtil getInstance() {
		if (instance == null)
			instance = new CryptoUtil();
		return instance;
	}

  /**
   * k must have at least 72 characters, or splitIntoBlocks throws StringIndexOutOfBoundsException.
   */
  private byte[] restoreKey(String k) {
    String[] keyBlocks = this.splitIntoBlocks(k);
    byte[] mixed = this.mixSegments(keyBlocks);
    return this.digestHex(mixed).getBytes();
  }

  public String toHex(byte[] b) {
    // Null or empty input gives null, not an empty string.
    if (b == null || b.length == 0) {
      return null;
    }

    StringBuffer buf = new StringBuffer(b.length * 2);
    

    for (int i = 0; i < b.length; ++i) {
      // Masking with 255 maps negative bytes into 0..255, so -1 becomes "ff" rather than a
      // sign-extended value.
      String hexed = StringCodec.decode("") + Integer.toHexString(255 & b[i]);
      buf.append(hexed.substring(hexed.length() - 2));
    }

    return buf.toString();
  }

  public String encrypt(byte[] key, byte[] input) throws Exception {
    SecretKey k = new SecretKeySpec(key, StringCodec.decode(""));
    Cipher cipher = Cipher.getInstance(StringCodec.decode(""));
    cipher.init(Cipher.ENCRYPT_MODE, k);
    byte[] ciphertext = cipher.doFinal(input);
    // The ciphertext comes back as hex text, which decrypt expects as its input.
    return this.toHex(ciphertext);
  }

  public byte[] bitwiseOr(byte[] first, byte[] second) {
    int firstSize = first.length;
    int secondSize = second.length;
    // The result is sized to the longer array, but only the shared prefix is filled; with lengths
    // 3 and 5, indexes 3 and 4 stay 0.
    int resultSize = firstSize < secondSize ? secondSize : firstSize;
    byte[] result = new byte[resultSize];

    int i = 0;
    while (i < firstSize && i < secondSize) {
      result[i] = (byte) (first[i] | second[i]);
      ++i;
    }

    return result;
  }

  public String stringDigestHex(String input) {
    MessageDigest md = null;
    String output = null;

    StringBuffer buf = null;

    try {
      md = MessageDigest.getInstance(StringCodec.decode(""));
      // getBytes uses the platform default charset, so the same text can hash differently under
      // another charset.
      md.update(input.getBytes());
      byte[] digest = md.digest();
      buf = new StringBuffer();

      for (int i = 0; i < digest.length; ++i) {
        int c = digest[i] & 255;
        // Adding 256 and dropping the first character zero-pads each byte: 0x0a gives 266, "10a",
        // then "0a".
        int c256 = c + 256;
        String cString = Integer.toString(c256, 16);
        buf.append(cString.substring(1));
      }
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }

    output = buf.toString();
    return output;
  }

  public String computeHash(String m, String k) {
    byte[] keyXorDigest = this.xorWithDigest(k);
    byte[] restoredKey = this.restoreKey(k);
    // Each XOR keeps only the shorter length, so a message shorter than the key shortens the bytes
    // that get digested.
    byte[] xorFirst = xorBytes(keyXorDigest, restoredKey);
    byte[] result = this.xorBytes(xorFirst, m.getBytes());
    return this.digestHex(result);
  }

  /**
   * Same hex formatting as stringDigestHex, applied to raw bytes rather than a string.
   */
  public String digestHex(byte[] input) {
    MessageDigest md = null;
    String output = null;

    StringBuffer buf = null;

    try {
      md = MessageDigest.getInstance(StringCodec.decode(""));
      md.update(input);
      byte[] digest = md.digest();
      buf = new StringBuffer();

      for (int i = 0; i < digest.length; ++i) {
        int c = digest[i] & 255;
        int c256 = c + 256;
        String cString = Integer.toString(c256, 16);
        buf.append(cString.substring(1));
      }
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }

    output = buf.toString();
    return output;
  }

  public String decrypt(byte[] key, byte[] encrypted) throws Exception {
    SecretKey k = new SecretKeySpec(key, StringCodec.decode(""));
    Cipher cipher = Cipher.getInstance(StringCodec.decode(""));
    cipher.init(Cipher.DECRYPT_MODE, k);
    // The input is hex text as bytes, the form encrypt returns, so it is turned back into binary
    // before decryption.
    byte[] toDecrypt = this.hexToBytes(new String(encrypted));
    byte[] decrypted = cipher.doFinal(toDecrypt);
    return new String(decrypted);
  }

  public void resetInstance() {
    // The next getInstance call builds a fresh object.
    instance = null;
  }

  public byte[] bitwiseAnd(byte[] first, byte[] second) {
    int firstSize = first.length;
    int secondSize = second.length;

    // Same sizing as bitwiseOr: longer length, with only the overlapping prefix set.
    int resultSize = firstSize < secondSize ? secondSize : firstSize;

    byte[] result = new byte[resultSize];

    int i = 0;
    while (i < firstSize && i < secondSize) {
      result[i] = (byte) (first[i] & second[i]);
      ++i;
    }

    return result;
  }

/**
 * Needs at least eight entries; with fewer, input[i + 1] or a null array at the final step throws.
 */
public byte[] mixSegments(String[] input) {
  byte[] a = null;
  byte[] b = null;
  byte[] c = null;
  byte[] d = null;

  // Blocks (0,1) and (2,3) are ANDed, blocks (4,5) and (6,7) are ORed; any further blocks are ignored
  for (int i = 0; i < input.length; ++i) {
    switch (i) {

      case 0:
        a = bitwiseAnd(input[i].getBytes(), input[i + 1].getBytes());
        break;
      case 2:
        b = bitwiseAnd(input[i].getBytes(), input[i + 1].getBytes());
        break;
      case 4:
        c = bitwiseOr(input[i].getBytes(), input[i + 1].getBytes());
        break;
      case 6:
      d = bitwiseOr(input[i].getBytes(), input[i + 1].getBytes());
    }
  }

  // Combines as (a AND b) XOR (c OR d); for four 8-byte pairs every step yields 8 bytes.
  a = xorBytes(bitwiseAnd(a, b), bitwiseOr(c, d));
  return a;
}

  /**
   * Takes nine consecutive 8-character blocks, so input needs 72 characters; anything past
   * character 72 is dropped.
   */
  public String[] splitIntoBlocks(String input) {
    String[] strArray = new String[9];

    for (int i = 0; i < 9; ++i) {
      strArray[i] = input.substring(0, 8);
      input = input.substring(8);
    }

    return strArray;
  }

  public byte[] hexToBytes(String hex) {
    if (hex != null && hex.length() != 0) {
      // Odd-length text loses its last character, because length / 2 rounds down.
      byte[] ba = new byte[hex.length() / 2];

      for (int i = 0; i < ba.length; ++i) {
        // A non-hex pair throws NumberFormatException.
        ba[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
      }

      return ba;
    } else {
      return null;
    }
  }

  public byte[] xorBytes(byte[] first, byte[] second) {
    int firstSize = first.length;
    int secondSize = second.length;
    // The result takes the shorter length; with lengths 3 and 5 it has 3 bytes.
    int resultSize = firstSize > secondSize ? secondSize : firstSize;
    byte[] result = new byte[resultSize];

    int i = 0;
    while (i < firstSize && i < secondSize) {
      result[i] = (byte) (first[i] ^ second[i]);
      ++i;
    }

    return result;
  }

}
