package com.melvivio.nfilter;

import android.view.View;

public class KeypadDisableClickListener implements View.OnClickListener {
	public final NFilterKeypadView2 owner;

	public KeypadDisableClickListener(NFilterKeypadView2 host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		NFilterKeypadView2.getSecondaryButton(owner).setEnabled(false);
		NFilterKeypadView2.getEditButton(owner).setEnabled(false);
		NFilterKeypadView2.fireListeners(owner, -5743565934200411539L);
	}
}
