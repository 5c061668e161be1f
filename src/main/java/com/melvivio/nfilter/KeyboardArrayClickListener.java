/*
 * Click listener built with two int arrays, keyIndexes and keyValues. Each click passes both
 * arrays and the clicked view to NFilterKeyboardView.handleArrayClick, which does all the work.
 */
package com.melvivio.nfilter;

import android.view.View;

public class KeyboardArrayClickListener implements View.OnClickListener {
	public final NFilterKeyboardView owner;
	public final int[] keyIndexes;
	public final int[] keyValues;

	public KeyboardArrayClickListener(NFilterKeyboardView host, int[] keyIndexesArray, int[] keyValuesArray) {
		this.owner = host;
		this.keyIndexes = keyIndexesArray;
		this.keyValues = keyValuesArray;
	}

	@Override
	public void onClick(View view) {
		NFilterKeyboardView.handleArrayClick(owner, view, keyIndexes, keyValues);
	}
}
