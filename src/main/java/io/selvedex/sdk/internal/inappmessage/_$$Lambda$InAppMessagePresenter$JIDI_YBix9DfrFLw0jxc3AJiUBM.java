package io.selvedex.sdk.internal.inappmessage;

import android.view.View;

import io.selvedex.sdk.component.IObserver;

/**
 * Click listener that forwards the presenter, dialog and observer, plus the clicked view, to
 * InAppMessagePresenter.dismissDialog.
 */
public final class _$$Lambda$InAppMessagePresenter$JIDI_YBix9DfrFLw0jxc3AJiUBM implements View.OnClickListener {
    public final InAppMessagePresenter f$0;
    public final FullscreenDialog f$1;
    public final IObserver f$2;

    public _$$Lambda$InAppMessagePresenter$JIDI_YBix9DfrFLw0jxc3AJiUBM(InAppMessagePresenter inAppMessagePresenter, FullscreenDialog fullscreenDialog, IObserver iObserver) {
        this.f$0 = inAppMessagePresenter;
        this.f$1 = fullscreenDialog;
        this.f$2 = iObserver;
    }

    @Override
    public final void onClick(View view) {
        // The observer is captured when the listener is built, so a later change to the
        // presenter's observer is not seen here.
        InAppMessagePresenter.dismissDialog(this.f$0, this.f$1, this.f$2, view);
    }
}
