package com.melvivio.nfilter;

public class ShowPopupOnScreenRunnable implements Runnable {
	public final NFilterChar owner;

	public ShowPopupOnScreenRunnable(NFilterChar NFilterChar) {
		this.owner = NFilterChar;
	}

	@Override
	public void run() {
		int[] location = new int[2];
		NFilterChar.layoutViewOf(owner).getLocationOnScreen(location);
		NFilterChar.screenOf(owner).setupInput(TextDecoder.decode(""), NFilterChar.keyboardLayoutOf(owner).getKeySize(), location[1]);
	}
}
