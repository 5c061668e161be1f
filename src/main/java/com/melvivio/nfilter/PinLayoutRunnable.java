/*
 * Makes the pin layout of the owning NFilterKeypadView visible each time it runs.
 */
package com.melvivio.nfilter;

import android.view.View;

public class PinLayoutRunnable implements Runnable {
	public final NFilterKeypadView owner;

	public PinLayoutRunnable(NFilterKeypadView host) {
		this.owner = host;
	}

	@Override
	public void run() {
		NFilterKeypadView.getPinLayout(owner).setVisibility(View.VISIBLE);
	}
}
