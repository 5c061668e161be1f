/*
 * Click handler that moves focus forward for one of four input widgets. Each constructor sets one
 * owner field and leaves the others null. onClick checks KeypadView, then NFilterKeypadView, then
 * NFilterSerialNum, and otherwise uses NFilterKeyPad, sending NEXTFOCUS through that type's
 * dispatch method.
 */
package com.melvivio.nfilter;

import android.view.View;

public class NextFocusClickListener implements View.OnClickListener {

	public final NFilterKeyPad keypad;
	public final KeypadView keypadView;
	public final NFilterKeypadView pinView;
	public final NFilterSerialNum serialNum;

	public NextFocusClickListener(NFilterKeyPad keypadVar) {
		keypad = keypadVar;
		keypadView = null;
		pinView = null;
		serialNum = null;
	}

	public NextFocusClickListener(KeypadView keypadVar) {
		keypad = null;
		keypadView = keypadVar;
		pinView = null;
		serialNum = null;
	}

	public NextFocusClickListener(NFilterKeypadView keypadVar) {
		keypad = null;
		keypadView = null;
		pinView = keypadVar;
		serialNum = null;
	}

	public NextFocusClickListener(NFilterSerialNum serialNumVar) {
		keypad = null;
		keypadView = null;
		pinView = null;
		serialNum = serialNumVar;
	}

	@Override
	public void onClick(View v) {
		if (keypadView != null) {
			KeypadView.notifyListeners(keypadView, NFilter.NEXTFOCUS);
		} else if (pinView != null) {
			NFilterKeypadView.dispatchFocus(pinView, NFilter.NEXTFOCUS);
		} else if (serialNum != null) {
			// The serial-number session is cast to NFilterKeyboardView, which throws
			// ClassCastException if the session is any other type.
			NFilterKeyboardView.dispatchInputFor((NFilterKeyboardView) serialNum.session, NFilter.NEXTFOCUS);
		} else {
			NFilterKeyPad.dispatchInputFor(keypad, NFilter.NEXTFOCUS);
		}
	}
}
