/*
 * Long-click handler that drops any queued message 0 on the NFilterKeypadView's handler, posts a
 * new one, and consumes the press.
 */
package com.melvivio.nfilter;

import android.view.View;

public class ClearLongClickListener implements View.OnLongClickListener {
	public ClearLongClickListener(NFilterKeypadView view) {
		owner = view;
	}

	@Override
	public boolean onLongClick(View v) {

		owner.handler.removeMessages(0);
		owner.handler.sendEmptyMessage(0);

		return true;
	}

	public final NFilterKeypadView owner;

}
