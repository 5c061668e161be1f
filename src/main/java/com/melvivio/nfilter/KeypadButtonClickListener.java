/*
 * Click handler for a digit button of an NFilterKeyPad. Unless input is full, it stores one
 * encrypted byte for the key code and a digit string that hides the pressed key's tag inside a
 * random permutation. It then joins all entries, passes them to settings.setKeyData, and
 * dispatches input event 0.
 */
package com.melvivio.nfilter;

import android.view.View;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.SecurityHelper;

public class KeypadButtonClickListener implements View.OnClickListener {

	public final int[] keyCodes;
	public final NFilterKeyPad keypad;

	public KeypadButtonClickListener(NFilterKeyPad keypadVar, int[] keyCodesArray) {

		keypad = keypadVar;
		keyCodes = keyCodesArray;
	}

	@Override
	public void onClick(View v) {

		// The deleting flag is cleared first, even when a full input makes the click return early.
		NFilterKeyPad.setDeletingFlag(keypad, false);

		if (NFilterKeyPad.getMaxInputLength(keypad) == NFilterKeyPad.getInputLength(keypad)) {
			return;
		}

		// Two random bytes, read unsigned, shape the decoy. The first is the sequence length and
		// the second is the slot overwritten by the tag, so the position must be below the length.
		// If permutation(4) gave 3,0,1,2 with position 2 and tag 7, the text would be 3072.
		byte[] pair = keypad.engine.randomBytes(1, 10);

		int length = pair[0] & 0xFF;
		int position = pair[1] & 0xFF;
		String text = "";

		int[] sequence = keypad.engine.permutation(length);

		sequence[position] = (Integer) v.getTag();

		for (int i : sequence)
			text += i + "";

		// Only the first byte of the encryption result is kept. It is stored at the current input
		// length before nextInputIndex advances that length.
		NFilterKeyPad.getInputBytes(keypad)[NFilterKeyPad.getInputLength(keypad)] =
				NFilterUtils.getInstance().encrypt(("" + keyCodes[(Integer) v.getTag()]).getBytes())[0];
		NFilterKeyPad.getInputChars(keypad)[NFilterKeyPad.getInputLength(keypad)] = text;
		NFilterKeyPad.nextInputIndex(keypad);
		text = "";

		// The loop joins every stored entry, so setKeyData receives the whole input each time, not
		// only the new key.
		for (int i = 0; i < NFilterKeyPad.getInputLength(keypad); i++) {
			if (!NFilterKeyPad.getInputChars(keypad)[i].equals(null)) {
				text += NFilterKeyPad.getInputChars(keypad)[i];
			} else {
				NFilterLOG.i(
						ProcessGuard.decode(""),
						SecurityHelper.decodeString(""));
			}
		}

		keypad.settings.setKeyData(text.getBytes());
		NFilterKeyPad.dispatchInputFor(keypad, 0);
	}
}
