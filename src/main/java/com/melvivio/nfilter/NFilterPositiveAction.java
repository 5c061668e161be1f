/*
 * When OK is pressed, writes the check state read from NFilterDialogHelper through a new
 * FlagStorage built on the helper's context.
 */
package com.melvivio.nfilter;

import android.content.DialogInterface;

/**
 * OK of the info dialog: keeps the toggle's state.
 */
public class NFilterPositiveAction implements DialogInterface.OnClickListener {
	public final NFilterDialogHelper owner;

	public NFilterPositiveAction(NFilterDialogHelper dialogParam) {
		this.owner = dialogParam;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new FlagStorage(NFilterDialogHelper.getContext(owner)).saveFlag(NFilterDialogHelper.isChecked(owner));
	}
}
