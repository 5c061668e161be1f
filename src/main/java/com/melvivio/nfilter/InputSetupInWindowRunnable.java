/*
 * Passes the keyboard layout's key size and the layout view's vertical position in window
 * coordinates to the screen's setupInput.
 */
package com.melvivio.nfilter;

import com.melvivio.nfilter.util.SecurityHelper;

public class InputSetupInWindowRunnable implements Runnable {
	public final NFilterChar owner;

	public InputSetupInWindowRunnable(NFilterChar host) {
		this.owner = host;
	}
	
	@Override
	public void run() {
		int[] location = new int[2];
		NFilterChar.layoutViewOf(owner).getLocationInWindow(location);
		// location[1] is the y offset of the layout view from the top of its window.
		NFilterChar.screenOf(owner).setupInput(SecurityHelper.decodeString(""), NFilterChar.keyboardLayoutOf(owner).getKeySize(), location[1]);
	}
}
