package com.melvivio.nfilter;

import android.view.View;

public class ShowClickListener implements View.OnClickListener {

	public final KeypadView owner;

	public ShowClickListener(KeypadView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		
		owner.deleteLast();
	}

}
