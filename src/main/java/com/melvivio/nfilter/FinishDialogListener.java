/*
 * Dialog button handler that finishes the Activity held by its NFilterDialogHelper. The which
 * argument is ignored, so any button does the same.
 */
package com.melvivio.nfilter;

import android.content.DialogInterface;

public class FinishDialogListener implements DialogInterface.OnClickListener {
	public final NFilterDialogHelper owner;

	public FinishDialogListener(NFilterDialogHelper dialogParam) {
		this.owner = dialogParam;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		NFilterDialogHelper.getActivity(owner).finish();
	}
}
