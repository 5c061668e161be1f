/*
 * Click handler that passes NEXTFOCUS to the KeypadView's listeners through notifyListenersWith.
 */
package com.melvivio.nfilter;

import android.view.View;

/**
 * 버튼에 대한 클릭 이벤트.
 * 
 */
public class ViewClickListener implements View.OnClickListener {
	public final KeypadView owner;

	public ViewClickListener(KeypadView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		KeypadView.notifyListenersWith(owner, NFilter.NEXTFOCUS);
	}
}
