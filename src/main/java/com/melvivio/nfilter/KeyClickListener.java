/*
 * Each instance is built for exactly one host. The other host fields stay null, and onClick sends
 * the tapped view to whichever host was set.
 */
package com.melvivio.nfilter;

import android.view.View;

/**
 * A tap on a key of KeypadView, NFilterKeypadView or PinPad.
 */
public class KeyClickListener implements View.OnClickListener {
	public final KeypadView keypadView;
	public final NFilterKeypadView pinView;
	public final PinPad pinPad;
	/**
	 * Null for a KeypadView host, which is given only the tapped view.
	 */
	public final int[] keys;

	public KeyClickListener(KeypadView host) {
		keypadView = host;
		pinView = null;
		pinPad = null;
		keys = null;
	}

	public KeyClickListener(NFilterKeypadView host, int[] digits) {
		keypadView = null;
		pinView = host;
		pinPad = null;
		keys = digits;
	}

	public KeyClickListener(PinPad host, int[] keyIndexes) {
		keypadView = null;
		pinView = null;
		pinPad = host;
		keys = keyIndexes;
	}

	@Override
	public void onClick(View view) {
		// The checks run in order: keypadView first, then pinView. PinPad is reached only when
		// both are null.
		if (keypadView != null) {
			KeypadView.onDigitTapped(keypadView, view);
		} else if (pinView != null) {
			NFilterKeypadView.dispatchKeyPress(pinView, view, keys);
		} else {
			PinPad.replaceBuffer(pinPad, view, keys);
		}
	}
}
