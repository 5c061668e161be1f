package com.melvivio.nfilter.util;

/**
 * Every method here returns its argument unchanged, so null in gives null out.
 */
public class SecurityHelper {

	public static String decode(String s) {
		return s;
	}

	public static String decodeString(String s) {
		return s;
	}

	// The service the keypad Activity asks for, as the system gives it: the framework calls this
	// for its own services too (autofill, input method, ...), which must not be taken away.
	public static Object getWrappedSystemService(Object service, String name) {
		return service;
	}
}
