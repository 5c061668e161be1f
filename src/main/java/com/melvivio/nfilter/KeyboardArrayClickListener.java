package com.melvivio.nfilter;

import android.view.View;

public class KeyboardArrayClickListener implements View.OnClickListener {
	public final NFilterKeyboardView owner;
	public final int[] values1;
	public final int[] values2;

	public KeyboardArrayClickListener(NFilterKeyboardView host, int[] array1, int[] array2) {
		this.owner = host;
		this.values1 = array1;
		this.values2 = array2;
	}

	@Override
	public void onClick(View view) {
		NFilterKeyboardView.handleArrayClick(owner, view, values1, values2);
	}
}
