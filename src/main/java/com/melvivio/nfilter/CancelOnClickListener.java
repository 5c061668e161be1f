/*
 * Cancels the keypad Activity when tapped. It drops queued what-100 messages from the Activity's
 * handler, tags the Activity's own intent with the canceled marker, returns RESULT_CANCELED and
 * finishes.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class CancelOnClickListener implements View.OnClickListener {
    public final NFilterChar activity;

    public CancelOnClickListener(NFilterChar nFilterChar) {
        this.activity = nFilterChar;
    }

    @Override
    public void onClick(View view) {
        // Removing the queued messages first keeps them from running against an Activity that is
        // finishing.
        this.activity.handler.removeMessages(100);
        Intent intent = this.activity.getIntent();
        intent.putExtra(CryptoSession.decodeString(""), NFilter.CANCELED);
        // The intent from getIntent is reused as the result data, so extras the caller sent come
        // back with the marker added.
        this.activity.setResult(Activity.RESULT_CANCELED, intent);
        this.activity.finish();
    }
}
