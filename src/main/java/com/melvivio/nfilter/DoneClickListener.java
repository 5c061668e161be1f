/*
 * Handles the Done tap of NFilterSerialNum. When there is input, it writes the entered data, its
 * encrypted forms, its length, dummy data, brand name and field name into the launch Intent as
 * extras. It then sets RESULT_OK with that Intent, drops the pending timeout message and closes
 * the activity. In plain mode a ProcessGuard security check runs first. Three extras depend on the
 * owner's mode flags, and the field name is added only when it is present.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.view.View;

import com.melvivio.nfilter.util.NFilterUtils;
import com.melvivio.nfilter.util.SecurityHelper;

/**
 * Done of NFilterSerialNum: returns the input with RESULT_OK, as NFilterCharSubmitListener does.
 */
public class DoneClickListener implements View.OnClickListener {
	public final NFilterSerialNum owner;

	public DoneClickListener(NFilterSerialNum host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		// The check runs before any result is built, whether or not anything was entered.
		if (NFilterSerialNum.isPlainMode(owner)) {
			new ProcessGuard(owner).checkSecurity(false);
		}

		// With no input (plainLength 0), the tap does nothing more: no result is set and the
		// activity stays open.
		if (owner.plainLength > 0) {
			if (NFilterSerialNum.getPlainNormalData(owner) != null) {
				NFilterSerialNum.getLaunchIntent(owner).putExtra(NFilterConfig.decode(""), new String(NFilterUtils.getInstance().decrypt(owner.plainData)));
			}
			if (NFilterSerialNum.isSecureInput(owner)) {
				NFilterSerialNum.getLaunchIntent(owner).putExtra(SecurityHelper.decode(""), owner.plainData);
			}
			if (NFilterSerialNum.isEncryptedKeys(owner)) {
				NFilterSerialNum.getLaunchIntent(owner).putExtra(NFilterConfig.decode(""), NFilterSerialNum.getEncAesKeyData(owner));
			}
			NFilterSerialNum.getLaunchIntent(owner).putExtra(SecurityHelper.decode(""), owner.encData);
			NFilterSerialNum.getLaunchIntent(owner).putExtra(NFilterConfig.decode(""), NFilterSerialNum.getAesEncData(owner));
			NFilterSerialNum.getLaunchIntent(owner).putExtra(SecurityHelper.decode(""), owner.plainLength);
			NFilterSerialNum.getLaunchIntent(owner).putExtra(NFilterConfig.decode(""), owner.dummyData);
			NFilterSerialNum.getLaunchIntent(owner).putExtra(SecurityHelper.decode(""), NFilterSerialNum.getBrandName(owner));
			if (NFilterSerialNum.getFieldNameBytes(owner) != null) {
				NFilterSerialNum.getLaunchIntent(owner).putExtra(NFilterConfig.decode(""), new String(NFilterSerialNum.getFieldNameBytes(owner)));
			}

			// The result is set before finish so that it goes back to the caller. Removing message
			// 100 keeps that queued timeout from being delivered after the screen closes.
			owner.setResult(Activity.RESULT_OK, NFilterSerialNum.getLaunchIntent(owner));
			owner.timeoutHandler.removeMessages(100);
			owner.finish();
		}
	}
}
