/*
 * Click listener that reports NFilter.NEXTFOCUS to its NFilterKeyboardView through onKeyAction.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeyboardNextClickListener implements View.OnClickListener {
	public final NFilterKeyboardView owner;

	public KeyboardNextClickListener(NFilterKeyboardView host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		NFilterKeyboardView.onKeyAction(owner, NFilter.NEXTFOCUS);
	}
}
