package com.melvivio.nfilter;

import android.view.View;

public class ActionLongClickListener implements View.OnLongClickListener {

	public final KeypadPanelView owner;

	public ActionLongClickListener(KeypadPanelView view) {
		owner = view;
	}

	@Override
	public boolean onLongClick(View v) {

		KeypadPanelView.dismissPopups(owner);

		owner.handler.removeMessages(0);
		owner.handler.sendEmptyMessage(0);
		return true;
	}
}
