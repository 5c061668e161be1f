/*
 * Same as the in-window variant, except it uses screen coordinates. Those also include the
 * window's own offset on the display.
 */
package com.melvivio.nfilter;

public class InputSetupOnScreenRunnable implements Runnable {
	public final NFilterChar owner;

	public InputSetupOnScreenRunnable(NFilterChar host) {
		this.owner = host;
	}

	@Override
	public void run() {
		int[] location = new int[2];
		NFilterChar.layoutViewOf(owner).getLocationOnScreen(location);
		NFilterChar.screenOf(owner).setupInput(TextDecoder.decode(""), NFilterChar.keyboardLayoutOf(owner).getKeySize(), location[1]);
	}
}
