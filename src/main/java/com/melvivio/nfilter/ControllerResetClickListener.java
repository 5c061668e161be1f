/*
 * Click listener that forwards each click to its NFilterKeyPad as an input dispatch with the
 * NFilter.DONEFOCUS code.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ControllerResetClickListener implements View.OnClickListener {
	public final NFilterKeyPad owner;

	public ControllerResetClickListener(NFilterKeyPad host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		NFilterKeyPad.dispatchInputFor(owner, NFilter.DONEFOCUS);
	}
}
