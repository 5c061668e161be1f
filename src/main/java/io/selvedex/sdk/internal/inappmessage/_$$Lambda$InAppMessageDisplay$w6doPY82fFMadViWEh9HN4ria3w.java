package io.selvedex.sdk.internal.inappmessage;

import android.app.Activity;

import io.selvedex.sdk.component.IObserver;

/**
 * Runnable that forwards the display, activity, observer and message to
 * InAppMessageDisplay.createInAppMessage.
 */
public final class _$$Lambda$InAppMessageDisplay$w6doPY82fFMadViWEh9HN4ria3w implements Runnable {
    public final InAppMessageDisplay f$0;
    public final Activity f$1;
    public final IObserver f$2;
    public final InAppMessage f$3;

    public _$$Lambda$InAppMessageDisplay$w6doPY82fFMadViWEh9HN4ria3w(InAppMessageDisplay inAppMessageDisplay, Activity activity, IObserver iObserver, InAppMessage inAppMessage) {
        this.f$0 = inAppMessageDisplay;
        this.f$1 = activity;
        this.f$2 = iObserver;
        this.f$3 = inAppMessage;
    }

    @Override
    public final void run() {
        // The activity stays referenced until run executes, even if it has finished by then.
        InAppMessageDisplay.createInAppMessage(this.f$0, this.f$1, this.f$2, this.f$3);
    }
}
