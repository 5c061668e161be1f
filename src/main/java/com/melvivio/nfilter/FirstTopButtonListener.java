/*
 * A click on the top button sends PREFOCUS to the KeypadView's listeners and changes nothing else
 * on the keypad.
 */
package com.melvivio.nfilter;

import android.view.View;

public class FirstTopButtonListener implements View.OnClickListener {
	public final KeypadView owner;

	public FirstTopButtonListener(KeypadView host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		KeypadView.notifyListeners(owner, NFilter.PREFOCUS);
	}
}
