/*
 * Handles a digit press on the keypad owned by an NFilterKeyPad. Unless the input is already full,
 * it stores one encrypted byte of the pressed key value and a string built from a random
 * permutation with the key's index in validValues written into one slot. It then advances the
 * owner's input index, joins every stored string into key data for the owner's settings, and
 * dispatches input code 0. A view's integer tag indexes tagValues, and the value found there is
 * searched for in validValues.
 */
package com.melvivio.nfilter;

import android.view.View;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class ControllerDigitClickListener implements View.OnClickListener {
    public final NFilterKeyPad owner;
    public final int[] tagValues;
    public final int[] validValues;

    public ControllerDigitClickListener(NFilterKeyPad host, int[] tagValues, int[] validValues) {
        this.owner = host;
        this.tagValues = tagValues;
        this.validValues = validValues;
    }

    /**
     * Linear scan that returns the first index where arr equals val, or -1 when no element
     * matches; val is unboxed, so a null argument would throw NullPointerException.
     */
    private int indexOfValue(Integer val, int[] arr) {
		NFilterLOG.i(NFilterConfig.decode(""), ProcessGuard.decode(""));
        for (int i = 0; i < arr.length; i++) {
            if (val.intValue() == arr[i]){
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View view) {
        // A full input ignores the press, so the two input arrays are never written at an index
        // beyond the maximum length.
        if (NFilterKeyPad.getMaxInputLength(owner) == NFilterKeyPad.getInputLength(owner)) {
            return;
        }
        NFilterKeyPad.setDeletingFlag(owner, false);
        // Both random bytes are masked to 0..255: the first is the permutation length and the
        // second the slot to overwrite. For example, pair {5, 2} gives a five-element permutation
        // whose slot 2 gets the digit index; position must be below length or the assignment
        // throws ArrayIndexOutOfBoundsException.
        byte[] pair = owner.engine.randomBytes(1, 10);
        int length = pair[0] & 0xFF;
        int position = pair[1] & 0xFF;
        int[] seq = owner.engine.permutation(length);
        seq[position] = indexOfValue(tagValues[((Integer) view.getTag()).intValue()], this.validValues);

        String keyData = "";
        String seqString = "";
        // Elements are appended in decimal with no separator, so {3, 0, -1} becomes "30-1".
        for (int i = 0; i < seq.length; i++) {
            seqString = seqString + seq[i] + "";
        }
        // Only the first byte of the ciphertext of the key value's decimal string is kept for this
        // slot.
        byte[] encryptedDigit = NFilterUtils.getInstance().encrypt( (tagValues[ ((Integer) view.getTag()).intValue() ]+"").getBytes() );

        NFilterKeyPad.getInputBytes(owner)[NFilterKeyPad.getInputLength(owner)] = encryptedDigit[0];
        NFilterKeyPad.getInputChars(owner)[NFilterKeyPad.getInputLength(owner)] = seqString;

        // Both writes above use the current length as their slot, so the index must advance only
        // after them.
        NFilterKeyPad.nextInputIndex(owner);

        // Key data is rebuilt from every stored string up to the new length, so the settings hold
        // the whole sequence and not just the latest press.
        for( int i = 0; i< NFilterKeyPad.getInputLength(owner); i++) {
            if (!NFilterKeyPad.getInputChars(owner)[i].equals(null)) {
                keyData += NFilterKeyPad.getInputChars(owner)[i];
            }else{
				NFilterLOG.i(NFilterConfig.decode(""), ProcessGuard.decode(""));
            }
        }
        owner.settings.setKeyData(keyData.getBytes());
        NFilterKeyPad.dispatchInputFor(owner, 0x0L);
    }
}
