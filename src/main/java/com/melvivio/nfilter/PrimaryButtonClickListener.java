/*
 * Each click passes NFilter.PREFOCUS to NFilterKeypadView.dispatchFocus for the owning keypad
 * view.
 */
package com.melvivio.nfilter;

import android.view.View;

public class PrimaryButtonClickListener implements View.OnClickListener {
	public final NFilterKeypadView owner;

	public PrimaryButtonClickListener(NFilterKeypadView host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		NFilterKeypadView.dispatchFocus(owner, NFilter.PREFOCUS);
	}
}
