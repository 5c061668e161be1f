/*
 * A tap beside the keys dismisses KeypadView's popups, hides its container and sends CLOSEFOCUS to
 * its listeners.
 */
package com.melvivio.nfilter;

import android.view.View;

/**
 * A tap beside the keys closes KeypadView.
 */
public class ContainerClickListener implements View.OnClickListener {
	public final KeypadView owner;

	public ContainerClickListener(KeypadView host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		// The popups are closed before the container is hidden, and the listeners are told last,
		// after the keypad is already gone.
		KeypadView.dismissPopups(owner);
		KeypadView.getContainer(owner).setVisibility(View.GONE);
		KeypadView.notifyListeners(owner, NFilter.CLOSEFOCUS);
	}
}
