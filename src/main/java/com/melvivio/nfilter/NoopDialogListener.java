/*
 * Dialog button handler whose onClick does nothing, for buttons that need no action beyond the
 * dialog's own behavior.
 */
package com.melvivio.nfilter;

import android.content.DialogInterface;

/**
 * Dialog's OnClick listener.
 * 
 */
public class NoopDialogListener implements DialogInterface.OnClickListener {
	public final NFilterDialogHelper owner;

	public NoopDialogListener(NFilterDialogHelper dialogParam) {
		this.owner = dialogParam;
	}

	/**
	 * No action.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
