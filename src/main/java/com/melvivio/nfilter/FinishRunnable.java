package com.melvivio.nfilter;

import android.view.View;

/**
 * Closes an embedded keypad after its listeners got the error.
 */
public class FinishRunnable implements Runnable {
	public final KeypadBase owner;

	public FinishRunnable(KeypadBase host) {
		this.owner = host;
	}

	/**
	 * The container is hidden before destroy, so the view is not left visible while the keypad is
	 * torn down.
	 */
	@Override
	public void run() {
		owner.container.setVisibility(View.GONE);
		owner.destroy();
	}
}
