/*
 * Closes its Activity as canceled whenever a broadcast arrives, whatever that broadcast carries.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CloseResultReceiver extends BroadcastReceiver {
    public final Activity activity;

    public CloseResultReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The received broadcast intent, not the Activity's launch intent, gets the canceled extra
        // and becomes the result data.
        intent.putExtra(CryptoSession.decodeString(""), NFilter.CANCELED);
        this.activity.setResult(Activity.RESULT_CANCELED, intent);
        this.activity.finish();
    }
}
