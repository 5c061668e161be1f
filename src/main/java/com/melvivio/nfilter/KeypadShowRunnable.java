/*
 * Moves the top edge of the NFilterKeypadView's panel down to the status bar height, then makes
 * the panel visible.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeypadShowRunnable implements Runnable {
	public final NFilterKeypadView owner;

	public KeypadShowRunnable(NFilterKeypadView host) {
		this.owner = host;
	}

	@Override
	public void run() {
		NFilterKeypadView.getPanelLayout(owner).setTop(NFilterKeypadView.getStatusBarHeight(owner));
		NFilterKeypadView.getPanelLayout(owner).setVisibility(View.VISIBLE);
	}

}
