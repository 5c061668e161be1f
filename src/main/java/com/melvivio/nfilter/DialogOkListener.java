/*
 * OK listener of a dialog: any button click asks its ProcessGuard to restart the app.
 */
package com.melvivio.nfilter;

import android.content.DialogInterface;

public class DialogOkListener implements DialogInterface.OnClickListener {
	public final ProcessGuard owner;

	public DialogOkListener(ProcessGuard guard) {
		this.owner = guard;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.restartApp();
	}
}
