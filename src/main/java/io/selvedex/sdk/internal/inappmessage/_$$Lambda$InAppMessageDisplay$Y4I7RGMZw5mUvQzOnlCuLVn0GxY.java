package io.selvedex.sdk.internal.inappmessage;

import android.content.DialogInterface;

import io.selvedex.sdk.component.IObserver;

/**
 * Dismiss listener that passes the display, observer and dismissed dialog to
 * InAppMessageDisplay.onDialogDismissed.
 */
public final class _$$Lambda$InAppMessageDisplay$Y4I7RGMZw5mUvQzOnlCuLVn0GxY implements DialogInterface.OnDismissListener {
    public final InAppMessageDisplay f$0;
    public final IObserver f$1;

    public _$$Lambda$InAppMessageDisplay$Y4I7RGMZw5mUvQzOnlCuLVn0GxY(InAppMessageDisplay inAppMessageDisplay, IObserver iObserver) {
        this.f$0 = inAppMessageDisplay;
        this.f$1 = iObserver;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // This fires on every dismissal, including one that follows a cancel.
        InAppMessageDisplay.onDialogDismissed(this.f$0, this.f$1, dialogInterface);
    }
}
