package com.melvivio.nfilter;

import android.view.View;

public class EditClickListener implements View.OnClickListener {
	public final PinPad owner;

	public EditClickListener(PinPad host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		PinPad.fireCallback(owner, NFilter.NEXTFOCUS);
	}
}
