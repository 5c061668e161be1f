/*
 * Stores a fixed anchor view and a long key code, then opens the keypad through NFilter when
 * clicked, as long as the NFilter is enabled.
 */
package com.melvivio.nfilter;

import android.view.View;

/**
 * Opens the keypad of a long key code (NFilter.KEYPAD*) when the anchor is clicked.
 */
public class KeypadOpenClickListener implements View.OnClickListener {
	public final NFilter nFilter;
	/**
	 * The anchor is fixed when the listener is built, so the keypad opens at this view even when
	 * the listener is attached to a different one.
	 */
	public final View anchor;
	public final long keyCode;
	public final String fieldName;
	public final int number;
	public final String noncesi;
	public final String noncesiln;
	public final int charMode;
	public final int requestCode;

	public KeypadOpenClickListener(NFilter nFilter, View anchor, long keyCode, String fieldName, int number, String noncesi, String noncesiln, int charMode, int requestCode) {
		this.nFilter = nFilter;
		this.anchor = anchor;
		this.keyCode = keyCode;
		this.fieldName = fieldName;
		this.number = number;
		this.noncesi = noncesi;
		this.noncesiln = noncesiln;
		this.charMode = charMode;
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(View view) {
		if (NFilter.isEnabledStatic(nFilter)) {
			// The key code is passed through as given, with no mapping. Number is sent as decimal
			// text, for example 12 becomes "12".
			NFilter.showKeypadStatic(nFilter, anchor, keyCode, fieldName, "" + number, noncesi, noncesiln, charMode, true, false, -1, requestCode);
		}
	}
}
