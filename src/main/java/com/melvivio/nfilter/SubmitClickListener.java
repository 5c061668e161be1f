/*
 * Builds the OK result of NFilterNum from the owner's fields and finishes the activity, but only
 * when at least one character has been typed. With no input, the click runs only the optional
 * security check and leaves the activity open.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.view.View;

import com.melvivio.nfilter.command.view.NFilterTO;
import com.melvivio.nfilter.util.NFilterUtils;

/**
 * Submit of NFilterNum: returns the input with RESULT_OK, as NFilterCharSubmitListener does.
 */
public class SubmitClickListener implements View.OnClickListener {
	public final NFilterNum owner;

	public SubmitClickListener(NFilterNum host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		// When the owner reports encrypted mode, ProcessGuard's checkSecurity(false) runs before
		// any result is built.
		if (NFilterNum.isEncrypted(owner)) {
			new ProcessGuard(owner).checkSecurity(false);
		}

		// A plainLength of zero or less sets no result and keeps the activity open.
		if (owner.plainLength > 0) {
			if (NFilterNum.getPlainNormalData(owner) != null) {
				// The owner's plainData is decrypted through NFilterUtils, and this extra is added
				// only when getPlainNormalData is non-null.
				NFilterNum.getLaunchIntent(owner).putExtra(CryptoBridge.decodeString(""), new String(NFilterUtils.getInstance().decrypt(owner.plainData)));
			}
			if (NFilterNum.isUseCustomKeypad(owner)) {
				NFilterNum.getLaunchIntent(owner).putExtra(NFilterTO.decodeString(""), owner.plainData);
			}
			if (NFilterNum.isCacheEnabled(owner)) {
				NFilterNum.getLaunchIntent(owner).putExtra(CryptoBridge.decodeString(""), NFilterNum.getEncAesKeyData(owner));
			}
			NFilterNum.getLaunchIntent(owner).putExtra(NFilterTO.decodeString(""), owner.encData);
			NFilterNum.getLaunchIntent(owner).putExtra(CryptoBridge.decodeString(""), NFilterNum.getAesEncData(owner));
			NFilterNum.getLaunchIntent(owner).putExtra(NFilterTO.decodeString(""), owner.plainLength);
			NFilterNum.getLaunchIntent(owner).putExtra(CryptoBridge.decodeString(""), owner.dummyData);
			NFilterNum.getLaunchIntent(owner).putExtra(NFilterTO.decodeString(""), NFilterNum.getPlainText(owner));
			if (NFilterNum.getFieldNameBytes(owner) != null) {
				NFilterNum.getLaunchIntent(owner).putExtra(CryptoBridge.decodeString(""), new String(NFilterNum.getFieldNameBytes(owner)));
			}

			// The result is set before finish so that the caller receives it; message 100 is
			// removed so it cannot run after finishing.
			owner.setResult(Activity.RESULT_OK, NFilterNum.getLaunchIntent(owner));
			owner.uiHandler.removeMessages(100);
			owner.finish();
		}
	}
}
