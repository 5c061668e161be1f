package com.melvivio.nfilter;

import android.view.View;

public class ResetClickListener implements View.OnClickListener {
	public ResetClickListener(NFilterKeypadView2 view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		NFilterKeypadView2.fireListeners(owner, 7265331176354107495L);
	}

	public final NFilterKeypadView2 owner;
}
