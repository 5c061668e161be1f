package com.melvivio.nfilter;

import android.view.View;

public class ControllerResetClickListener implements View.OnClickListener {
	public final KeypadController owner;

	public ControllerResetClickListener(KeypadController host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		KeypadController.dispatchAction(owner, -5743565934200411539L);
	}
}
