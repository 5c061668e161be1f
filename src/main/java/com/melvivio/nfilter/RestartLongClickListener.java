package com.melvivio.nfilter;

import android.view.View;

public class RestartLongClickListener implements View.OnLongClickListener {
	public RestartLongClickListener(NFilterKeypadView2 view) {
		owner = view;
	}

	public final NFilterKeypadView2 owner;

	@Override
	public boolean onLongClick(View v) {

		owner.handler.removeMessages(0);
		owner.handler.sendEmptyMessage(0);

		return true;
	}

}
