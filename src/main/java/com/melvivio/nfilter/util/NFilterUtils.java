package com.melvivio.nfilter.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.melvivio.NSaferJNI;

import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * The keypad library's utilities: conversions, Base64, display and device queries, SHA-256, random
 * orders, and the cipher that keeps typed keys encrypted in memory. The cipher keeps the length and
 * turns each byte on its own with a substitution table drawn for this process, so a caller may
 * encrypt one key, keep result[i] at any place of its buffer, and decrypt the whole buffer later.
 */
public class NFilterUtils {

	private static NFilterUtils instance;

	/**
	 * table and inverse undo each other: inverse[table[b] & 0xFF] == b for every byte b.
	 */
	private final byte[] table = new byte[256];
	private final byte[] inverse = new byte[256];

	private NFilterUtils() {
		byte[] key = new byte[32];
		new SecureRandom().nextBytes(key);
		// N_GenPermutation must return each of the 256 byte values once. A repeat would leave some
		// inverse entry 0, and decrypt would then lose those bytes.
		byte[] order = new NSaferJNI().N_GenPermutation(key, 256);
		for (int i = 0; i < 256; i++) {
			table[i] = order[i];
			inverse[order[i] & 0xFF] = (byte) i;
		}
	}

	/**
	 * One table per process: bytes encrypted here decrypt only within the same process.
	 */
	public static synchronized NFilterUtils getInstance() {
		if (instance == null)
			instance = new NFilterUtils();
		return instance;
	}

	public static float convertDpToPixel(float dp, Context context) {
		// At 480 dpi, 48 dp gives 48 * 480 / 160 = 144 px.
		return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
	}

	public static float convertPixelsToDp(float px, Context context) {
		// At 480 dpi, 144 px gives 144 * 160 / 480 = 48 dp.
		return px * DisplayMetrics.DENSITY_DEFAULT / context.getResources().getDisplayMetrics().densityDpi;
	}

	// Width and height of the whole display, system bars included.
	public static int[] getRealDisplaySize(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getRealSize(size);
		return new int[] { size.x, size.y };
	}

	// The major Android release of an API level (3 for Honeycomb, 4 for Ice Cream Sandwich to KitKat, ...).
	public static int getReleaseVersion(int sdkInt) {
		if (sdkInt < 11)
			return 2;
		if (sdkInt < 14)
			return 3;
		if (sdkInt < 21)
			return 4;
		if (sdkInt < 23)
			return 5;
		if (sdkInt < 24)
			return 6;
		if (sdkInt < 26)
			return 7;
		if (sdkInt < 28)
			return 8;
		// 28 gives 9, 29 gives 10 and 30 gives 11; below, 33 gives 13 and 34 gives 14.
		if (sdkInt < 31)
			return sdkInt - 19;
		if (sdkInt < 33)
			return 12;
		return sdkInt - 20;
	}

	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// 0 when the platform has no such dimen.
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	public static boolean isTablet(Context context) {
		// Only XLARGE counts; LARGE screens report false.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	public static String base64Encode(byte[] data) {
		// NO_WRAP keeps the output on one line with no line breaks.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] base64Decode(String data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}

	public String getSystemLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	// Samsung DeX: the desktop mode flag its devices add to Configuration.
	public boolean isDexMode(Context context) {
		Configuration config = context.getResources().getConfiguration();
		try {
			Class<?> type = config.getClass();
			// The constant is static, so the object passed to its getInt is ignored. Where either
			// field is absent, getField throws and the result is false.
			return type.getField("SEM_DESKTOP_MODE_ENABLED").getInt(type) == type.getField("semDesktopModeEnabled").getInt(config);
		} catch (Exception e) {
			return false;
		}
	}

	public String getSHA256(String data) {
		try {
			// Uses the platform default charset and gives 64 lowercase hex characters; any failure
			// gives "".
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes());
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xFF));
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	// The numbers 0 .. count-1 in a random order.
	public int[] permutation(int count) {
		int[] order = new int[count];
		for (int i = 0; i < count; i++)
			order[i] = i;
		SecureRandom random = new SecureRandom();
		// Fisher–Yates. A count of 0 or 1 comes back in order, and a negative count throws
		// NegativeArraySizeException.
		for (int i = count - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int t = order[i];
			order[i] = order[j];
			order[j] = t;
		}
		return order;
	}

	public byte[] nSaferEncryptIntenal(byte[] data) {
		// Keeps the length, and equal bytes give equal bytes: {5, 5} becomes {table[5], table[5]}.
		return substitute(table, data);
	}

	public byte[] nSaferDecrypt(byte[] data) {
		return substitute(inverse, data);
	}

	public byte[] nSaferDecryptWithBase64(String data) {
		// Invalid Base64 throws IllegalArgumentException from Base64.decode.
		return nSaferDecrypt(base64Decode(data));
	}

	public byte[] encrypt(byte[] data) {
		return nSaferEncryptIntenal(data);
	}

	public byte[] decrypt(byte[] data) {
		return nSaferDecrypt(data);
	}

	public byte[] decrypt(String data) {
		return nSaferDecryptWithBase64(data);
	}

	public String encryptBase64(byte[] data) {
		return base64Encode(nSaferEncryptIntenal(data));
	}

	private static byte[] substitute(byte[] with, byte[] data) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++)
			out[i] = with[data[i] & 0xFF];
		return out;
	}
}
