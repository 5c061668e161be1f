/*
 * Touch handler shared by three keypad kinds; the constructor used sets one owner and so picks the
 * branch in onTouch. For a KeypadView it shows a key preview popup on press and dismisses it on
 * release or cancel. For a PinPad or an NFilterKeyboardView it presses a button picked by
 * nextRandomExcluding on finger down and releases that same button on finger up. It then passes
 * the touched view to the owner's input routine. onTouch always returns false, so the view's own
 * click handling still runs.
 */
package com.melvivio.nfilter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class KeyTouchListener implements View.OnTouchListener {
	public final int[] keyValues;
	public final int[] keyIndexes;
	public final NFilterKeyboardView keyboard;
	public final KeypadView keypadView;
	public final ImageButton button;
	/**
	 * Stays -1 in the two constructors that are not for a KeypadView.
	 */
	public final int position;
	public final PinPad pinPad;

	public KeyTouchListener(NFilterKeyboardView keyboardParam,
			int[] keyIndexesArray,
			int[] keyValuesArray) {
		keyboard = keyboardParam;
		keyIndexes = keyIndexesArray;
		keyValues = keyValuesArray;
		keypadView = null;
		button = null;
		position = -1;
		pinPad = null;
	}

	public KeyTouchListener(KeypadView keypadParam, ImageButton buttonParam, int positionParam) {
		keyboard = null;
		keyIndexes = null;
		keyValues = null;
		keypadView = keypadParam;
		button = buttonParam;
		position = positionParam;
		pinPad = null;
	}

	public KeyTouchListener(PinPad keypadParam, int[] keyIndexesArray) {
		keyboard = null;
		keyIndexes = keyIndexesArray;
		keyValues = null;
		keypadView = null;
		button = null;
		position = -1;
		pinPad = keypadParam;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (keypadView != null) {
			// the pressed key's preview pops up while the finger is down
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				KeypadView.setSelectedIndex(keypadView, position);
				KeypadView.showPopup(keypadView, button, position, false);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				KeypadView.dismissPopups(keypadView);
			}
			return false;
		}
		if (pinPad != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// The touched view's tag, parsed as an integer, is excluded from a draw with bound
				// 10. The tag must hold a decimal number, or parseInt throws.
				PinPad.setCurrentRandom(pinPad, pinPad.nextRandomExcluding(10, Integer.parseInt(PinPad.getTagValue(pinPad, v))));
				// The pick is saved with setCurrentRandom so that the up event un-presses this
				// button, not the touched one.
				pinPad.buttons[PinPad.getCurrentRandom(pinPad)].setPressed(true);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				pinPad.buttons[PinPad.getCurrentRandom(pinPad)].setPressed(false);
				PinPad.replaceBuffer(pinPad, v, keyIndexes);
			}
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The touched view's position goes through indexOfView and mapKeyIndex and is then
			// excluded. The random result indexes getKeyIndexes to choose the button to highlight.
			NFilterKeyboardView.setSelectedIndex(keyboard, NFilterKeyboardView.getKeyIndexes(keyboard)[keyboard.nextRandomExcluding(10, NFilterKeyboardView.mapKeyIndex(keyboard, NFilterKeyboardView.indexOfView(keyboard, v)))]);
			keyboard.buttons[NFilterKeyboardView.getSelectedIndex(keyboard)].setPressed(true);

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			keyboard.buttons[NFilterKeyboardView.getSelectedIndex(keyboard)].setPressed(false);

			// onKeyReleased receives the touched view, not the highlighted button, together with
			// the index and value tables.
			NFilterKeyboardView.onKeyReleased(keyboard, v, keyIndexes, keyValues);
		}
		return false;
	}

}
