package com.melvivio.nfilter;

import android.view.View;

public class KeypadModeClickListener implements View.OnClickListener {
	public final KeypadModeView owner;

	public KeypadModeClickListener(KeypadModeView host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		KeypadModeView.changeModeFor(owner, -339311549335331991L);
	}
}
