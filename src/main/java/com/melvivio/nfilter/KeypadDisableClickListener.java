/*
 * On click, disables the PinPad's delete and replace buttons and then fires its callback with
 * NFilter.DONEFOCUS.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeypadDisableClickListener implements View.OnClickListener {
	public final PinPad owner;

	public KeypadDisableClickListener(PinPad host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		PinPad.getDeleteBtn(owner).setEnabled(false);
		PinPad.getReplaceBtn(owner).setEnabled(false);
		PinPad.fireCallback(owner, NFilter.DONEFOCUS);
	}
}
