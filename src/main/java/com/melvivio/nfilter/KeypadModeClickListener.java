/*
 * Click listener that asks its KeypadView to change mode, always passing the value
 * -339311549335331991L.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeypadModeClickListener implements View.OnClickListener {
	public final KeypadView owner;

	public KeypadModeClickListener(KeypadView host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		KeypadView.changeModeFor(owner, -339311549335331991L);
	}
}
