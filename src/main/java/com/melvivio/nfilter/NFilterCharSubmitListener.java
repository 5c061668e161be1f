/*
 * Submit handler for the NFilterChar activity. It first runs the ProcessGuard check when the guard
 * is enabled. If any input was typed, it fills the owner's intent with extras, sets RESULT_OK,
 * drops pending messages with what 100 and finishes the activity. With no input, it only logs and
 * the activity stays open with no result set.
 */
package com.melvivio.nfilter;

import android.app.Activity;
import android.view.View;

import com.melvivio.nfilter.util.NFilterLOG;

public class NFilterCharSubmitListener implements View.OnClickListener {
	public final NFilterChar owner;

	public NFilterCharSubmitListener(NFilterChar host) {
		this.owner = host;
	}

	@Override
	public void onClick(View view) {
		NFilterLOG.i(com.melvivio.nfilter.ViewUtils.xorDecode(""), com.melvivio.nfilter.command.view.NFilterTO.decodeString(""));
		NFilterLOG.i(com.melvivio.nfilter.ViewUtils.xorDecode(""), com.melvivio.nfilter.command.view.NFilterTO.decodeString("") + NFilterChar.plainLengthOf(owner));
		if (NFilterChar.guardEnabledOf(owner)) {
			// The check runs before the length test, so it also happens when the input is empty.
			new ProcessGuard(owner).checkSecurity(false);
		}

		if (NFilterChar.plainLengthOf(owner) > 0) {
			if(NFilterChar.plainNormalDataOf(owner) != null) {
				// When normal data is present, the plain data is decrypted and added as a String
				// built with the platform default charset.
				NFilterChar.intentOf(owner).putExtra(com.melvivio.nfilter.ViewUtils.xorDecode(""), new String(com.melvivio.nfilter.util.NFilterUtils.getInstance().decrypt(NFilterChar.plainDataOf(owner))));
			}
			NFilterLOG.i(com.melvivio.nfilter.command.view.NFilterTO.decodeString(""), com.melvivio.nfilter.ViewUtils.xorDecode("") + NFilterChar.secureModeOf(owner));
			// In secure mode the plain data is also added as an extra; otherwise it is left out of
			// the intent.
			if (NFilterChar.secureModeOf(owner)) {
				NFilterLOG.i(com.melvivio.nfilter.command.view.NFilterTO.decodeString(""), com.melvivio.nfilter.ViewUtils.xorDecode("") + NFilterChar.plainDataOf(owner));
				NFilterChar.intentOf(owner).putExtra(com.melvivio.nfilter.command.view.NFilterTO.decodeString(""), NFilterChar.plainDataOf(owner));
			} else {
				NFilterLOG.i(com.melvivio.nfilter.ViewUtils.xorDecode(""), com.melvivio.nfilter.command.view.NFilterTO.decodeString("") + NFilterChar.plainDataOf(owner));
			}
			// The encrypted AES key is included only when the owner uses an AES key.
			if (NFilterChar.useAesKeyOf(owner)) {
				NFilterLOG.i(com.melvivio.nfilter.ViewUtils.xorDecode(""), com.melvivio.nfilter.command.view.NFilterTO.decodeString("") + NFilterChar.encAesKeyDataOf(owner));
				NFilterChar.intentOf(owner).putExtra(com.melvivio.nfilter.ViewUtils.xorDecode(""), NFilterChar.encAesKeyDataOf(owner));
			}
			// These extras, covering encrypted data, AES-encrypted data, length, dummy data and
			// label, are added on every non-empty submit whatever the mode.
			NFilterChar.intentOf(owner).putExtra(com.melvivio.nfilter.command.view.NFilterTO.decodeString(""), NFilterChar.encDataOf(owner));
			NFilterChar.intentOf(owner).putExtra(com.melvivio.nfilter.ViewUtils.xorDecode(""), NFilterChar.aesEncDataOf(owner));
			NFilterLOG.i(com.melvivio.nfilter.command.view.NFilterTO.decodeString(""), com.melvivio.nfilter.ViewUtils.xorDecode("") + NFilterChar.encDataOf(owner));
			NFilterChar.intentOf(owner).putExtra(com.melvivio.nfilter.command.view.NFilterTO.decodeString(""), NFilterChar.plainLengthOf(owner));
			NFilterChar.intentOf(owner).putExtra(com.melvivio.nfilter.ViewUtils.xorDecode(""), NFilterChar.dummyDataOf(owner));
			NFilterChar.intentOf(owner).putExtra(com.melvivio.nfilter.command.view.NFilterTO.decodeString(""), NFilterChar.labelOf(owner));
			NFilterLOG.i(com.melvivio.nfilter.ViewUtils.xorDecode(""), com.melvivio.nfilter.command.view.NFilterTO.decodeString("") + NFilterChar.labelOf(owner));
			// The field name extra is added only when one is set.
			if( NFilterChar.fieldNameOf(owner) != null){
				NFilterChar.intentOf(owner).putExtra(com.melvivio.nfilter.ViewUtils.xorDecode(""), new String(NFilterChar.fieldNameOf(owner)));
			}

			// setResult must come before finish so the caller's onActivityResult receives this
			// intent with RESULT_OK.
			owner.setResult(Activity.RESULT_OK, NFilterChar.intentOf(owner));
			NFilterLOG.i(com.melvivio.nfilter.command.view.NFilterTO.decodeString(""), com.melvivio.nfilter.ViewUtils.xorDecode("") );
			NFilterLOG.i(com.melvivio.nfilter.command.view.NFilterTO.decodeString(""), com.melvivio.nfilter.ViewUtils.xorDecode("") + NFilterChar.intentOf(owner).getStringExtra(com.melvivio.nfilter.command.view.NFilterTO.decodeString("")));
			NFilterLOG.i(com.melvivio.nfilter.ViewUtils.xorDecode(""), com.melvivio.nfilter.command.view.NFilterTO.decodeString("") + NFilterChar.intentOf(owner).getStringExtra(com.melvivio.nfilter.ViewUtils.xorDecode("")));
			NFilterLOG.i(com.melvivio.nfilter.command.view.NFilterTO.decodeString(""), com.melvivio.nfilter.ViewUtils.xorDecode("") + NFilterChar.intentOf(owner).getIntExtra(com.melvivio.nfilter.command.view.NFilterTO.decodeString(""), 0));
			// Pending messages with what 100 are removed so none of them runs after the activity
			// starts finishing.
			owner.handler.removeMessages(100);
			owner.finish();
		}
	}
}
