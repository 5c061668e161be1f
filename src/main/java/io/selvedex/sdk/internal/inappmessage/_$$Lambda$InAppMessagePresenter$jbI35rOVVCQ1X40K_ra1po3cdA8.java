package io.selvedex.sdk.internal.inappmessage;

import android.content.DialogInterface;

import io.selvedex.sdk.component.IObserver;

/**
 * Dismiss listener that passes the presenter, captured observer and dismissed dialog to
 * InAppMessagePresenter.onDismissListener.
 */
public final class _$$Lambda$InAppMessagePresenter$jbI35rOVVCQ1X40K_ra1po3cdA8 implements DialogInterface.OnDismissListener {
    public final InAppMessagePresenter f$0;
    public final IObserver f$1;

    public _$$Lambda$InAppMessagePresenter$jbI35rOVVCQ1X40K_ra1po3cdA8(InAppMessagePresenter inAppMessagePresenter, IObserver iObserver) {
        this.f$0 = inAppMessagePresenter;
        this.f$1 = iObserver;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // This runs for every dismissal of the dialog it is attached to, whatever triggered the
        // dismissal.
        InAppMessagePresenter.onDismissListener(this.f$0, this.f$1, dialogInterface);
    }
}
