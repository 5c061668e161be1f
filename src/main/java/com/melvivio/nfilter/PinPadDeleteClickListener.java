/*
 * Each click removes the last typed input by calling the owning PinPad's deleteLast.
 */
package com.melvivio.nfilter;

import android.view.View;

/**
 * Delete key of PinPad.
 */
public class PinPadDeleteClickListener implements View.OnClickListener {
	public final PinPad owner;

	public PinPadDeleteClickListener(PinPad host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		owner.deleteLast();
	}
}
