package io.selvedex.sdk.internal.inappmessage;

import android.content.DialogInterface;

import io.selvedex.sdk.component.IObserver;

/**
 * Cancel listener that passes the display, observer and cancelled dialog to
 * InAppMessageDisplay.onDialogCancelled.
 */
public final class _$$Lambda$InAppMessageDisplay$2jHHYG3QWHef_SjisIril_Vkju4 implements DialogInterface.OnCancelListener {
    public final InAppMessageDisplay f$0;
    public final IObserver f$1;

    public _$$Lambda$InAppMessageDisplay$2jHHYG3QWHef_SjisIril_Vkju4(InAppMessageDisplay inAppMessageDisplay, IObserver iObserver) {
        this.f$0 = inAppMessageDisplay;
        this.f$1 = iObserver;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The observer is captured when the listener is built, not read at cancel time.
        InAppMessageDisplay.onDialogCancelled(this.f$0, this.f$1, dialogInterface);
    }
}
