/*
 * Click handler that removes the last entered character by calling deleteLast on its KeypadView.
 */
package com.melvivio.nfilter;

import android.view.View;

public class BackspaceClickListener implements View.OnClickListener {

	public final KeypadView owner;

	public BackspaceClickListener(KeypadView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		
		owner.deleteLast();
	}

}
