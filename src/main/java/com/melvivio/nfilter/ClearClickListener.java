package com.melvivio.nfilter;

import android.view.View;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;

public class ClearClickListener implements View.OnClickListener {

	public final NFilterKeyPad keypad;
	public final KeypadView keypadView;
	public final NFilterKeypadView pinView;
	public final NFilterOnClickListener listener;

	public ClearClickListener(NFilterKeyPad keypadVar) {
		keypad = keypadVar;
		keypadView = null;
		pinView = null;
		listener = null;
	}

	public ClearClickListener(KeypadView keypadVar) {
		keypad = null;
		keypadView = keypadVar;
		pinView = null;
		listener = null;
	}

	public ClearClickListener(NFilterKeypadView keypadVar) {
		keypad = null;
		keypadView = null;
		pinView = keypadVar;
		listener = null;
	}

	public ClearClickListener(NFilterOnClickListener listenerVar) {
		keypad = null;
		keypadView = null;
		pinView = null;
		listener = listenerVar;
	}

	@Override
	public void onClick(View v) {
		if (keypadView != null) {
			KeypadView.notifyListeners(keypadView, 660169175562888022L);
		} else if (pinView != null) {
			NFilterKeypadView.dispatchFocus(pinView, 660169175562888022L);
		} else if (listener != null) {
			NFilterTO to = new NFilterTO();
			to.setFocus(660169175562888022L);
			listener.onNFilterClick(to);
		} else {
			NFilterKeyPad.dispatchInputFor(keypad, 660169175562888022L);
		}
	}
}
