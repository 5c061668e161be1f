/*
 * On click, removes pending message 100 from the owner's UI handler, puts NFilter.CANCELED into
 * the activity's own intent and finishes the activity.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melvivio.nfilter.command.view.NFilterTO;

/**
 * Cancel of NFilterNum: returns RESULT_CANCELED with error 110.
 */
public class NFilterNumCancelClickListener implements View.OnClickListener {
	public final NFilterNum owner;

	public NFilterNumCancelClickListener(NFilterNum host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		// Once the message is removed, it cannot run after the activity has finished.
		owner.uiHandler.removeMessages(100);
		Intent intent = owner.getIntent();
		intent.putExtra(NFilterTO.decodeString(""), NFilter.CANCELED);
		owner.setResult(Activity.RESULT_CANCELED, intent);
		owner.finish();
	}
}
