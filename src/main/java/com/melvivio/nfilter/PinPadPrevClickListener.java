/*
 * Click handler that reports PREFOCUS to its PinPad through fireCallback.
 */
package com.melvivio.nfilter;

import android.view.View;

public class PinPadPrevClickListener implements View.OnClickListener {
	public PinPadPrevClickListener(PinPad view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		PinPad.fireCallback(owner, NFilter.PREFOCUS);
	}

	public final PinPad owner;
}
