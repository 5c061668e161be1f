/*
 * Click listener that calls deleteLast on its NFilterKeypadView on every click.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeypadDeleteClickListener implements View.OnClickListener {
	public final NFilterKeypadView owner;

	public KeypadDeleteClickListener(NFilterKeypadView host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		owner.deleteLast();
	}
}
