package com.melvivio.nfilter.util;

import android.content.Context;

public class SecurityHelper {

	public static String decode(String s) {
		return s;
	}

	public static String decodeString(String s) {
		return s;
	}

	// The secure keypad's window offers its input to no autofill service; other services stay as they are.
	public static Object getWrappedSystemService(Object service, String name) {
		if (Context.AUTOFILL_MANAGER_SERVICE.equals(name))
			return null;
		return service;
	}
}
