/*
 * Each click passes NFilter.NEXTFOCUS to PinPad.fireCallback for the owning PinPad.
 */
package com.melvivio.nfilter;

import android.view.View;

public class PinPadNextClickListener implements View.OnClickListener {
	public final PinPad owner;

	public PinPadNextClickListener(PinPad host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		PinPad.fireCallback(owner, NFilter.NEXTFOCUS);
	}
}
