package com.melvivio.nfilter;

import android.view.View;

public class KeypadDisableClickListener implements View.OnClickListener {
	public final PinPad owner;

	public KeypadDisableClickListener(PinPad host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		PinPad.getSecondaryButton(owner).setEnabled(false);
		PinPad.getEditButton(owner).setEnabled(false);
		PinPad.fireListeners(owner, -5743565934200411539L);
	}
}
