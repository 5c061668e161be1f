package com.melvivio.nfilter;

import com.melvivio.nfilter.util.SecurityHelper;

public class NFilterLocationRunnable implements Runnable {
    public final NFilterNum num;

    public NFilterLocationRunnable(NFilterNum nFilterNum) {
        this.num = nFilterNum;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        NFilterNum.getFocusedView(this.num).getLocationInWindow(location);
        NFilterNum.getCallback(this.num).notifyPosition(SecurityHelper.decode(""), NFilterNum.getKeypadInfo(this.num).getType(), location[1]);
    }
}
