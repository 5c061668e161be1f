package com.melvivio.nfilter;

import com.melvivio.nfilter.util.SecurityHelper;

public class NFilterLocationRunnable implements Runnable {
    public final NFilterNum num;

    public NFilterLocationRunnable(NFilterNum nFilterNum) {
        this.num = nFilterNum;
    }

    @Override
    public void run() {
        // getLocationInWindow fills index 0 with x and index 1 with y, and only y is used.
        int[] location = new int[2];
        NFilterNum.getFocusedView(this.num).getLocationInWindow(location);
        NFilterNum.getKeypadView(this.num).layoutWithSpacing(SecurityHelper.decode(""), NFilterNum.getKeyboardLayout(this.num).getKeySize(), location[1]);
    }
}
