/*
 * Shows the dialog only while its owner activity exists and is not finishing, and cancels it
 * otherwise. A successful show sets the shared shown flag, which the presenter checks before
 * building another message.
 */
package io.selvedex.sdk.inappmessage;

import android.app.Activity;
import android.app.Dialog;

import io.selvedex.sdk.core.SelvedexCore.InAppMessageState;

public final class FullscreenDialog extends Dialog {
    public FullscreenDialog(Activity activity) {
        super(activity);
        this.setOwnerActivity(activity);
    }

    public FullscreenDialog(Activity activity, int theme) {
        super(activity, theme);
        this.setOwnerActivity(activity);
    }

    @Override
    public final void show() {
        if (this.getOwnerActivity() == null ||
                this.getOwnerActivity().isFinishing()) {
            cancel();
        } else {
            super.show();
            InAppMessageState.getInstance().inAppMessageShown.getAndSet(true);
        }
    }
}
