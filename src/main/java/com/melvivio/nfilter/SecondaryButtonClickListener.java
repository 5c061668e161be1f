/*
 * Each click passes NFilter.NEXTFOCUS to NFilterKeypadView.dispatchFocus for the owning keypad
 * view.
 */
package com.melvivio.nfilter;

import android.view.View;

public class SecondaryButtonClickListener implements View.OnClickListener {
	public final NFilterKeypadView owner;

	public SecondaryButtonClickListener(NFilterKeypadView host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		NFilterKeypadView.dispatchFocus(owner, NFilter.NEXTFOCUS);
	}
}
