package com.melvivio.nfilter;

import android.view.View;

public class KeyboardActionClickListener2 implements View.OnClickListener {
	public final NFilterKeyboardView owner;

	public KeyboardActionClickListener2(NFilterKeyboardView host) {
		this.owner = host;
	}

	@Override
	public void onClick(View v) {
		NFilterKeyboardView.onKeyAction(owner, 660169175562888022L);
	}

}
