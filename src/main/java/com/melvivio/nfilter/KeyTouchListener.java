package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;

public class KeyTouchListener implements View.OnTouchListener {
	public final int[] keyValues;
	public final int[] keyIndexes;
	public final NFilterKeyboardView keyboard;

	public KeyTouchListener(NFilterKeyboardView keyboardParam,
			int[] keyIndexesArray,
			int[] keyValuesArray) {
		keyboard = keyboardParam;
		keyIndexes = keyIndexesArray;
		keyValues = keyValuesArray;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			NFilterKeyboardView.setSelectedIndex(keyboard, NFilterKeyboardView.getKeyIndexes(keyboard)[keyboard.randomIndex(10, NFilterKeyboardView.mapKeyIndex(keyboard, NFilterKeyboardView.indexOfView(keyboard, v)))]);
			keyboard.keyButtons[NFilterKeyboardView.getSelectedIndex(keyboard)].setPressed(true);

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			keyboard.keyButtons[NFilterKeyboardView.getSelectedIndex(keyboard)].setPressed(false);

			NFilterKeyboardView.onKeyReleased(keyboard, v, keyIndexes, keyValues);
		}
		return false;
	}

}
