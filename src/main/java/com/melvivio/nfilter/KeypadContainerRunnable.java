package com.melvivio.nfilter;

/**
 * After a refresh the keys come back in a new order.
 */
public class KeypadContainerRunnable implements Runnable {
	public final NFilterKeypadView owner;

	public KeypadContainerRunnable(NFilterKeypadView host) {
		this.owner = host;
	}

	/**
	 * Sends the new digit order fetched from the keypad.
	 */
	@Override
	public void run() {
		NFilterKeypadView.dispatchReset(owner, NFilterKeypadView.fetchRandomDigits(owner), true);
	}
}
