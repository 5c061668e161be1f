package com.melvivio.nfilter;

import android.view.View;

import com.melvivio.nfilter.util.NFilterLOG;
import com.melvivio.nfilter.util.NFilterUtils;

public class ControllerDigitClickListener implements View.OnClickListener {
    public final KeypadController owner;
    public final int[] tagValues;
    public final int[] validValues;

    public ControllerDigitClickListener(KeypadController host, int[] tv, int[] vv) {
        this.owner = host;
        this.tagValues = tv;
        this.validValues = vv;
    }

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
        if (KeypadController.getIndex(owner) == KeypadController.getLength(owner)) {
            return;
        }
        KeypadController.setBusy(owner, false);
        byte[] perm = owner.crypto.randomBytes(1, 10);
        int i1 = (int) perm[0] & 0xFF;
        int i2 = (int) perm[1] & 0xFF;
        int[] seq = owner.crypto.permutation(i1);
        seq[i2] = indexOfValue(tagValues[((Integer) view.getTag()).intValue()], this.validValues);

        String NTest = "";
        String seqString = "";
        for (int i = 0; i < seq.length; i++) {
            seqString = seqString + seq[i] + "";
        }
        byte[] baddd = NFilterUtils.getInstance().encrypt( (tagValues[ ((Integer) view.getTag()).intValue() ]+"").getBytes() );

        KeypadController.getCipherBytes(owner)[KeypadController.getLength(owner)] = baddd[0];
        KeypadController.getKeyStrings(owner)[KeypadController.getLength(owner)] = seqString;

        KeypadController.rebuildKeys(owner);

        for( int i = 0; i< KeypadController.getLength(owner); i++) {
            if (!KeypadController.getKeyStrings(owner)[i].equals(null)) {
                NTest += KeypadController.getKeyStrings(owner)[i];
            }else{
				NFilterLOG.i(NFilterConfig.decode(""), ProcessGuard.decode(""));
            }
        }
        owner.engine.submit(NTest.getBytes());
        KeypadController.dispatchAction(owner, 0x0L);
    }
}
