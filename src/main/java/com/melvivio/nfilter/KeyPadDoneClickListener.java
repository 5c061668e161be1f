/*
 * Click handler that tells its NFilterKeyPad input is finished by dispatching DONEFOCUS through
 * dispatchInputFor.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeyPadDoneClickListener implements View.OnClickListener {

	public final NFilterKeyPad owner;

	public KeyPadDoneClickListener(NFilterKeyPad keypad) {
		owner = keypad;
	}

	@Override
	public void onClick(View v) {
		NFilterKeyPad.dispatchInputFor(owner, NFilter.DONEFOCUS);
	}
}
