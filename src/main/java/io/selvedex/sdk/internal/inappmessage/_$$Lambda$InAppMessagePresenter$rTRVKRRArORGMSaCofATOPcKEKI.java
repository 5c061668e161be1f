package io.selvedex.sdk.internal.inappmessage;

import android.content.DialogInterface;

import io.selvedex.sdk.component.IObserver;

/**
 * Cancel listener that passes the presenter, observer and cancelled dialog to
 * InAppMessagePresenter.onCancelListener.
 */
public final class _$$Lambda$InAppMessagePresenter$rTRVKRRArORGMSaCofATOPcKEKI implements DialogInterface.OnCancelListener {
    public final InAppMessagePresenter f$0;
    public final IObserver f$1;

    public _$$Lambda$InAppMessagePresenter$rTRVKRRArORGMSaCofATOPcKEKI(InAppMessagePresenter inAppMessagePresenter, IObserver iObserver) {
        this.f$0 = inAppMessagePresenter;
        this.f$1 = iObserver;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Runs only on cancellation. Dismissal is handled by a separate listener.
        InAppMessagePresenter.onCancelListener(this.f$0, this.f$1, dialogInterface);
    }
}
