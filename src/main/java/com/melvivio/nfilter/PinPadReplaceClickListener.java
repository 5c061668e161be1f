/*
 * Each click calls displayKeypad with the PinPad's getRandom result and true, so the keys are laid
 * out again.
 */
package com.melvivio.nfilter;

import android.view.View;

/**
 * Shuffles the keys of PinPad anew.
 */
public class PinPadReplaceClickListener implements View.OnClickListener {
	public final PinPad owner;

	public PinPadReplaceClickListener(PinPad host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		PinPad.displayKeypad(owner, PinPad.getRandom(owner), true);
	}
}
