package com.melvivio.nfilter;

import com.melvivio.nfilter.util.SecurityHelper;

/**
 * Split layout of NFilterSerialNum: once the keypad is laid out, the input goes where the keypad starts.
 */
public class PortraitKeysRunnable implements Runnable {
	public final NFilterSerialNum owner;

	public PortraitKeysRunnable(NFilterSerialNum host) {
		this.owner = host;
	}

	@Override
	public void run() {
		int[] location = new int[2];
		// Window coordinates exist only after layout, hence the post; location[1] is the keypad's
		// top in pixels.
		NFilterSerialNum.getKeypadView(owner).getLocationInWindow(location);
		NFilterSerialNum.getInputHelper(owner).makeCompactSet(SecurityHelper.decode(""), NFilterSerialNum.getKeyboardLayout(owner).getKeySize(), location[1]);
	}
}
