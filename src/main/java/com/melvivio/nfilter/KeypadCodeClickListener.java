/*
 * Holds every argument needed to open a keypad and opens it when the anchor view is clicked, but
 * only while the NFilter is enabled.
 */
package com.melvivio.nfilter;

import android.view.View;

/**
 * Opens the keypad of an int key code (KEYPAD_NUM_CODE or KEYPAD_CHAR_CODE) when the anchor is clicked.
 */
public class KeypadCodeClickListener implements View.OnClickListener {
	public final NFilter nFilter;
	public final int keyCode;
	public final String fieldName;
	public final int number;
	public final String noncesi;
	public final String noncesiln;
	public final int charMode;
	public final int requestCode;

	public KeypadCodeClickListener(NFilter nFilter, int keyCode, String fieldName, int number, String noncesi, String noncesiln, int charMode, int requestCode) {
		this.nFilter = nFilter;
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
		// While the NFilter is disabled, clicks are ignored.
		if (NFilter.isEnabledStatic(nFilter)) {
			// Only KEYPAD_NUM_CODE gives the number keypad. KEYPAD_CHAR_CODE, and any other int,
			// gives the char keypad.
			long code = keyCode == NFilter.KEYPAD_NUM_CODE ? NFilter.KEYPADNUM : NFilter.KEYPADCHAR;
			// The clicked view becomes the anchor, and number is passed as decimal text: for
			// example, 6 becomes "6".
			NFilter.showKeypadStatic(nFilter, view, code, fieldName, "" + number, noncesi, noncesiln, charMode, true, false, -1, requestCode);
		}
	}
}
