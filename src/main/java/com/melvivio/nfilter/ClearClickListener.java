package com.melvivio.nfilter;

import android.view.View;

public class ClearClickListener implements View.OnClickListener {

	public final NFilterKeyPad keypad;

	public ClearClickListener(NFilterKeyPad keypadVar) {
		keypad = keypadVar;
	}

	@Override
	public void onClick(View v) {
		NFilterKeyPad.dispatchInputFor(keypad, 660169175562888022L);
	}
}
