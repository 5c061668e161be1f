package io.selvedex.sdk.internal.inappmessage;

import android.view.View;

import io.selvedex.sdk.component.IObserver;

/**
 * Click listener that forwards the display, dialog, observer and clicked view to
 * InAppMessageDisplay.onCloseButtonClick.
 */
public final class _$$Lambda$InAppMessageDisplay$7NLnOpK_4fPPSTOoxi4w_OwTeq0 implements View.OnClickListener {
    public final InAppMessageDisplay f$0;
    public final FullscreenDialog f$1;
    public final IObserver f$2;

    public _$$Lambda$InAppMessageDisplay$7NLnOpK_4fPPSTOoxi4w_OwTeq0(InAppMessageDisplay inAppMessageDisplay, FullscreenDialog fullscreenDialog, IObserver iObserver) {
        this.f$0 = inAppMessageDisplay;
        this.f$1 = fullscreenDialog;
        this.f$2 = iObserver;
    }

    @Override
    public final void onClick(View view) {
        // The dialog passed is the one captured at construction, not the one derived from the
        // clicked view.
        InAppMessageDisplay.onCloseButtonClick(this.f$0, this.f$1, this.f$2, view);
    }
}
