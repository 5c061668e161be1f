package com.melvivio.nfilter;

import android.view.View;

/**
 * Opens the keypad of an int key code when the anchor gets the focus.
 */
public class KeypadCodeFocusListener implements View.OnFocusChangeListener {
	public final KeypadCodeClickListener opener;

	/**
	 * Builds the matching click listener once and reuses it on every focus gain.
	 */
	public KeypadCodeFocusListener(NFilter nFilter, int keyCode, String fieldName, int number, String noncesi, String noncesiln, int charMode, int requestCode) {
		this.opener = new KeypadCodeClickListener(nFilter, keyCode, fieldName, number, noncesi, noncesiln, charMode, requestCode);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Losing focus does nothing; the keypad is not closed here.
		if (hasFocus) {
			opener.onClick(view);
		}
	}
}
