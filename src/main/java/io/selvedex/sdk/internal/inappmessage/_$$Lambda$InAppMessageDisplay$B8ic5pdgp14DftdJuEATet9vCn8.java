package io.selvedex.sdk.internal.inappmessage;

/**
 * Runnable that reports an action click for the captured message through
 * InAppMessageDisplay.trackActionClick.
 */
public final class _$$Lambda$InAppMessageDisplay$B8ic5pdgp14DftdJuEATet9vCn8 implements Runnable {
    public final InAppMessageDisplay f$0;
    public final InAppMessage f$1;

    public _$$Lambda$InAppMessageDisplay$B8ic5pdgp14DftdJuEATet9vCn8(InAppMessageDisplay inAppMessageDisplay, InAppMessage inAppMessage) {
        this.f$0 = inAppMessageDisplay;
        this.f$1 = inAppMessage;
    }

    @Override
    public final void run() {
        // Each run reports the same message, fixed at construction.
        InAppMessageDisplay.trackActionClick(this.f$0, this.f$1);
    }
}
