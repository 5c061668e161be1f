package com.melvivio.nfilter;

import android.content.DialogInterface;

/**
 * OK of the key data error dialog: ends the keypad with error 990.
 */
public class DialogButtonListener implements DialogInterface.OnClickListener {
	public final KeypadBase owner;

	public DialogButtonListener(KeypadBase host) {
		this.owner = host;
	}

	/**
	 * Which button was pressed is ignored; every press ends with PUBLIC_KEY_IS_INVALID.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.finishWithResult(NFilter.PUBLIC_KEY_IS_INVALID);
	}
}
