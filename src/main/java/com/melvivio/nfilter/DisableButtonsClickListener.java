/*
 * Click handler that locks a KeypadView. It disables the confirm, backspace, clear, mode, cancel
 * and enter buttons, then reports DONEFOCUS to the view's listeners.
 */
package com.melvivio.nfilter;

import android.view.View;

public class DisableButtonsClickListener implements View.OnClickListener {
	public final KeypadView owner;

	public DisableButtonsClickListener(KeypadView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		
		KeypadView.getConfirmButton(owner).setEnabled(false);
		KeypadView.getBackspaceButton(owner).setEnabled(false);
		KeypadView.getClearButton(owner).setEnabled(false);
		KeypadView.getModeButton(owner).setEnabled(false);
		KeypadView.getCancelButton(owner).setEnabled(false);
		KeypadView.getEnterButton(owner).setEnabled(false);
		
		// Listeners hear DONEFOCUS only after all six buttons are disabled.
		KeypadView.notifyListeners(owner, NFilter.DONEFOCUS);
	}
}
