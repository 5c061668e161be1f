/*
 * A tap beside the keys hides PinPad's key layout and then reports CLOSEFOCUS.
 */
package com.melvivio.nfilter;

import android.view.View;

/**
 * A tap beside the keys closes PinPad.
 */
public class LayoutClickListener implements View.OnClickListener {
	public final PinPad owner;

	public LayoutClickListener(PinPad host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		// The layout is hidden before the callback, so the callback sees the keypad already
		// closed.
		PinPad.getmKeypadLayout(owner).setVisibility(View.GONE);
		PinPad.fireCallback(owner, NFilter.CLOSEFOCUS);
	}
}
